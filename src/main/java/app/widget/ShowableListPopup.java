package app.widget;

import android.widget.ListView;

/**
 * A popup that shows a list: it can be shown and dismissed, tells whether it is showing, and gives its
 * list view (null while it is not showing).
 */
public interface ShowableListPopup {
    void show();

    void dismiss();

    boolean isShowing();

    ListView getListView();
}
