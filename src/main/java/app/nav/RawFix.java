/*
 * Immutable record of one position sample: provider, coordinates, optional accuracy, speed and
 * bearing, and an elapsed time in milliseconds. The Float fields are boxed so a missing reading is
 * null, and equals and hashCode treat null as a value of its own.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

/** One raw position, straight from the provider. */
public final class RawFix {
    /**
     * Null when the provider gave no accuracy; speedMps and bearingDeg follow the same rule.
     */
    public final Float accuracyM;
    public final Float bearingDeg;
    public final long elapsedMs;
    public final String provider;
    public final double lat;
    public final double lng;
    public final Float speedMps;

    public RawFix(String provider, double lat, double lng, Float accuracyM, Float speedMps, Float bearingDeg, long elapsedMs) {
        this.provider = provider;
        this.lat = lat;
        this.lng = lng;
        this.accuracyM = accuracyM;
        this.speedMps = speedMps;
        this.bearingDeg = bearingDeg;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof RawFix) {
            RawFix raw = (RawFix) other;
            // All seven fields must match: coordinates with Double.compare, nullable values with
            // null-aware equality, and elapsedMs exactly.
            if (Intrinsics.areEqual(this.provider, raw.provider) && Double.compare(this.lat, raw.lat) == 0 && Double.compare(this.lng, raw.lng) == 0 && Intrinsics.areEqual(this.accuracyM, raw.accuracyM) && Intrinsics.areEqual(this.speedMps, raw.speedMps) && Intrinsics.areEqual(this.bearingDeg, raw.bearingDeg) && this.elapsedMs == raw.elapsedMs) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Float f = this.accuracyM;
        // Folds provider, lat, lng and accuracy with factor 31; a null Float adds 0.
        int m = HashCombiner.combine(this.lng, HashCombiner.combine(this.lat, this.provider.hashCode() * 31, 31), 31) + (f == null ? 0 : f.hashCode());
        Float f2 = this.speedMps;
        int hashCode = (m * 31) + (f2 == null ? 0 : f2.hashCode());
        Float f3 = this.bearingDeg;
        // elapsedMs is added last, after a final multiply by 31.
        return Long.hashCode(this.elapsedMs) + (((hashCode * 31) + (f3 != null ? f3.hashCode() : 0)) * 31);
    }

    public final String toString() {
        return "RawFix(provider=" + this.provider + ", lat=" + this.lat + ", lng=" + this.lng + ", accuracyM=" + this.accuracyM + ", speedMps=" + this.speedMps + ", bearingDeg=" + this.bearingDeg + ", elapsedMs=" + this.elapsedMs + ")";
    }
}
