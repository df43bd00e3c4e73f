package app.fontres;

import android.graphics.Typeface;

import app.widget.FontCallback;

/**
 * Hands a loaded typeface to a font callback, on the thread it is posted to (kind 0).
 */
public final class TypefaceRunnable implements Runnable {
    private final int kind;
    private final FontCallback callback;
    private final Typeface typeface;

    public TypefaceRunnable(int kind, FontCallback callback, Typeface typeface) {
        this.kind = kind;
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        if (kind == 0) {
            callback.onFontRetrieved(typeface);
        }
    }
}
