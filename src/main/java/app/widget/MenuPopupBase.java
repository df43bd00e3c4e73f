package app.widget;

/**
 * The base of the menu popups, cascading or standard.
 */
public abstract class MenuPopupBase implements ShowableListPopup {
}
