/*
 * Holds one TtsSpeaker reference and adds no behaviour.
 */
package app.nav;

public final class Wrapper {
    public final TtsSpeaker speaker;

    public Wrapper(TtsSpeaker speaker) {
        this.speaker = speaker;
    }
}
