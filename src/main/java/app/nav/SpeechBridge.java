/*
 * Plays a preview described by an argument map. It first tries the voice pack's recorded clips:
 * each trimmed name is resolved through the loader and its asset opened to check it exists, then
 * the clips play through a playback queue created on first use. Otherwise it speaks the trimmed
 * text with a text-to-speech engine that is reused while the requested locale stays the same. Each
 * path stops or cancels the other's output before starting its own.
 */
package app.nav;

import android.content.Context;

import speech.LineRequest;
import app.renvalix.MapCallbacks;
import app.encoding.LocaleUtils;
import app.playback.PlaybackQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Speaks a preview: the pack's recorded clips when every one of them
 * can be opened, otherwise the text through the speech engine.
 */
public final class SpeechBridge {
    public final Context context;
    /**
     * A null loader disables the clip path, so only text can be spoken.
     */
    public final VoicePackLoader tileCache;
    /**
     * speechEngine, speechLocale and playbackQueue start null and are created on first need.
     * speechLocale records the locale speechEngine was built with.
     */
    public TtsSpeaker speechEngine;
    public Locale speechLocale;
    public PlaybackQueue playbackQueue;

    public SpeechBridge(Context context, VoicePackLoader tileCache) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.tileCache = tileCache;
    }

    /**
     * Plays the "clips" of the "pack" when all are available, else speaks
     * the trimmed "text" in the requested "language". Returns false when
     * there is nothing to say.
     */
    public final boolean speak(java.util.Map args) {
        Object clipsRaw = args != null ? args.get("clips") : null;
        List clips = clipsRaw instanceof List ? (List) clipsRaw : null;
        List names = null;
        if (clips != null) {
            ArrayList acc = new ArrayList();
            for (Object item : clips) {
                String s = item instanceof String ? (String) item : null;
                String narrowed = s != null ? StringsKt.trim(s).toString() : null;
                // Non-strings and names that are empty after trimming are dropped, and an empty
                // result counts as no clips. Example: [" a ", "", 3] gives ["a"].
                String clip = narrowed != null && narrowed.length() > 0 ? narrowed : null;
                if (clip != null) {
                    acc.add(clip);
                }
            }
            names = acc.isEmpty() ? null : acc;
        }
        VoicePackLoader cache = this.tileCache;
        // The "pack" argument goes through VoicePackParser.normalizeVariant and then the loader's
        // pickGenderVariant. A null result leaves only the text path.
        String pack = (cache != null)
                ? cache.pickGenderVariant(
                    VoicePackParser.normalizeVariant(
                        args != null ? args.get("pack") : null))
                : null;
        boolean clipsPlayable = false;
        if (cache != null && pack != null && names != null) {
            // Every clip must resolve to an asset that opens.
            boolean allBuiltIn = true;
            Iterator it = names.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String name = (String) it.next();
                String resolved = cache.resolveClip(pack, name);
                Object result;
                if (resolved == null) {
                    result = Boolean.FALSE;
                } else {
                    Object raw;
                    try {
                        // Opening and at once closing the asset checks that it exists without
                        // reading it. Any exception marks the clip as unavailable.
                        cache.assets.open(resolved).close();
                        raw = Unit.INSTANCE;
                    } catch (Throwable t) {
                        raw = ResultKt.createFailure(t);
                    }
                    // A raw result of type Result.Failure counts as a failed open.
                    result = !(raw instanceof Result.Failure) ? Boolean.TRUE : Boolean.FALSE;
                }
                if (!(result == Boolean.TRUE)) {
                    allBuiltIn = false;
                    // One unavailable clip abandons the whole clip path, so a partial set is never
                    // played.
                    break;
                }
            }
            clipsPlayable = allBuiltIn;
        }
        if (clipsPlayable) {
            // Silence the speech engine before the clips play.
            TtsSpeaker engine = this.speechEngine;
            if (engine != null) {
                engine.queue.stop();
            }
            PlaybackQueue queue = this.playbackQueue;
            if (queue == null) {
                // The queue is built once with audio-focus handling and a clip player over the
                // same loader, then kept for later previews.
                queue = new PlaybackQueue(
                    new AudioFocusHelper(new AudioFocusController(this.context)),
                    new StudioClipPlayer(cache));
                this.playbackQueue = queue;
            }
            String key;
            // The increment and the read of the counter happen under the queue's lock, so two
            // previews cannot receive the same key.
            synchronized (queue) {
                // Each preview gets its own numbered key.
                queue.counter++;
                key = "preview-" + queue.counter;
            }
            ((AudioFocusHelper) queue.host).requestFocus(key);
            ((StudioClipPlayer) queue.player).play(
                new LineRequest(pack, "", names),
                new MapCallbacks(7, queue, key));
            return true;
        }
        String narrowed = null;
        Object textRaw = args != null ? args.get("text") : null;
        String text = textRaw instanceof String ? (String) textRaw : null;
        if (text != null) {
            narrowed = StringsKt.trim(text).toString();
        }
        String narration = narrowed != null ? narrowed : "";
        // Text that is missing, not a string, or blank after trimming returns false without
        // stopping either player.
        if ((narration.length() == 0 ? 1 : 0) != 0) {
            return false;
        }
        PlaybackQueue queue = this.playbackQueue;
        // Any running clip playback is cancelled before speech starts.
        if (queue != null) {
            ((StudioClipPlayer) queue.player).cancel();
        }
        Object languageRaw = args != null ? args.get("language") : null;
        Locale requested = LocaleUtils.parse(languageRaw instanceof String ? (String) languageRaw : null);
        TtsSpeaker engine = this.speechEngine;
        TtsSpeaker existing;
        // The engine is reused only when the recorded locale equals the requested one; areEqual
        // treats two null locales as equal.
        if (engine == null || !Intrinsics.areEqual(this.speechLocale, requested)) {
            existing = null;
        } else {
            existing = engine;
        }
        if (existing != null) {
            existing.queue.stop();
            existing.speak(narration, null);
            return true;
        }
        // A different language needs a new engine.
        TtsSpeaker old = this.speechEngine;
        if (old != null) {
            // The old engine is released before it is replaced, so only one engine is held at a
            // time.
            old.release();
        }
        TtsSpeaker created = new TtsSpeaker(this.context, requested, NavSupport.SPEECH_MODE, null);
        this.speechEngine = created;
        this.speechLocale = requested;
        created.queue.stop();
        created.speak(narration, null);
        return true;
    }
}
