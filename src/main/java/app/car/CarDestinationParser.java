/*
 * Turns free text into a CarTarget. Text of the form "lat,lng", optionally followed by "(label)",
 * becomes a Navigate through parseNavigate. Any other non-blank text becomes a Search.
 * findQueryParam separately pulls one URL-decoded value out of an &-separated query string.
 */
package app.car;

import java.net.URLDecoder;
import java.util.Iterator;
import kotlin.ResultKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

/** Parses navigate/search destinations. */
public abstract class CarDestinationParser {
    public static final Regex COORDINATE_PATTERN;

    static {
        // Group 1 is the latitude, group 2 the longitude and group 3 the optional label inside
        // parentheses. The numbers are plain decimals with an optional minus and no exponent, and
        // the whole string must match, for example "52.5, 13.4 (Office)".
        COORDINATE_PATTERN = new Regex("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*(?:\\((.*)\\))?\\s*$");
    }

    /**
     * Returns null if either text is not a double, if lat is outside [-90, 90] or lng is outside
     * [-180, 180], or if both are exactly 0.0. The 0,0 case returns null whichever value lenient
     * has.
     */
    public static Navigate parseNavigate(String latText, String lngText, String label, boolean lenient) {
        Double lat = StringsKt.toDoubleOrNull(latText);
        if (lat != null) {
            double latValue = lat.doubleValue();
            Double lng = StringsKt.toDoubleOrNull(lngText);
            if (lng == null) {
                return null;
            }
            double lngValue = lng.doubleValue();
            if (!(-90.0d <= latValue && latValue <= 90.0d) || !(-180.0d <= lngValue && lngValue <= 180.0d)) {
                return null;
            }
            if (!lenient && latValue == 0.0d && lngValue == 0.0d) {
                return null;
            }
            if (latValue == 0.0d && lngValue == 0.0d) {
                return null;
            }
            // The label is trimmed, a blank label becomes null, and a longer one is cut to 120
            // characters.
            if (label != null) {
                String trimmed = StringsKt.trim(label).toString();
                if (trimmed != null) {
                    if (trimmed.length() <= 0) {
                        trimmed = null;
                    }
                    label = trimmed != null ? StringsKt.take(trimmed, 120) : null;
                }
            } else {
                label = null;
            }
            return new Navigate(latValue, lngValue, label);
        }
        return null;
    }

    /**
     * Returns the decoded value of the first pair whose name equals key and that contains '='. For
     * example, "a=1&b=x%20y" with key "b" gives "x y". A bare "b" is skipped. A decoding failure
     * returns null instead of searching on, and a missing key also gives null.
     */
    public static String findQueryParam(String query, String key) {
        Iterator iterator = StringsKt.split(query, new char[]{'&'}, false, 0).iterator();
        while (iterator.hasNext()) {
            String pair = (String) iterator.next();
            if (StringsKt.substringBefore(pair, '=', pair).equals(key) && StringsKt.contains(pair, '=', false)) {
                Object decoded;
                try {
                    decoded = URLDecoder.decode(StringsKt.substringAfter(pair, '=', pair), "UTF-8");
                } catch (Throwable e) {
                    decoded = ResultKt.createFailure(e);
                }
                if (!(decoded instanceof kotlin.Result.Failure)) {
                    return (String) decoded;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Null or blank text gives null. Text that matches the coordinate form but fails the range
     * checks also gives null rather than a Search: "95,10" returns null.
     */
    public static CarTarget parseTarget(String text) {
        Search search = null;
        if (text != null) {
            String trimmed = StringsKt.trim(text).toString();
            if (trimmed == null) {
                return null;
            }
            if (trimmed.length() <= 0) {
                trimmed = null;
            }
            if (trimmed == null) {
                return null;
            }
            MatchResult match = COORDINATE_PATTERN.matchEntire(trimmed);
            if (match == null) {
                return new Search(StringsKt.take(trimmed, 120));
            }
            return parseNavigate((String) match.getGroupValues().get(1), (String) match.getGroupValues().get(2), (String) match.getGroupValues().get(3), true);
        }
        return search;
    }
}
