/*
 * Fetches one font from a font provider, builds a Typeface from it and reports the outcome to a
 * FontCallback. load reads executor under lock, then runs the fetch on it, or on a new
 * "FontLoader" thread when it is null.
 */
package fontprovider;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

import encoding.FontCallback;

/**
 * Loads one font from a font provider, on the executor set under lock (on a thread of its own when none
 * is set).
 */
public final class FontHolder {
    private final Context context;
    private final FontRequest request;
    public final Object lock = new Object();
    /**
     * Set under lock; when null, each load starts its own thread.
     */
    public Executor executor;

    public FontHolder(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(FontCallback callback) {
        Executor runner;
        // The executor is read once under lock, so this load uses that one value even if executor
        // changes afterwards.
        synchronized (lock) {
            runner = executor;
        }
        Runnable task = () -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                // A non-OK status and an OK reply with zero fonts are both reported through
                // onFailed.
                if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK || result.getFonts().length == 0) {
                    throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                }
                Typeface typeface = FontsContract.buildTypeface(context, null, result.getFonts());
                if (typeface == null) {
                    throw new RuntimeException("Failed to create the font typeface");
                }
                callback.onLoaded(typeface);
            } catch (Throwable e) {
                callback.onFailed(e);
            }
        };
        if (runner != null) {
            runner.execute(task);
        } else {
            new Thread(task, "FontLoader").start();
        }
    }
}
