/*
 * Resolves UI text keys to display strings: a caller-supplied map of overrides is checked first,
 * then a fixed table of 28 built-in strings, and last the key itself is returned. The built-in
 * table is shared by all instances, while each instance holds its own override map.
 */
package app.car;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class LocalizedTexts {
    /**
     * Built once in the static initializer from key/text pairs; localize reads it only when an
     * override is absent, null or blank.
     */
    public static final Object DEFAULT_TEXTS;
    /**
     * Override map; values are cast to String on lookup, so a non-String value throws
     * ClassCastException.
     */
    public final Map texts;

    static {
        Pair[] pairArr = new Pair[28];
        pairArr[0] = new Pair("search", "Caut\u0103");
        pairArr[1] = new Pair("destinations", "Destina\u021bii");
        pairArr[2] = new Pair("favorites", "Salvate");
        pairArr[3] = new Pair("recents", "Recente");
        pairArr[4] = new Pair("noPlaces", "Nicio destina\u021bie salvat\u0103 \u00eenc\u0103");
        pairArr[5] = new Pair("noResults", "Niciun rezultat");
        pairArr[6] = new Pair("start", "Porne\u0219te");
        pairArr[7] = new Pair("moreRoutes", "Alte trasee");
        pairArr[8] = new Pair("overview", "Vedere de ansamblu");
        pairArr[9] = new Pair("stop", "Opre\u0219te");
        pairArr[10] = new Pair("stopConfirm", "Opre\u0219ti navigarea?");
        pairArr[11] = new Pair("cancel", "Anuleaz\u0103");
        pairArr[12] = new Pair("ok", "OK");
        pairArr[13] = new Pair("mute", "Sunet oprit");
        pairArr[14] = new Pair("unmute", "Sunet pornit");
        pairArr[15] = new Pair("rerouting", "Recalculez traseul\u2026");
        pairArr[16] = new Pair("arrived", "Ai ajuns la destina\u021bie");
        pairArr[17] = new Pair("gpsLost", "Semnal GPS pierdut");
        pairArr[18] = new Pair("loading", "Calculez traseul\u2026");
        pairArr[19] = new Pair("searching", "Caut\u2026");
        pairArr[20] = new Pair("resume", "Continu\u0103");
        pairArr[21] = new Pair("notNow", "Nu acum");
        pairArr[22] = new Pair("unavailable", "Drumo nu r\u0103spunde acum. \u00cencearc\u0103 din nou.");
        pairArr[23] = new Pair("poisAlong", "Pe traseu");
        pairArr[24] = new Pair("poisNear", "\u00cen apropiere");
        pairArr[25] = new Pair("poisEmpty", "Nimic g\u0103sit aici");
        pairArr[26] = new Pair("poiAddStop", "Adaug\u0103 ca oprire");
        pairArr[27] = new Pair("poiNavigate", "Navigheaz\u0103");
        DEFAULT_TEXTS = MapsKt.mapOf(pairArr);
    }

    /**
     * Rejects a null map; the reference is stored as passed.
     */
    public LocalizedTexts(Map map) {
        Intrinsics.checkNotNullParameter(map, "texts");
        this.texts = map;
    }

    /** The localized text for key; the same lookup as localize. */
    public final String get(String key) {
        return localize(key);
    }

    /**
     * Example: with texts {"stop" -> "   "}, localize("stop") finds a blank override, drops it and
     * returns the built-in "stop" text; localize("unknownKey") finds nothing in either map and
     * returns "unknownKey" unchanged. A null from the override map, whether from an absent key or
     * a null value, goes straight to the built-in table.
     */
    public final String localize(String str) {
        Map map = this.texts;
        String str3 = (String) map.get(str);
        if (str3 != null) {
            // Blank overrides fall back to the built-in texts
            if (StringsKt.isBlank(str3)) {
                str3 = null;
            }
            if (str3 != null) {
                return str3;
            }
        }
        String str2 = (String) ((Map) DEFAULT_TEXTS).get(str);
        if (str2 == null) {
            return str;
        }
        return str2;
    }
}
