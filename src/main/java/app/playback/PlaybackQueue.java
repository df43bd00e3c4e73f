package app.playback;

import app.nav.AudioFocusHelper;
import app.nav.StudioClipPlayer;

/**
 * The clip previews of a SpeechBridge: the audio focus they hold by key, the player of their
 * clips, and the count of previews so far, which numbers their keys. counter is changed only while
 * holding this object's monitor.
 */
public final class PlaybackQueue {
    public final AudioFocusHelper host;
    public final StudioClipPlayer player;
    public int counter;

    public PlaybackQueue(AudioFocusHelper host, StudioClipPlayer player) {
        this.host = host;
        this.player = player;
    }
}
