package sessions;

import core.Controller;

/**
 * A session that options are applied to through its controller; active while it is open.
 */
public final class Session {
    public volatile boolean active;
    public final Controller controller;

    public Session(Controller controller) {
        this.controller = controller;
    }
}
