/*
 * Runs the owning controller's pending task when audio focus is lost, either transiently (-2,
 * AUDIOFOCUS_LOSS_TRANSIENT) or permanently (-1, AUDIOFOCUS_LOSS). Gains and ducking changes are
 * ignored, and nothing runs when no task is pending; the task is not cleared afterwards.
 */
package app.nav;

import android.media.AudioManager;

/**
 * Reacts to a transient or permanent loss of audio focus.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController owner;

    public AudioFocusListener(AudioFocusController audioFocusController) { this.owner = audioFocusController; }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        AudioFocusController completion = this.owner;
        if (focusChange == -2 || focusChange == -1) {
            app.core.CameraTaskSupplier done = completion.pendingTask;
            if (done != null) {
                done.invoke();
            }
        }
    }
}
