package app.nav;

import java.util.Locale;
import java.util.Map;

/**
 * Arrival title and message per language. languageCode() only returns keys present in TITLES.
 */
public abstract class ArrivalMessages {
    public static final Object TITLES;
    public static final Object MESSAGES;

    static {
        TITLES = S3.x_2.e(new R3.f_2("ro", "Sosire"), new R3.f_2("ru", "Прибытие"), new R3.f_2("en", "Arrival"));
        MESSAGES = S3.x_2.e(new R3.f_2("ro", "Ați ajuns la destinație"), new R3.f_2("ru", "Вы прибыли"), new R3.f_2("en", "You have arrived"));
    }

    /**
     * Returns null for non-numbers and infinities. NaN is not caught by this test and passes
     * through.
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

    public static String languageCode(String str) {
        // The root locale keeps lower-casing independent of the device language. Codes not in
        // TITLES fall back to "ro".
        String lowerCase = o4.j_2.F(o4.j_2.F(str, '-'), '_').toLowerCase(Locale.ROOT);
        g4.j_2.d(lowerCase, "toLowerCase(...)");
        if (!((Map) TITLES).containsKey(lowerCase)) {
            lowerCase = null;
        }
        return lowerCase == null ? "ro" : lowerCase;
    }
}
