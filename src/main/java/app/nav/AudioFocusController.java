/*
 * Requests transient, ducking audio focus for spoken navigation guidance through the platform
 * AudioManager. The manager comes from a lazy value whose supplier is set in the constructor, so
 * the system service is not fetched until the first requestFocus call. On API 26 and later, one
 * AudioFocusRequest tagged as navigation-guidance speech is built on first use and then reused.
 * Older releases use the listener-based call on the music stream. Both paths register the same
 * focusListener, so focus changes reach one object whichever API is used.
 */
package app.nav;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import app.core.CameraTaskSupplier;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class AudioFocusController {
    public final Context context;
    public final Lazy audioManager;
    public final AudioFocusListener focusListener;
    /**
     * Stays null until the first requestFocus on API 26 or later; after that, later calls reuse
     * the stored request instead of building a new one.
     */
    public AudioFocusRequest focusRequest;
    public volatile CameraTaskSupplier pendingTask;

    public AudioFocusController(Context context) {
        this.context = context;
        CameraTaskSupplier audioManagerInitializer = new CameraTaskSupplier(7, this);
        this.audioManager = LazyKt.lazy(audioManagerInitializer);
        this.focusListener = new AudioFocusListener(this); // OnAudioFocusChangeListener
    }

    // Ask the system for transient focus that lets other audio duck; returns true on AUDIOFOCUS_REQUEST_GRANTED.
    public final boolean requestFocus() {
        AudioManager am = (AudioManager) audioManager.getValue();
        // A missing audio service counts as not granted, and nothing is logged for it.
        if (am == null) return false;
        int result;
        if (Build.VERSION.SDK_INT >= 26) {
            if (focusRequest == null) {
                AudioFocusRequest.Builder b = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                focusRequest = b.setAudioAttributes(attrs)
                        .setOnAudioFocusChangeListener(focusListener).build();
            }
            result = am.requestAudioFocus(focusRequest);
        } else {
            result = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        boolean granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        // Any result other than granted, including a delayed grant, is logged as a warning and
        // returned as false.
        if (!granted) {
            Log.w("VelmoNav", "audio focus not granted (result=" + result + "): speaking anyway");
        }
        return granted;
    }

}
