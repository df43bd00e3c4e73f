package app.primitives;

import com.google.crypto.tink.Key;

/**
 * One key of a keyset handle, as parsed from its serialization.
 */
public final class EntryWrapper {
    public final Key entry;

    public EntryWrapper(Key entry) {
        this.entry = entry;
    }
}
