/*
 * Copies touch position, progress and swipe edge from a platform BackEvent into a new
 * NavigationEvent.
 */
package app.encoding;

import android.os.Build;
import android.window.BackEvent;

import androidx.navigationevent.NavigationEvent;

public abstract class BackEventConverter {
    public static final NavigationEvent convertBackEvent(BackEvent backEvent) {
        float touchX = backEvent.getTouchX();
        float touchY = backEvent.getTouchY();
        float progress = backEvent.getProgress();
        int swipeEdge = backEvent.getSwipeEdge();
        // Frame time is read only on SDK 36 and above; older versions pass 0.
        long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? backEvent.getFrameTimeMillis() : 0L;
        return new NavigationEvent(swipeEdge, progress, touchX, touchY, frameTimeMillis);
    }
}
