package app.menu;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * The window of a menu popup. A modal popup takes the touches outside it (and so closes on them).
 */
public class ListPopup extends ListPopupWindow {
    public boolean modal;

    public ListPopup(Context context) {
        super(context);
    }

    @Override
    public void show() {
        setModal(modal);
        super.show();
    }
}
