package app.encoding;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import tiles.TileKey;

/** Equality and hashing for tile keys. */
public abstract class TileKeys {
    /**
     * Two null keys are equal; a null key never equals a non-null one.
     */
    public static final boolean tileKeysEqual(TileKey a, TileKey b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        String urlA = a.url;
        String urlB = b.url;
        // Fields are compared only when both URLs are null. Sources compare by their string form,
        // so different sources with equal strings match. A URL against a null URL is never equal.
        if (urlA == null && urlB == null) {
            return Intrinsics.areEqual(
                            Objects.toString(a.source),
                            Objects.toString(b.source)
                            )
                && Intrinsics.areEqual(a.name, b.name)
                && a.offset == b.offset
                && a.length == b.length;
        }
        return Intrinsics.areEqual(urlA, urlB);
    }

    /**
     * Consistent with [tileKeysEqual]: a key with a URL hashes by URL; otherwise the field
     * equality above is mirrored by hashing the four fields.
     */
    public static final int tileKeyHash(TileKey key) {
        // A null key hashes to 0.
        if (key == null) {
            return 0;
        }
        String url = key.url;
        if (url != null) {
            return url.hashCode();
        }
        return Objects.hash(Objects.toString(key.source), key.name, key.offset, key.length);
    }
}
