/*
 * Immutable description of a speed camera. It holds a kind string, zone and section flags, an
 * optional distance in metres and an optional limit in km/h, with value equality. kind must be
 * non-null, because hashCode calls kind.hashCode() directly.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class CarSpeedcam {
    public final Double distanceM;
    public final Integer maxspeedKmh;
    public final String kind;
    public final boolean section;
    public final boolean zone;

    public CarSpeedcam(String kind, boolean zone, boolean section, Double distanceM, Integer maxspeedKmh) {
        this.kind = kind;
        this.zone = zone;
        this.section = section;
        this.distanceM = distanceM;
        this.maxspeedKmh = maxspeedKmh;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CarSpeedcam)) {
            return false;
        }
        CarSpeedcam carSpeedcam = (CarSpeedcam) obj;
        // kind and the nullable fields use areEqual. The two flags are compared with ==.
        return Intrinsics.areEqual(this.kind, carSpeedcam.kind) && this.zone == carSpeedcam.zone && this.section == carSpeedcam.section && Intrinsics.areEqual(this.distanceM, carSpeedcam.distanceM) && Intrinsics.areEqual(this.maxspeedKmh, carSpeedcam.maxspeedKmh);
    }

    public final int hashCode() {
        // Folds kind, then zone and section through mixBoolean, then distanceM and maxspeedKmh,
        // where each null adds 0.
        int flagsHash = HashCombiner.mixBoolean(HashCombiner.mixBoolean(this.kind.hashCode() * 31, this.zone, 31), this.section, 31);
        Double distanceM = this.distanceM;
        int hashCode = (flagsHash + (distanceM == null ? 0 : distanceM.hashCode())) * 31;
        Integer maxspeedKmh = this.maxspeedKmh;
        return hashCode + (maxspeedKmh != null ? maxspeedKmh.hashCode() : 0);
    }

    public final String toString() {
        return "CarSpeedcam(kind=" + this.kind + ", zone=" + this.zone + ", section=" + this.section + ", distanceM=" + this.distanceM + ", maxspeedKmh=" + this.maxspeedKmh + ")";
    }
}
