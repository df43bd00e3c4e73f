/*
 * Value type for one utterance: a pack name and an ordered list of clip keys. It equals another
 * only when the packs match and the key lists match element by element in order.
 */
package app.nav;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * One utterance: clip keys from one pack.
 */
public final class VoiceLine2 {
    public final String pack;
    public final List keys;

    public VoiceLine2(String pack, List keys) {
        this.pack = pack;
        this.keys = keys;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceLine2)) {
            return false;
        }
        VoiceLine2 other = (VoiceLine2) obj;
        if (!Intrinsics.areEqual(this.pack, other.pack)) {
            return false;
        }
        return Intrinsics.areEqual(this.keys, other.keys);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Both fields are dereferenced, so hashing needs a non-null pack and non-null keys.
        return this.keys.hashCode() + (this.pack.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Line(pack=" + this.pack + ", keys=" + this.keys + ')';
    }
}
