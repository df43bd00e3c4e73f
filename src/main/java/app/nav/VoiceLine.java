/*
 * Value object for one spoken line: an optional id, required text and an optional clip list, equal
 * when all three match.
 */
package app.nav;

import java.util.List;

import app.util.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class VoiceLine {
    public final List clips;
    public final String id;
    public final String text;

    /**
     * Only text is checked for null; id and clips may be null.
     */
    public VoiceLine(String str, String str2, List list) {
        Intrinsics.checkNotNullParameter(str2, "text");
        this.id = str;
        this.text = str2;
        this.clips = list;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VoiceLine)) {
            return false;
        }
        VoiceLine line = (VoiceLine) other;
        if (!Intrinsics.areEqual(this.id, line.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, line.text)) {
            return false;
        }
        // Clip lists compare with List.equals, so they must hold the same elements in the same
        // order.
        return Intrinsics.areEqual(this.clips, line.clips);
    }

    @Override
    public final int hashCode() {
        // A null id or clip list adds 0; text is folded in by HashCombiner.addString with factor
        // 31, between id and clips.
        int hashCode = (this.id == null ? 0 : this.id.hashCode()) * 31;
        int m = HashCombiner.addString(hashCode, 31, this.text);
        List list = this.clips;
        return m + (list == null ? 0 : list.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VoiceLine(id=");
        sb.append(this.id);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", clips=");
        sb.append(this.clips);
        sb.append(")");
        return sb.toString();
    }
}
