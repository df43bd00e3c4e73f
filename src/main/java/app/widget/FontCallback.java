package app.widget;

import android.graphics.Typeface;

/**
 * Told the outcome of loading a font resource: the typeface, or that it could not be had.
 */
public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface);

    public abstract void notifyFailed();
}
