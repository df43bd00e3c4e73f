/*
 * Probes text-to-speech support for one locale and reports the outcome as a map through a
 * MapCallback. The constructor starts a TextToSpeech engine and posts a four-second timeout to a
 * main-looper handler. onInit builds either a failure map or a description of the engine, then
 * posts a task carrying that map to the same handler. finish acts on the first report to reach it,
 * cancels queued handler work, shuts the engine down and invokes the callback; later reports are
 * ignored.
 */
package app.nav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.dispatch.DispatchTask;
import app.tts.VoiceInfoMapper;
import app.tts.VoiceSelector;
import app.util.HashCombiner;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TtsEngine implements TextToSpeech.OnInitListener {
    /**
     * Set by the first finish, so the callback is invoked once.
     */
    public boolean finished;
    public final Locale locale;
    public final MapCallback callback;
    public final Handler handler;
    public final TextToSpeech tts;

    public TtsEngine(Context context, Locale locale, MapCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(locale, "locale");
        this.locale = locale;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.tts = new TextToSpeech(context.getApplicationContext(), this);
        // Give up if no engine has answered within four seconds.
        this.handler.postDelayed(new TaggedTask(5, this), 4000L);
    }

    public final void finish(Map map) {
        if (this.finished) {
            return;
        }
        this.finished = true;
        // Removing all handler callbacks cancels the pending timeout and any queued report task.
        this.handler.removeCallbacksAndMessages(null);
        // A failure in shutdown is caught, so the callback still runs.
        try {
            this.tts.shutdown();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        this.callback.invoke(map);
    }

    public final Map describe() {
        TextToSpeech textToSpeech = this.tts;
        Locale locale = this.locale;
        int languageAvailable = textToSpeech.isLanguageAvailable(locale);
        // -1 is TextToSpeech.LANG_MISSING_DATA: the language is known, but its data is not
        // installed.
        boolean needsData = languageAvailable == -1;
        Object voices;
        try {
            voices = textToSpeech.getVoices();
        } catch (Throwable th) {
            voices = ResultKt.createFailure(th);
        }
        // If getVoices throws or returns null, an empty set is used and no voice can be selected.
        Iterable set = (Set) (voices instanceof Result.Failure ? null : voices);
        if (set == null) {
            set = EmptySet.INSTANCE;
        }
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(set, 10));
        for (Voice voice : (Iterable<Voice>) set) {
            list.add(VoiceInfoMapper.toInfo(voice));
        }
        TtsVoiceInfo best = VoiceSelector.select(list, locale);
        // Available requires both a supported language (status 0 or above) and a selected voice.
        boolean available = languageAvailable >= 0 && best != null;
        String voiceName = best != null ? best.name : null;
        String quality;
        if (best != null) {
            int level = best.quality;
            // e.g. quality 500 or 400 gives "high", 300 gives "normal", and 200 gives "low".
            quality = level >= 400 ? "high" : level >= 300 ? "normal" : "low";
        } else {
            quality = null;
        }
        boolean network = best != null && best.network;
        Object defaultEngine;
        try {
            defaultEngine = textToSpeech.getDefaultEngine();
        } catch (Throwable th) {
            defaultEngine = ResultKt.createFailure(th);
        }
        // A failing getDefaultEngine gives a null engine entry instead of failing describe.
        Object engine = !(defaultEngine instanceof Result.Failure) ? defaultEngine : null;
        return MapsKt.mapOf(new Pair("available", available), new Pair("voice", voiceName), new Pair("quality", quality), new Pair("network", network), new Pair("needsData", needsData), new Pair("engine", engine), new Pair("canOpenSettings", Boolean.TRUE));
    }

    @Override
    public final void onInit(int i) {
        Map map;
        // Any status other than 0 (TextToSpeech.SUCCESS) reports unavailable, with an error text
        // built from the status.
        if (i != 0) {
            map = MapsKt.mapOf(new Pair("available", Boolean.FALSE), new Pair("error", HashCombiner.concatInt(i, "init status ")));
        } else {
            Object result;
            try {
                result = describe();
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // If describe throws, the report carries the exception's message, or its simple class
            // name when the message is null.
            Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (error != null) {
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName();
                }
                result = MapsKt.mapOf(new Pair("available", Boolean.FALSE), new Pair("error", message));
            }
            map = (Map) result;
        }
        // Posts the map to the main-looper handler, whatever thread onInit runs on.
        this.handler.post(new DispatchTask(24, this, map));
    }
}
