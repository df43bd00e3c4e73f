package app.menu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import app.widget.ForwardingTouchListener;

/**
 * The delayed steps of a press on a view that forwards touches to a popup. Kind 0, after the tap
 * timeout: the parents may no longer take the gesture. Kind 1, after the long-press timeout: the popup
 * opens and forwarding starts, unless the view is disabled.
 */
public final class ForwardingRunnable implements Runnable {
    private final ForwardingTouchListener listener;
    private final int kind;

    public ForwardingRunnable(ForwardingTouchListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = listener.view;
        switch (kind) {
            case 0:
                {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return;
                }
            default:
                {
                    listener.cancelPending();
                    if (!view.isEnabled() || !listener.forwardToPopup()) {
                        return;
                    }
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    // The view's own handling of the gesture ends with a CANCEL.
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                    listener.forwarding = true;
                    return;
                }
        }
    }
}
