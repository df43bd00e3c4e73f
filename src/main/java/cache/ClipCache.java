package cache;

import java.util.LinkedHashMap;

import app.nav.PcmClip;

/**
 * Decoded studio clips by asset path, oldest first, with the total of their PCM bytes. Callers
 * read and change both only while holding this object's monitor.
 */
public final class ClipCache {
    public final int kind;
    public final LinkedHashMap<String, PcmClip> entries = new LinkedHashMap<>();
    public long bytes;

    public ClipCache(int kind) {
        this.kind = kind;
    }
}
