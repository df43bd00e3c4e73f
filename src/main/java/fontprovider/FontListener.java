package fontprovider;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

import encoding.FontCallback;

/**
 * Passes the outcome of a font load on to the callback, then shuts down the executor that ran the load.
 */
public final class FontListener extends FontCallback {
    private final FontCallback callback;
    private final ThreadPoolExecutor executor;

    public FontListener(FontCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Typeface typeface) {
        try {
            callback.onLoaded(typeface);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
