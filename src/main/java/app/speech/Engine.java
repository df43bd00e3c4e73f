package app.speech;

import app.nav.VoiceLine;

/**
 * What a {@code VoicePlayer} speaks its lines with. {@link #value} is the speaker behind it, which
 * the player reaches to stop speech; {@link #speak} starts one line, whose end the speaker reports
 * back to the player's {@code complete}.
 */
public abstract class Engine {
    public final Object value;

    protected Engine(Object value) {
        this.value = value;
    }

    /** Starts speaking the line. */
    public abstract void speak(VoiceLine line);
}
