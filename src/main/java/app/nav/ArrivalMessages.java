/*
 * Holds fixed arrival titles and messages in three languages, plus two input helpers. One turns
 * any value into a finite Double or null; the other reduces a locale tag to a supported language
 * code. Support is checked against the TITLES keys, so TITLES and MESSAGES must keep the same key
 * set.
 */
package app.nav;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ArrivalMessages {
    public static final Object TITLES;
    public static final Object MESSAGES;

    static {
        TITLES = MapsKt.mapOf(new Pair("ro", "Sosire"), new Pair("ru", "Прибытие"), new Pair("en", "Arrival"));
        MESSAGES = MapsKt.mapOf(new Pair("ro", "Ați ajuns la destinație"), new Pair("ru", "Вы прибыли"), new Pair("en", "You have arrived"));
    }

    /**
     * Non-numbers and null give null, and an infinite value also gives null because its magnitude
     * exceeds Double.MAX_VALUE.
     */
    public static Double finiteDouble(Object obj) {
        Double dValueOf;
        if (!(obj instanceof Number)) {
            obj = null;
        }
        Number number = (Number) obj;
        if (number == null) {
            return null;
        }
        double dDoubleValue = number.doubleValue();
        if (Math.abs(dDoubleValue) > Double.MAX_VALUE) {
            dValueOf = null;
        } else {
            dValueOf = Double.valueOf(dDoubleValue);
        }
        return dValueOf;
    }

    /**
     * Cuts at the first '-', then at the first '_', and lowercases in the root locale, e.g.
     * "en-US" gives "en", "RU" gives "ru", and "pt_BR" gives "pt", which is not a key, so it falls
     * back to "ro".
     */
    public static String languageCode(String str) {
        String language = StringsKt.substringBefore(str, '-', str);
        String lowerCase = StringsKt.substringBefore(language, '_', language).toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (!((Map) TITLES).containsKey(lowerCase)) {
            lowerCase = null;
        }
        return lowerCase == null ? "ro" : lowerCase;
    }
}
