/*
 * Immutable value whose four fields may each be null. The map and list are kept as passed, not
 * copied. equals, hashCode and toString cover all four fields in declaration order.
 */
package app.nav;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Per-step guidance bundle: the signpost data, the lane hint distance in metres, the source of the
 * lane data and the inferred lanes.
 */
public final class StepGuide {
    public final Map signpost;
    public final Double laneHintM;
    public final String lanesSource;
    public final List lanesInferred;

    public StepGuide(Map signpost, Double laneHintM, String lanesSource, List lanesInferred) {
        // Later changes to the passed map or list show through this object and change its equality
        // and hash.
        this.signpost = signpost;
        this.laneHintM = laneHintM;
        this.lanesSource = lanesSource;
        this.lanesInferred = lanesInferred;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StepGuide)) {
            return false;
        }
        StepGuide o = (StepGuide) other;
        // Null-safe. Maps and lists compare by content through their equals, not by identity.
        if (!Intrinsics.areEqual(signpost, o.signpost)) {
            return false;
        }
        if (!Intrinsics.areEqual(laneHintM, o.laneHintM)) {
            return false;
        }
        if (!Intrinsics.areEqual(lanesSource, o.lanesSource)) {
            return false;
        }
        if (!Intrinsics.areEqual(lanesInferred, o.lanesInferred)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0, while the map and list contribute their content hashes.
        int result = (signpost != null ? signpost.hashCode() : 0);
        result = result * 31 + (laneHintM != null ? laneHintM.hashCode() : 0);
        result = result * 31 + (lanesSource != null ? lanesSource.hashCode() : 0);
        result = result * 31 + (lanesInferred != null ? lanesInferred.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The map and list are printed with their own toString.
        StringBuilder sb = new StringBuilder();
        sb.append("StepGuide(signpost=");
        sb.append(signpost);
        sb.append(", laneHintM=");
        sb.append(laneHintM);
        sb.append(", lanesSource=");
        sb.append(lanesSource);
        sb.append(", lanesInferred=");
        sb.append(lanesInferred);
        sb.append(")");
        return sb.toString();
    }
}
