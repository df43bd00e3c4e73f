package app.menu;

import android.content.Context;
import android.widget.ImageView;

/**
 * The overflow ("more") button of an action bar, which opens its presenter's overflow menu.
 */
public class OverflowButton extends ImageView {
    public final MenuPresenter presenter;

    public OverflowButton(Context context, MenuPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }
}
