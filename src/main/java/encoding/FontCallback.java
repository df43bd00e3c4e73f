package encoding;

import android.graphics.Typeface;

/**
 * Told the outcome of loading the emoji font: the typeface, or why it could not be had.
 */
public abstract class FontCallback {
    public abstract void onLoaded(Typeface typeface);

    public abstract void onFailed(Throwable error);
}
