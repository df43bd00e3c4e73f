package app.nav;

import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class ManufacturerMatcher {

    // Each entry: manufacturer keywords, brand key, display name.
    public static final List brands;

    static {
        // List order matters: findBrand returns the first entry whose keywords match.
        brands = S3.n_2.f(new R3.k_2[]{new R3.k_2(S3.n_2.f(new String[]{"huawei", "honor"}), "huawei", "Huawei"), new R3.k_2(S3.n_2.f(new String[]{"xiaomi", "redmi", "poco"}), "xiaomi", "Xiaomi"), new R3.k_2(S3.n_2.e("samsung"), "samsung", "Samsung"), new R3.k_2(S3.n_2.f(new String[]{"nokia", "hmd"}), "nokia", "Nokia")});
    }

    /**
     * Returns the first brand whose keyword matches Build.MANUFACTURER, or null when the
     * manufacturer is null or nothing matches.
     */
    public static R3.k_2 findBrand() {
        String manufacturer = Build.MANUFACTURER;
        R3.k_2 brand = null;
        Object match = null;
        if (manufacturer != null) {
            String trimmed = o4.j_2.H(manufacturer).toString();
            if (trimmed != null) {
                // Locale.ROOT keeps lowercasing independent of the device language, e.g. a Turkish
                // locale would turn "I" into a dotless i.
                String lowerCase = trimmed.toLowerCase(Locale.ROOT);
                g4.j_2.d(lowerCase, "toLowerCase(...)");
                Iterator brandIterator = brands.iterator();

                brandLoop:
                while (brandIterator.hasNext()) {
                    Object candidate = brandIterator.next();
                    List keywords = (List) ((R3.k_2) candidate).U;
                    // Entries with an empty keyword list can never match, so they are skipped.
                    if (keywords != null && keywords.isEmpty()) {
                        continue;
                    }

                    Iterator keywordIterator = keywords.iterator();

                    do {
                        if (!keywordIterator.hasNext()) {
                            continue brandLoop;
                        }
                    } while (!o4.q.j(lowerCase, (String) keywordIterator.next(), false));
                    match = candidate;
                    break;
                }

                brand = (R3.k_2) match;
                return brand;
            }
        }

        return brand;
    }
}
