/*
 * Immutable alert record of five strings (id, title, detail, severity, kind) with value equality,
 * hashing and a readable toString built through HashCombiner helpers.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class NavAlert {
    public final String detail;
    public final String id;
    public final String kind;
    public final String severity;
    public final String title;

    public NavAlert(String str, String str2, String str3, String str4, String str5) {
        this.id = str;
        this.title = str2;
        this.detail = str3;
        this.severity = str4;
        this.kind = str5;
    }

    /**
     * All five fields are compared with null-tolerant areEqual.
     */
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NavAlert)) return false;
        NavAlert navAlert = (NavAlert) obj;
        if (!Intrinsics.areEqual(this.id, navAlert.id) || !Intrinsics.areEqual(this.title, navAlert.title) || !Intrinsics.areEqual(this.detail, navAlert.detail) || !Intrinsics.areEqual(this.severity, navAlert.severity) || !Intrinsics.areEqual(this.kind, navAlert.kind))
            return false;
        return true;
    }

    /**
     * Calls hashCode directly on id and kind, so both must be non-null here even though equals
     * accepts nulls; title, detail and severity are folded in through HashCombiner.combineString
     * with factor 31.
     */
    public final int hashCode() {
        return this.kind.hashCode() + HashCombiner.combineString(HashCombiner.combineString(HashCombiner.combineString(this.id.hashCode() * 31, 31, this.title), 31, this.detail), 31, this.severity);
    }

    /**
     * The printed prefix is CarNavAlert, not the class name.
     */
    public final String toString() {
        StringBuilder begin = HashCombiner.begin("CarNavAlert(id=", this.id, ", title=", this.title, ", detail=");
        begin.append(this.detail);
        begin.append(", severity=");
        begin.append(this.severity);
        begin.append(", kind=");
        return HashCombiner.appendTail(begin, this.kind, ")");
    }
}
