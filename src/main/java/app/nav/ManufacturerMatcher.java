/*
 * Identifies the device maker by comparing the trimmed, lower-cased Build.MANUFACTURER against a
 * fixed table of keyword prefixes. The first brand in table order with any matching keyword wins,
 * so the order of entries matters. For example, "Redmi " becomes "redmi", which matches the Xiaomi
 * entry. A null or unmatched manufacturer yields null.
 */
package app.nav;

import android.os.Build;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ManufacturerMatcher {

    // Each entry: manufacturer keywords, brand key, display name.
    public static final List brands;

    static {
        // Keywords are compared as prefixes in lower case, so any keyword added here must be lower
        // case.
        brands = CollectionsKt.listOf(new Triple[]{new Triple(CollectionsKt.listOf(new String[]{"huawei", "honor"}), "huawei", "Huawei"), new Triple(CollectionsKt.listOf(new String[]{"xiaomi", "redmi", "poco"}), "xiaomi", "Xiaomi"), new Triple(CollectionsKt.listOf("samsung"), "samsung", "Samsung"), new Triple(CollectionsKt.listOf(new String[]{"nokia", "hmd"}), "nokia", "Nokia")});
    }

    public static Triple findBrand() {
        String manufacturer = Build.MANUFACTURER;
        Triple brand = null;
        Object match = null;
        if (manufacturer != null) {
            String trimmed = StringsKt.trim(manufacturer).toString();
            if (trimmed != null) {
                String lowerCase = trimmed.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                Iterator brandIterator = brands.iterator();

                brandLoop:
                while (brandIterator.hasNext()) {
                    Object candidate = brandIterator.next();
                    List keywords = (List) ((Triple) candidate).getFirst();
                    // A brand whose keyword list is empty can never match, so it is skipped.
                    if (keywords != null && keywords.isEmpty()) {
                        continue;
                    }

                    Iterator keywordIterator = keywords.iterator();

                    // The loop moves through the keywords until one is a prefix of the
                    // manufacturer. When the keywords run out, it goes on to the next brand
                    // instead of falling through to the match.
                    do {
                        if (!keywordIterator.hasNext()) {
                            continue brandLoop;
                        }
                    } while (!StringsKt.startsWith(lowerCase, (String) keywordIterator.next(), false));
                    match = candidate;
                    break;
                }

                brand = (Triple) match;
                return brand;
            }
        }

        return brand;
    }
}
