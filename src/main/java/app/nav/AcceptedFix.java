/*
 * Immutable value pairing a RawFix with optional speed and bearing readings; equals and hashCode
 * use all three fields, so two instances match only when the fix and both nullable readings match.
 */
package app.nav;

import kotlin.jvm.internal.Intrinsics;

/**
 * A location fix with its reported speed and bearing, if any.
 */
public final class AcceptedFix {
    public final RawFix fix;
    public final Float speedMps;
    public final Float bearingDeg;

    public AcceptedFix(RawFix fix, Float speedMps, Float bearingDeg) {
        this.fix = fix;
        this.speedMps = speedMps;
        this.bearingDeg = bearingDeg;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcceptedFix)) {
            return false;
        }
        AcceptedFix other = (AcceptedFix) obj;
        return Intrinsics.areEqual(this.fix, other.fix) && Intrinsics.areEqual(this.speedMps, other.speedMps) && Intrinsics.areEqual(this.bearingDeg, other.bearingDeg);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Standard 31-multiplier combination. A null speed or bearing adds 0, but fix is
        // dereferenced, so hashing needs a non-null fix.
        int result = this.fix.hashCode() * 31;
        Float f = this.speedMps;
        int iHashCode = (result + (f == null ? 0 : f.hashCode())) * 31;
        Float f2 = this.bearingDeg;
        return iHashCode + (f2 != null ? f2.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "AcceptedFix(fix=" + this.fix + ", speedMps=" + this.speedMps + ", bearingDeg=" + this.bearingDeg + ')';
    }
}
