/*
 * Holds one TtsSpeaker, set once in the constructor and final.
 */
package app.car;

import app.nav.TtsSpeaker;

public final class StateHolder {
    public final TtsSpeaker state;

    public StateHolder(TtsSpeaker ttsSpeaker) {
        this.state = ttsSpeaker;
    }
}
