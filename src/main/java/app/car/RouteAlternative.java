/*
 * Immutable value describing one route alternative: its index, title, detail and selection text,
 * distance and duration, a legalNow flag, an optional warning, toll information and the osrmJson
 * string. Equality, hashing and the debug string each cover all eleven fields.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class RouteAlternative {
    public final double distanceM;
    public final double durationS;
    public final int index;
    public final boolean legalNow;
    /**
     * The only text field hashed without a null check, so hashCode requires it to be non-null.
     */
    public final String osrmJson;
    public final String selectionSummary;
    public final String title;
    /**
     * Boxed Boolean, so it has three states: true, false or null. Null hashes to 0 and equals only
     * another null.
     */
    public final Boolean tolls;
    public final String tollsLabel;
    public final String warning;
    public final String detail;

    public RouteAlternative(int index, String title, String detail, String selectionSummary, double distanceM, double durationS, boolean legalNow, String warning, Boolean tolls, String tollsLabel, String osrmJson) {
        this.index = index;
        this.title = title;
        this.detail = detail;
        this.selectionSummary = selectionSummary;
        this.distanceM = distanceM;
        this.durationS = durationS;
        this.legalNow = legalNow;
        this.warning = warning;
        this.tolls = tolls;
        this.tollsLabel = tollsLabel;
        this.osrmJson = osrmJson;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteAlternative)) {
            return false;
        }
        RouteAlternative routeAlternative = (RouteAlternative) obj;
        // Doubles are compared with Double.compare, so NaN equals NaN and 0.0 differs from -0.0.
        return this.index == routeAlternative.index && Intrinsics.areEqual(this.title, routeAlternative.title) && Intrinsics.areEqual(this.detail, routeAlternative.detail) && Intrinsics.areEqual(this.selectionSummary, routeAlternative.selectionSummary) && Double.compare(this.distanceM, routeAlternative.distanceM) == 0 && Double.compare(this.durationS, routeAlternative.durationS) == 0 && this.legalNow == routeAlternative.legalNow && Intrinsics.areEqual(this.warning, routeAlternative.warning) && Intrinsics.areEqual(this.tolls, routeAlternative.tolls) && Intrinsics.areEqual(this.tollsLabel, routeAlternative.tollsLabel) && Intrinsics.areEqual(this.osrmJson, routeAlternative.osrmJson);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with multiplier 31 in constructor order: index, title, detail,
        // selectionSummary, distance, duration, legalNow. Then come warning, tolls and tollsLabel,
        // each counting 0 when null. osrmJson is added last, after the final multiply.
        int base = HashCombiner.hashString(HashCombiner.hashString(HashCombiner.hashString(Integer.hashCode(this.index) * 31, 31, this.title), 31, this.detail), 31, this.selectionSummary);
        int withDistance = HashCombiner.hashDouble(this.distanceM, base, 31);
        int withLegal = HashCombiner.hashBoolean(HashCombiner.hashDouble(this.durationS, withDistance, 31), this.legalNow, 31);
        String str = this.warning;
        // Example of one step: if withLegal is 10 and warning is null, withWarning is (10 + 0) *
        // 31 = 310.
        int withWarning = (withLegal + (str == null ? 0 : str.hashCode())) * 31;
        Boolean bool = this.tolls;
        int withTolls = (withWarning + (bool == null ? 0 : bool.hashCode())) * 31;
        String str2 = this.tollsLabel;
        int withLabel = (withTolls + (str2 != null ? str2.hashCode() : 0)) * 31;
        return this.osrmJson.hashCode() + withLabel;
    }

    @Override
    public final String toString() {
        // Lists every field, including the whole osrmJson, so the text can be long.
        StringBuilder sb = new StringBuilder("CarAlt(index=");
        sb.append(this.index);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", detail=");
        sb.append(this.detail);
        sb.append(", selectionSummary=");
        sb.append(this.selectionSummary);
        sb.append(", distanceM=");
        sb.append(this.distanceM);
        sb.append(", durationS=");
        sb.append(this.durationS);
        sb.append(", legalNow=");
        sb.append(this.legalNow);
        sb.append(", warning=");
        sb.append(this.warning);
        sb.append(", tolls=");
        sb.append(this.tolls);
        sb.append(", tollsLabel=");
        sb.append(this.tollsLabel);
        sb.append(", osrmJson=");
        return HashCombiner.appendLast(sb, this.osrmJson, ")");
    }
}
