// Stand-in for androidx.appcompat's ActionMenuItemView (appcompat is served only as an AAR): the text view
// of one action-bar menu item, holding the item, the invoker that runs it and the callback that gives the
// popup of its submenu.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.MenuItem;
import android.widget.TextView;

public class ActionMenuItemView extends TextView {
    public MenuItem mItemData;
    public MenuBuilder.ItemInvoker mItemInvoker;
    public PopupCallback mPopupCallback;

    public ActionMenuItemView(Context context) {
        super(context);
    }

    /** Gives the item view the popup of its submenu. */
    public abstract static class PopupCallback {
    }
}
