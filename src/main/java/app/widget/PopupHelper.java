package app.widget;

/**
 * Holds the popup of one menu.
 */
public final class PopupHelper {
    private final MenuPopupBase popup;

    public PopupHelper(MenuPopupBase popup) {
        this.popup = popup;
    }

    public MenuPopupBase getPopup() {
        return popup;
    }
}
