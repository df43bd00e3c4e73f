package app.encoding;

import app.car.CarSpeedcam;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public abstract class SpeedcamParser {
    /**
     * The speed camera ahead: {kind, zone, section, distanceM, maxspeedKmh}. Anything but a map
     * gives null. A missing kind becomes "other"; a distance that is not a finite, non-negative
     * number and a limit that is not a positive number (fractions truncated) are left out.
     */
    public static CarSpeedcam parseSpeedCamera(Object raw) {
        Map m = raw instanceof Map ? (Map) raw : null;
        if (m == null) {
            return null;
        }
        Object kindValue = m.get("kind");
        String kind = kindValue instanceof String ? (String) kindValue : "other";
        boolean zone = Intrinsics.areEqual(m.get("zone"), Boolean.TRUE);
        boolean section = Intrinsics.areEqual(m.get("section"), Boolean.TRUE);
        Double distanceM = NavigationProgressParser.parseNonNegativeDouble(m.get("distanceM"));
        Object limitValue = m.get("maxspeedKmh");
        Integer maxspeedKmh = null;
        if (limitValue instanceof Number && ((Number) limitValue).intValue() > 0) {
            maxspeedKmh = ((Number) limitValue).intValue();
        }
        return new CarSpeedcam(kind, zone, section, distanceM, maxspeedKmh);
    }
}
