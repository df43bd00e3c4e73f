package app.tts;

import java.util.List;
import java.util.Locale;

import app.nav.TtsVoiceInfo;

/**
 * Picks the voice that speaks a locale best, among voices of its language. Ranked in order: the
 * voice's data is installed, its country is the locale's, it works without the network, then
 * higher quality and lower latency. The first voice wins a tie.
 */
public final class VoiceSelector {
    private VoiceSelector() {}

    /** Null when no voice speaks the locale's language. */
    public static TtsVoiceInfo select(List voices, Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        TtsVoiceInfo best = null;
        for (Object item : voices) {
            TtsVoiceInfo voice = (TtsVoiceInfo) item;
            if (!language.equalsIgnoreCase(voice.language)) {
                continue;
            }
            if (best == null || compare(voice, best, country) > 0) {
                best = voice;
            }
        }
        return best;
    }

    /** Positive when a speaks the locale better than b. */
    private static int compare(TtsVoiceInfo a, TtsVoiceInfo b, String country) {
        if (a.notInstalled != b.notInstalled) {
            return a.notInstalled ? -1 : 1;
        }
        boolean aCountry = country.equalsIgnoreCase(a.country);
        boolean bCountry = country.equalsIgnoreCase(b.country);
        if (aCountry != bCountry) {
            return aCountry ? 1 : -1;
        }
        if (a.network != b.network) {
            return a.network ? -1 : 1;
        }
        if (a.quality != b.quality) {
            return Integer.compare(a.quality, b.quality);
        }
        return Integer.compare(b.latency, a.latency);
    }
}
