package fonts;

import android.content.Context;

/**
 * Loads the emoji font in the background, for the given context.
 */
public final class FontConfig {
    public final Context source;

    public FontConfig(Context source) {
        this.source = source;
    }
}
