package app.encoding;

import java.util.Locale;

import app.nav.TtsSpeaker;

/** Reads the voice language that the app sends, such as "en", "ro-RO" or "ru_RU". */
public final class LocaleUtils {
    private LocaleUtils() {}

    /** A missing, blank or unreadable tag gives Romanian, the default guidance language. */
    public static Locale parse(String tag) {
        if (tag == null || tag.isBlank()) return TtsSpeaker.ROMANIAN_LOCALE;
        Locale locale = Locale.forLanguageTag(tag.trim().replace('_', '-'));
        return locale.getLanguage().isEmpty() ? TtsSpeaker.ROMANIAN_LOCALE : locale;
    }
}
