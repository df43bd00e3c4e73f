package app.widget;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A menu popup whose submenus open beside it, each level in a window of its own. The levels that are
 * showing are kept in order, the root first.
 */
public final class CascadingPopup extends MenuPopupBase {
    public final ArrayList<CascadingMenuInfo> showingMenus = new ArrayList<>();
    // The view the cascade was shown against.
    public View shownAnchorView;

    @Override
    public void show() {
        for (CascadingMenuInfo info : showingMenus) {
            info.window.show();
        }
    }

    // Closes the levels from the innermost out.
    @Override
    public void dismiss() {
        for (int i = showingMenus.size() - 1; i >= 0; i--) {
            showingMenus.get(i).window.dismiss();
        }
        showingMenus.clear();
    }

    @Override
    public boolean isShowing() {
        return !showingMenus.isEmpty() && showingMenus.get(0).window.isShowing();
    }

    // The list of the innermost level.
    @Override
    public ListView getListView() {
        return showingMenus.isEmpty() ? null : showingMenus.get(showingMenus.size() - 1).window.getListView();
    }
}
