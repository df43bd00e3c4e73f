package app.nav;

/**
 * The speaker's monitoring switch. While it is on, refresh hands the last speech status to the
 * speaker's listener again, so the app sees the voice state after a change such as an arrival.
 */
public final class SpeechMonitor {
    public final Object lock = new Object();
    public boolean enabled;
    public final TtsSpeaker speaker;

    public SpeechMonitor(TtsSpeaker speaker) {
        this.speaker = speaker;
    }

    public final void refresh() {
        Status2 status;
        synchronized (lock) {
            if (!enabled) {
                return;
            }
        }
        synchronized (speaker.lock) {
            status = speaker.lastStatus;
        }
        if (status != null) {
            speaker.listener.onStatus(status);
        }
    }
}
