package app.menu;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * Gives an action item view the submenu popup of the presenter that shows the action bar.
 */
public class PresenterPopupCallback extends ActionMenuItemView.PopupCallback {
    public final MenuPresenter presenter;

    public PresenterPopupCallback(MenuPresenter presenter) {
        this.presenter = presenter;
    }
}
