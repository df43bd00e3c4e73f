package app.fontres;

import android.util.TypedValue;

/**
 * Per-thread scratch space for reading font resources.
 */
public final class FontCache {
    private FontCache() {
    }

    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();
}
