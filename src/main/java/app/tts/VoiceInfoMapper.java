package app.tts;

import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

import app.nav.TtsVoiceInfo;

/** Turns a platform TTS voice into the {@link TtsVoiceInfo} that voice selection compares. */
public final class VoiceInfoMapper {
    private VoiceInfoMapper() {}

    public static TtsVoiceInfo toInfo(Voice voice) {
        Locale locale = voice.getLocale();
        Set<String> features = voice.getFeatures();
        // "notInstalled" is the platform feature flag for a voice whose data is not downloaded.
        return new TtsVoiceInfo(
                voice.getName(),
                locale.getLanguage(),
                locale.getCountry(),
                voice.getQuality(),
                voice.getLatency(),
                voice.isNetworkConnectionRequired(),
                features != null && features.contains("notInstalled"));
    }
}
