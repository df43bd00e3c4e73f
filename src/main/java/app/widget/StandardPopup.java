package app.widget;

import android.view.View;
import android.widget.ListView;

import app.menu.ListPopup;

/**
 * A menu popup in one window, with submenus replacing it.
 */
public final class StandardPopup extends MenuPopupBase {
    public final ListPopup listPopup;
    // The view the popup was last shown against.
    public View shownAnchor;

    public StandardPopup(ListPopup listPopup) {
        this.listPopup = listPopup;
    }

    @Override
    public void show() {
        shownAnchor = listPopup.getAnchorView();
        listPopup.show();
    }

    @Override
    public void dismiss() {
        listPopup.dismiss();
    }

    @Override
    public boolean isShowing() {
        return listPopup.isShowing();
    }

    @Override
    public ListView getListView() {
        return listPopup.getListView();
    }
}
