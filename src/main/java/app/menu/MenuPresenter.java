package app.menu;

import android.os.Handler;
import android.os.Looper;

import app.widget.PopupHelper;

/**
 * Shows the menus of an action bar: the submenu popup of an action button and the overflow menu. The
 * overflow menu opens on the next main-loop turn; pendingOpen is that open while it waits.
 */
public class MenuPresenter {
    private final Handler handler = new Handler(Looper.getMainLooper());
    public PopupHelper actionButtonPopup;
    public PopupHelper overflowPopup;
    public Runnable pendingOpen;

    /** Posts the opening of the overflow menu; false when there is none, or it is showing or pending. */
    public boolean showOverflowMenu() {
        PopupHelper popup = overflowPopup;
        if (popup == null || popup.getPopup().isShowing() || pendingOpen != null) {
            return false;
        }
        pendingOpen = () -> {
            pendingOpen = null;
            popup.getPopup().show();
        };
        handler.post(pendingOpen);
        return true;
    }

    /** Drops a pending open, or closes the overflow menu; false when there was neither. */
    public boolean hideOverflowMenu() {
        if (pendingOpen != null) {
            handler.removeCallbacks(pendingOpen);
            pendingOpen = null;
            return true;
        }
        PopupHelper popup = overflowPopup;
        if (popup != null) {
            popup.getPopup().dismiss();
            return true;
        }
        return false;
    }
}
