package app.windowtracking;

import android.app.Activity;

import androidx.core.util.Consumer;

import app.windowinfo.LayoutInfo;

/**
 * A consumer of the window layouts of one activity, with the last layout it was given.
 */
public final class LayoutListener {
    public final Activity activity;
    public final Consumer<LayoutInfo> consumer;
    public LayoutInfo lastInfo;

    public LayoutListener(Activity activity, Consumer<LayoutInfo> consumer) {
        this.activity = activity;
        this.consumer = consumer;
    }
}
