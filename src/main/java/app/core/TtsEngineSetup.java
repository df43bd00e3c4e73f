package app.core;

import android.media.AudioAttributes;
import android.speech.tts.TextToSpeech;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Prepares a TextToSpeech engine for guidance once it is ready (kind 12, the only kind the files
 * make): its speech is played as navigation guidance, the usage that audio focus and the studio
 * clips use too.
 */
public final class TtsEngineSetup implements Function1 {
    public final int kind;

    public TtsEngineSetup(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object engine) {
        ((TextToSpeech) engine).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        return Unit.INSTANCE;
    }
}
