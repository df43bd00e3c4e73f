/*
 * Static text helpers. redact runs each rule of REDACTION_RULES over the text in order, truncate
 * caps length with a trailing ellipsis, and collapseWhitespace turns multi-line text into one
 * line. The rules are built once in the static initializer and shared by every call.
 */
package app.nav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

// Redaction: ordered regex rules, each replacing all of its matches, applied in list order.
public abstract class Redactor {
    public static final List REDACTION_RULES;

    // Runs of tab/CR/LF; collapseWhitespace turns each into one space.
    public static final Regex WHITESPACE;

    static {
        // IGNORE_CASE also turns on UNICODE_CASE.
        int bearerFlags = RegexOption.IGNORE_CASE.getValue();
        if ((bearerFlags & 2) != 0) {
            bearerFlags |= 0x40;
        }
        // Order matters. Query strings and fragments go first, so an email or id inside them
        // disappears with the URL tail. The coordinate rule turns any number with one to three
        // integer digits and four or more decimals, such as 44.4268, into #.#. Control characters
        // go last: NUL to 0x08, 0x0B to 0x1F and DEL become spaces, which replaces CR but keeps
        // tab and LF.
        REDACTION_RULES = ArraysKt.asList(new Pair[]{
            new Pair(new Regex("(https?://[^\\s?#]*)[?#]\\S*"), "$1"),                              // URL query and fragment
            new Pair(new Regex(Pattern.compile("Bearer\\s+\\S+", bearerFlags)), "Bearer \u2039token\u203a"), // bearer tokens
            new Pair(new Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"), "\u2039email\u203a"),      // email addresses
            new Pair(new Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}"), "\u2039uuid\u203a"), // UUIDs
            new Pair(new Regex("-?\\d{1,3}\\.\\d{4,}"), "#.#"),                                     // precise coordinates
            new Pair(new Regex("[\\x00-\\x08\\x0B-\\x1F\\x7F]"), " ")                               // control chars
        });
        Pattern.compile("0x[0-9a-fA-F]+|\\d+");
        WHITESPACE = new Regex("[\\t\\n\\r]+");
    }

    public static String truncate(int maxLength, String s) {
        if (s.length() <= maxLength) {
            return s;
        }
        // The result is exactly maxLength characters: truncate(5, "abcdefg") gives "abcd…". When s
        // is longer than the cap, maxLength must be at least 1, because take with a negative count
        // throws.
        return StringsKt.take(s, maxLength - 1) + "\u2026";
    }

    public static String collapseWhitespace(String s) {
        Regex regex = WHITESPACE;
        // Text with no tab, CR or LF is returned unchanged, spaces included.
        if (!regex.toPattern().matcher(s).find()) {
            return s;
        }
        StringsKt.requireNonNegativeLimit(0);
        // Split around every whitespace run.
        Matcher matcher = regex.toPattern().matcher(s);
        Iterable split;
        if (!matcher.find()) {
            split = CollectionsKt.listOf(s.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int start = 0;
            do {
                parts.add(s.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(s.subSequence(start, s.length()).toString());
            split = parts;
        }
        ArrayList trimmed = new ArrayList(CollectionsKt.collectionSizeOrDefault(split, 10));
        Iterator parts = split.iterator();
        while (parts.hasNext()) {
            // trim also strips spaces around each piece, and the empty pieces are dropped next.
            // Example: "  a\n\n b \t" splits into "  a", " b " and "", which end up as "a b".
            trimmed.add(StringsKt.trim((String) parts.next()).toString());
        }
        ArrayList nonEmpty = new ArrayList();
        for (Object obj : trimmed) {
            if (((String) obj).length() > 0) {
                nonEmpty.add(obj);
            }
        }
        // A limit of -1 means the join is never cut short, so every remaining piece appears,
        // separated by single spaces.
        return CollectionsKt.joinToString(nonEmpty, " ", "", "", -1, "...", null);
    }

    public static String redact(String text) {
        for (Object obj : REDACTION_RULES) {
            Pair keyValue = (Pair) obj;
            // Each rule works on the output of the previous one. Replacements may use group
            // references such as $1, which the URL rule uses to keep the scheme, host and path.
            text = ((Regex) keyValue.getFirst()).toPattern().matcher(text).replaceAll((String) keyValue.getSecond());
        }
        return text;
    }

}
