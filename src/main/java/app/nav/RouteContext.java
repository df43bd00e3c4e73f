/*
 * Immutable record of guidance inputs taken at one fix: route version and distance, last spoken
 * text, fix source, an assessment, a carried-to point and a step guide. Equality and hashing cover
 * all seven fields in the same order.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

/**
 * Snapshot of one fix's guidance inputs.
 */
public final class RouteContext {
    public final int routeVersion;
    public final double routeDistance;
    public final String lastSpoken;
    public final EncodedEvent fixSource;
    public final GuidanceAssessment assessment;
    public final GeoPoint carriedTo;
    public final StepGuide guide;

    public RouteContext(int routeVersion, double routeDistance, String lastSpoken, EncodedEvent fixSource, GuidanceAssessment assessment, GeoPoint carriedTo, StepGuide guide) {
        this.routeVersion = routeVersion;
        this.routeDistance = routeDistance;
        this.lastSpoken = lastSpoken;
        this.fixSource = fixSource;
        this.assessment = assessment;
        this.carriedTo = carriedTo;
        this.guide = guide;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteContext)) {
            return false;
        }
        RouteContext other = (RouteContext) o;
        if (this.routeVersion != other.routeVersion) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and distinguishes 0.0 from -0.0, matching the
        // hash below.
        if (Double.compare(this.routeDistance, other.routeDistance) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastSpoken, other.lastSpoken)) {
            return false;
        }
        // fixSource is compared by identity (==) rather than through equals.
        if (this.fixSource != other.fixSource) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value.
        if (!Intrinsics.areEqual(this.assessment, other.assessment)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.carriedTo, other.carriedTo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.guide, other.guide)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Chains each field with multiplier 31. lastSpoken, fixSource, carriedTo and guide
        // contribute 0 when null, while assessment's hashCode is called directly and so is
        // expected to be non-null.
        int result = Integer.hashCode(this.routeVersion) * 31;
        int result2 = HashCombiner.combineDouble(this.routeDistance, result, 31);
        int result3 = (result2 + (this.lastSpoken == null ? 0 : this.lastSpoken.hashCode())) * 31;
        int result4 = (result3 + (this.fixSource == null ? 0 : this.fixSource.hashCode())) * 31;
        int result5 = (this.assessment.hashCode() + result4) * 31;
        int result6 = (result5 + (this.carriedTo == null ? 0 : this.carriedTo.hashCode())) * 31;
        return result6 + (this.guide != null ? this.guide.hashCode() : 0);
    }

    public String toString() {
        return "RouteContext(routeVersion=" + this.routeVersion + ", routeDistance=" + this.routeDistance + ", lastSpoken=" + this.lastSpoken + ", fixSource=" + this.fixSource + ", assessment=" + this.assessment + ", carriedTo=" + this.carriedTo + ", guide=" + this.guide + ")";
    }
}
