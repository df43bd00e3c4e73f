package channels;

import core.Controller;

/**
 * A channel that options are applied to through its controller; active while it is open.
 */
public final class Channel {
    public volatile boolean active;
    public final Controller controller;

    public Channel(Controller controller) {
        this.controller = controller;
    }
}
