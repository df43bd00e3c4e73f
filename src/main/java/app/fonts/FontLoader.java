package app.fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LruCache;

import app.fontres.FontFamily;
import app.fontres.TypefaceRunnable;
import app.widget.FontCallback;

/**
 * Makes typefaces from font resources, a single font file or a font family, and caches them by
 * resource and style.
 */
public class FontLoader {
    public static final LruCache<String, Typeface> CACHE = new LruCache<>(16);
    public static final FontLoader IMPL = new FontLoader();

    /** The cache key of a font resource in one style. */
    public static String createResourceUid(Resources resources, int id, String path, int cookie, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }

    /** The typeface of a font file resource in the given style, or null when it cannot be loaded. */
    public Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
        try {
            Typeface typeface = resources.getFont(id);
            return typeface == null ? null : Typeface.create(typeface, style);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The family's font closest to the style (weight 700 for bold, else 400; the italic flag must
     * match first). It is cached and posted to the callback on the main looper; when no font loads, the
     * callback is told of the failure and null is returned.
     */
    public static Typeface createFromFamily(Context context, FontFamily family, Resources resources, int id, String path,
            int cookie, int style, FontCallback callback) {
        int weight = (style & Typeface.BOLD) != 0 ? 700 : 400;
        boolean italic = (style & Typeface.ITALIC) != 0;
        FontFamily.Font best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontFamily.Font font : family.fonts) {
            int score = Math.abs(font.weight - weight) + (font.italic == italic ? 0 : 1000);
            if (score < bestScore) {
                best = font;
                bestScore = score;
            }
        }
        Typeface typeface = best == null ? null : IMPL.createFromResourcesFontFile(context, resources, best.resId, path, style);
        if (typeface == null) {
            callback.notifyFailed();
            return null;
        }
        CACHE.put(createResourceUid(resources, id, path, cookie, style), typeface);
        new Handler(Looper.getMainLooper()).post(new TypefaceRunnable(0, callback, typeface));
        return typeface;
    }
}
