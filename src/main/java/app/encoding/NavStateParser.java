/*
 * Builds a NavState2 from a loosely typed map and replaces any missing or wrongly typed field with
 * a default instead of failing; AlertParser and SpeedcamParser parse the nested alert and speed
 * camera.
 */
package app.encoding;

import app.car.CarSpeedcam;
import app.car.NavAlert;
import app.car.NavState2;

import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class NavStateParser {
    public static NavState2 parseNavState(Object raw) {
        Map m = raw instanceof Map ? (Map) raw : null;
        // Anything that is not a Map, null included, yields the shared idle state.
        if (m == null) return NavState2.IDLE;
        Object activeValue = m.get("active");
        // Only Boolean.TRUE counts: the string "true" or the number 1 reads as false, and the same
        // holds for the flags below.
        boolean active = Intrinsics.areEqual(activeValue, Boolean.TRUE);
        Object phaseValue = m.get("phase");
        String phaseStr = phaseValue instanceof String ? (String) phaseValue : null;
        String phase = phaseStr != null ? phaseStr : "idle";
        boolean muted = Intrinsics.areEqual(m.get("muted"), Boolean.TRUE);
        boolean rerouting = Intrinsics.areEqual(m.get("rerouting"), Boolean.TRUE);
        boolean gpsLost = Intrinsics.areEqual(m.get("gpsLost"), Boolean.TRUE);
        // A missing or malformed alert leaves alert null without rejecting the whole state.
        NavAlert alert = AlertParser.parseAlert(m.get("alert"));
        Double sl = ValueConverters.asDouble(m.get("speedLimitKmh"));
        // only limits from 1 to 200 km/h are kept; anything else, NaN included, is dropped
        if (sl != null && !((double) sl >= 1.0 && (double) sl <= 200.0)) {
            sl = null;
        }
        boolean truckSl = Intrinsics.areEqual(m.get("speedLimitIsTruck"), Boolean.TRUE);
        Object countryValue = m.get("roadCountry");
        String countryStr = countryValue instanceof String ? (String) countryValue : null;
        // Blank strings become null, and others are upper-cased with Locale.ROOT, so "de" gives
        // "DE" on any device locale.
        String country = countryStr != null
                ? (countryStr = !StringsKt.isBlank(countryStr) ? countryStr : null) != null
                ? countryStr.toUpperCase(Locale.ROOT)
                : null : null;
        CarSpeedcam speedCam = SpeedcamParser.parseSpeedCamera(m.get("speedcam"));
        return new NavState2(
                active,
                phase,
                muted,
                rerouting,
                gpsLost,
                alert,
                sl,
                truckSl,
                country,
                speedCam
        );
    }
}
