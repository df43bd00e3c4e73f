/*
 * Immutable snapshot of car navigation state: activity, phase text, mute, rerouting and GPS flags,
 * an optional alert, speed limit data, road country and speed camera. IDLE is the inactive
 * starting value, copy$default derives a snapshot with active, phase and muted changed, and isBusy
 * tells whether an active session is in one of three working phases.
 */
package app.car;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class NavState2 {
    /**
     * Inactive, phase "idle", every flag false and every nullable field null; isBusy returns false
     * for it.
     */
    public static final NavState2 IDLE = new NavState2(false, "idle", false, false, false, null, null, false, null, null);
    public final boolean active;
    public final NavAlert alert;
    public final boolean gpsLost;
    public final boolean muted;
    public final String phase;
    public final String roadCountry;
    public final boolean rerouting;
    public final CarSpeedcam speedcam;
    public final boolean speedLimitIsTruck;
    public final Double speedLimitKmh;

    public NavState2(boolean z, String str, boolean z2, boolean z3, boolean z4, NavAlert navAlert, Double d, boolean z5, String str2, CarSpeedcam carSpeedcam) {
        this.active = z;
        this.phase = str;
        this.muted = z2;
        this.rerouting = z3;
        this.gpsLost = z4;
        this.alert = navAlert;
        this.speedLimitKmh = d;
        this.speedLimitIsTruck = z5;
        this.roadCountry = str2;
        this.speedcam = carSpeedcam;
    }

    /**
     * Bitmask copy: bit 1 keeps active, otherwise active becomes true; bit 2 keeps phase,
     * otherwise str is used; bit 4 keeps muted, otherwise z is used; the other seven fields are
     * always copied. Example: copy$default(IDLE, "loading", false, 4) gives active true, phase
     * "loading" and muted false kept from IDLE. Passing i = 7 returns a copy equal to the
     * original.
     */
    public static NavState2 copy$default(NavState2 navState2, String str, boolean z, int i) {
        boolean z3 = (i & 1) != 0 ? navState2.active : true;
        String str2 = (i & 2) != 0 ? navState2.phase : str;
        boolean z4 = (i & 4) != 0 ? navState2.muted : z;
        boolean z5 = navState2.rerouting;
        boolean z6 = navState2.gpsLost;
        NavAlert navAlert = navState2.alert;
        Double d = navState2.speedLimitKmh;
        boolean z7 = navState2.speedLimitIsTruck;
        String str3 = navState2.roadCountry;
        CarSpeedcam carSpeedcam = navState2.speedcam;
        navState2.getClass();
        return new NavState2(z3, str2, z4, z5, z6, navAlert, d, z7, str3, carSpeedcam);
    }

    /**
     * True only when active and phase is exactly "loading", "navigating" or "complete"; an active
     * state with phase "idle" or null is not busy.
     */
    public final boolean isBusy() {
        return this.active && (Intrinsics.areEqual(this.phase, (Object) "loading") || Intrinsics.areEqual(this.phase, (Object) "navigating") || Intrinsics.areEqual(this.phase, (Object) "complete"));
    }

    /**
     * Compares all ten fields, using null-tolerant areEqual for the reference fields.
     */
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof NavState2)) return false;
        NavState2 navState2 = (NavState2) obj;
        if (this.active != navState2.active || !Intrinsics.areEqual(this.phase, navState2.phase) || this.muted != navState2.muted || this.rerouting != navState2.rerouting || this.gpsLost != navState2.gpsLost || !Intrinsics.areEqual(this.alert, navState2.alert) || !Intrinsics.areEqual(this.speedLimitKmh, navState2.speedLimitKmh) || this.speedLimitIsTruck != navState2.speedLimitIsTruck || !Intrinsics.areEqual(this.roadCountry, navState2.roadCountry) || !Intrinsics.areEqual(this.speedcam, navState2.speedcam))
            return false;
        return true;
    }

    /**
     * Null fields contribute 0; booleans and phase go through HashCombiner with factor 31, in the
     * same field order as equals.
     */
    public final int hashCode() {
        int combineBoolean = HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineBoolean(HashCombiner.combineString(Boolean.hashCode(this.active) * 31, 31, this.phase), this.muted, 31), this.rerouting, 31), this.gpsLost, 31);
        NavAlert navAlert = this.alert;
        int hashCode = (combineBoolean + (navAlert == null ? 0 : navAlert.hashCode())) * 31;
        Double d = this.speedLimitKmh;
        int combineBoolean2 = HashCombiner.combineBoolean((hashCode + (d == null ? 0 : d.hashCode())) * 31, this.speedLimitIsTruck, 31);
        String str = this.roadCountry;
        int hashCode2 = (combineBoolean2 + (str == null ? 0 : str.hashCode())) * 31;
        CarSpeedcam carSpeedcam = this.speedcam;
        return hashCode2 + (carSpeedcam != null ? carSpeedcam.hashCode() : 0);
    }

    /**
     * Prints as CarNavState with every field in constructor order.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("CarNavState(active=");
        sb.append(this.active);
        sb.append(", phase=");
        sb.append(this.phase);
        sb.append(", muted=");
        sb.append(this.muted);
        sb.append(", rerouting=");
        sb.append(this.rerouting);
        sb.append(", gpsLost=");
        sb.append(this.gpsLost);
        sb.append(", alert=");
        sb.append(this.alert);
        sb.append(", speedLimitKmh=");
        sb.append(this.speedLimitKmh);
        sb.append(", speedLimitIsTruck=");
        sb.append(this.speedLimitIsTruck);
        sb.append(", roadCountry=");
        sb.append(this.roadCountry);
        sb.append(", speedcam=");
        sb.append(this.speedcam);
        sb.append(")");
        return sb.toString();
    }
}
