package app.widget;

import app.menu.ListPopup;

/**
 * One level of a cascading menu: the popup window that shows it.
 */
public final class CascadingMenuInfo {
    public final ListPopup window;

    public CascadingMenuInfo(ListPopup window) {
        this.window = window;
    }
}
