package audio;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * A playing AudioTrack ({@link #first}) and the timestamp ({@link #second}) that its
 * getTimestamp fills in while a line is written to it.
 */
public final class AudioTrackHandle {
    public final AudioTrack first;
    public final AudioTimestamp second;

    public AudioTrackHandle(AudioTrack track) {
        this.first = track;
        this.second = new AudioTimestamp();
    }
}
