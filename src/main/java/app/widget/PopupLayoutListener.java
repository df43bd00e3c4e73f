/*
 * Global-layout callback that keeps a popup in step with its anchor view. On each layout pass, a
 * popup that is showing and not modal is shown again when its anchor is still on screen, and
 * dismissed when the anchor is gone or hidden. kind picks whether the popup is read as a cascade
 * of menu windows or as a single list popup.
 */
package app.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import app.menu.ListPopup;

// Re-shows or dismisses a popup when its anchor's layout changes.
public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    // 0: cascading popup, otherwise: standard popup.
    public final int kind;
    public final MenuPopupBase popup;

    public PopupLayoutListener(MenuPopupBase popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (kind) {
            case 0:
                {
                    CascadingPopup cascading = (CascadingPopup) popup;
                    ArrayList showingMenus = cascading.showingMenus;
                    // An empty showingMenus list leaves nothing to update, even if isShowing is
                    // true.
                    if (cascading.isShowing() && showingMenus.size() > 0) {
                        int i = 0;
                        // Modality is read from the first menu only, and a modal cascade is left
                        // untouched by layout changes.
                        if (!((CascadingMenuInfo) showingMenus.get(0)).window.modal) {
                            View anchor = cascading.shownAnchorView;
                            if (anchor != null && anchor.isShown()) {
                                int size = showingMenus.size();
                                // Every menu window in the cascade is shown again, in list order.
                                while (i < size) {
                                    Object o = showingMenus.get(i);
                                    i++;
                                    ((CascadingMenuInfo) o).window.show();
                                }
                            } else {
                                cascading.dismiss();
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    StandardPopup standard = (StandardPopup) popup;
                    ListPopup listPopup = standard.listPopup;
                    // The same rule applies to a single popup: a modal list popup is not touched,
                    // and a non-modal one is re-shown or dismissed according to its anchor.
                    if (standard.isShowing() && !listPopup.modal) {
                        View anchor = standard.shownAnchor;
                        if (anchor != null && anchor.isShown()) {
                            listPopup.show();
                        } else {
                            standard.dismiss();
                        }
                    }
                    return;
                }
        }
    }
}
