/*
 * Keeps audio focus held while at least one caller id is registered. requestFocus adds an id and,
 * when focus is not already held, asks the controller once; releaseFocus removes an id and
 * abandons focus when the last one leaves; clearAll drops every id and abandons at once.
 * pendingIds and focusHeld are changed under lock by these three methods, which call abandonFocus
 * from inside it.
 */
package app.nav;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import java.util.HashSet;

import app.core.CameraTaskSupplier;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class AudioFocusHelper {
    public final Object lock = new Object();
    /**
     * A set, so an id requested twice is stored once and a single releaseFocus removes it.
     */
    public final HashSet pendingIds = new HashSet();
    /**
     * True only after the controller's requestFocus returned true; a refused or failed request
     * leaves it false.
     */
    public boolean focusHeld;
    public volatile CameraTaskSupplier focusListener;
    public final AudioFocusController focusState;

    public AudioFocusHelper(AudioFocusController audioFocusController) {
        this.focusState = audioFocusController;
        // A throw while installing the supplier is caught and its Result discarded, so
        // construction itself does not fail.
        try {
            audioFocusController.pendingTask = new CameraTaskSupplier(12, this);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    public final void abandonFocus() {
        if (this.focusHeld) {
            // Cleared before the platform call, so a throw below still leaves the flag false.
            this.focusHeld = false;
            try {
                AudioFocusController controller = this.focusState;
                AudioManager audioManager = (AudioManager) controller.audioManager.getValue();
                if (audioManager != null) {
                    // Below API 26 focus is abandoned through the listener; from 26 on through the
                    // stored AudioFocusRequest, skipped when that is null.
                    if (Build.VERSION.SDK_INT < 26) {
                        audioManager.abandonAudioFocus(controller.focusListener);
                    } else {
                        AudioFocusRequest audioFocusRequest = controller.focusRequest;
                        if (audioFocusRequest != null) {
                            audioManager.abandonAudioFocusRequest(audioFocusRequest);
                        }
                    }
                }
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
    }

    public final void clearAll() {
        synchronized (this.lock) {
            this.pendingIds.clear();
            abandonFocus();
        }
    }

    public final void releaseFocus(String str) {
        Intrinsics.checkNotNullParameter(str, "id");
        synchronized (this.lock) {
            // Abandons only when the id was present and was the last one; releasing an unknown id
            // does nothing, even when the set is already empty.
            if (this.pendingIds.remove(str) && this.pendingIds.isEmpty()) {
                abandonFocus();
            }
        }
    }

    public final void requestFocus(String str) {
        Intrinsics.checkNotNullParameter(str, "id");
        synchronized (this.lock) {
            this.pendingIds.add(str);
            if (!this.focusHeld) {
                Object focus;
                AudioFocusController controller = this.focusState;
                try {
                    focus = Boolean.valueOf(controller.requestFocus());
                } catch (Throwable th) {
                    focus = ResultKt.createFailure(th);
                }
                // A throw from requestFocus becomes a Result.Failure. A failure then counts as
                // false, so the next requestFocus tries again.
                Boolean bool = Boolean.FALSE;
                if (focus instanceof Result.Failure) {
                    focus = bool;
                }
                this.focusHeld = ((Boolean) focus).booleanValue();
            }
        }
    }
}
