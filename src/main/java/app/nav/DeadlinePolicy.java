package app.nav;

/**
 * How long a spoken line may take before VoicePlayer stops it. VoicePlayer calls
 * {@link #defaultDeadlineMs} through a function reference (ActionDispatcher kind 8).
 */
public final class DeadlinePolicy {

    /** 120 ms a character plus 8 s, at most 90 s. */
    public long defaultDeadlineMs(VoiceLine line) {
        return Math.min(line.text.length() * 120L + 8000L, 90000L);
    }
}
