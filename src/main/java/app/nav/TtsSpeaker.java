/*
 * Speaks navigation instructions through Android's TextToSpeech, with a VoicePlayer queue and
 * optional recorded clips, and reports readiness to a SpeechListener. The engine calls onInit once
 * it has started; onInit runs configure to pick language, voice and rate, stores and reports the
 * resulting status, then sets the player's speaking flag and starts the first queued line. enqueue
 * only starts a line itself when the player is marked speaking, which onInit and abort set, and
 * updateText only reports once a status exists. this.lock guards the speaker's own flags, text,
 * phrase map and last status, the player's lock guards its queue and flags, and the code never
 * holds both at once.
 */
package app.nav;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import app.callbacks.QueueCallback;
import app.core.CameraTaskSupplier;
import app.core.TtsEngineSetup;
import app.tts.VoiceInfoMapper;
import app.tts.VoiceSelector;
import app.renvalix.MapCallbacks;

import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import uniffi.ferrostar.SpokenInstruction;

public final class TtsSpeaker implements TextToSpeech.OnInitListener {
    public static final Locale ROMANIAN_LOCALE;
    public final Locale locale;
    public final SpeechListener listener;
    public final VoicePackLoader nameResolver;
    public final StudioClipPlayer sidecar;
    /**
     * Applied to the engine in each configure call, right after the progress listener is set.
     */
    public final Function1 audioFocus;
    /**
     * Guards stopped, failed, pendingText, phrases and lastStatus; the player's own lock is
     * separate.
     */
    public final Object lock;
    /**
     * Maps instruction text to recorded clip lists, consulted by enqueue when no clips are passed;
     * it starts empty and is replaced only by a non-null map in updateText.
     */
    public Map phrases;
    public final VoicePlayer queue;
    public final TextToSpeech tts;
    public final TtsListener progressListener;
    /**
     * Set by release and never cleared; enqueue then drops lines, and onInit and abort skip
     * restarting the player.
     */
    public boolean stopped;
    /**
     * Set by abort and never cleared; afterwards enqueue keeps a line only if it has clips, a clip
     * player exists and pendingText is set, and speakNow skips the engine.
     */
    public boolean failed;
    /**
     * Trimmed text from updateText, or null when none or blank; it feeds the speaker field of
     * every status and gates clip playback after a failure.
     */
    public String pendingText;
    /**
     * Status from the last successful configure; updateText copies it with a new speaker, and
     * abort does not replace it.
     */
    public Status2 lastStatus;
    public final MutableStateFlow ready;
    /** Monitoring mode, switched by the guidance session: the trip is watched and its speech state kept current. */
    public final MutableStateFlow monitoringEnabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /** Re-sends the last speech status to the listener while monitoring is on. */
    public final SpeechMonitor monitor = new SpeechMonitor(this);

    public TtsSpeaker(
        Context context,
        Locale locale,
        SpeechListener listener,
        VoicePackLoader nameResolver
    ) {
        AudioFocusController focusController = new AudioFocusController(context);
        AudioFocusHelper focusHelper = new AudioFocusHelper(focusController);
        // Clip playback exists only when a voice pack loader is given.
        StudioClipPlayer studioPlayer = nameResolver != null
            ? new StudioClipPlayer(nameResolver)
            : null;
        TtsEngineSetup focusControl = new TtsEngineSetup(12);
        VoicePlayer voicePlayer;

        this.locale = locale;
        this.listener = listener;
        this.nameResolver = nameResolver;
        this.sidecar = studioPlayer;
        this.audioFocus = focusControl;
        this.lock = new Object();
        this.phrases = MapsKt.emptyMap();
        this.ready = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        QueueCallback queueHandler = new QueueCallback(25, this);
        voicePlayer = new VoicePlayer(focusHelper, queueHandler);
        CameraTaskSupplier focusBinder = new CameraTaskSupplier(11, voicePlayer);
        // The focus helper is built before the player and receives its listener afterwards,
        // because the player's constructor takes the helper and the listener wraps the player.
        focusHelper.focusListener = focusBinder;
        this.queue = voicePlayer;
        // The engine gets the application context and this object as init listener, so onInit
        // later runs configure.
        this.tts = new TextToSpeech(context.getApplicationContext(), this);
        this.progressListener = new TtsListener(this);
    }

    /**
     * Runs from onInit once the engine has started: it chooses language and voice, sets the rate
     * and returns a ready status; runtime exceptions it lets through become an abort in onInit.
     */
    public final Status2 configure() {
        this.tts.setOnUtteranceProgressListener(this.progressListener);
        this.audioFocus.invoke(this.tts);

        TextToSpeech engine = this.tts;
        Locale wanted = this.locale;
        boolean matched;
        int status = engine.setLanguage(wanted);
        TextToSpeech ttsEngine;

        // -1 and -2 are TextToSpeech's missing-data and not-supported codes, and any other result
        // counts as a match. For ro-RO, if the full tag fails plain ro is tried, and only if that
        // fails too is the device default set, with matched false.
        if (status != -1 && status != -2) {
            matched = true;
        } else {
            // fall back to the bare language without the region
            Locale broad = new Locale.Builder().setLanguage(wanted.getLanguage()).build();
            status = engine.setLanguage(broad);

            if (status != -1 && status != -2) {
                matched = true;
            } else {
                Log.w(
                    "RenvaLix",
                    wanted.toLanguageTag()
                        + " TTS voice missing; using the device default "
                        + Locale.getDefault().toLanguageTag()
                );
                engine.setLanguage(Locale.getDefault());
                matched = false;
            }
        }

        // Voices are picked only after a language match; with the device default the engine's
        // current voice is kept.
        if (matched) {
            ttsEngine = this.tts;
            Iterable voiceSet;

            // a failing engine call counts as no voices
            try {
                voiceSet = (Set) ttsEngine.getVoices();
            } catch (Throwable t) {
                voiceSet = null;
            }

            if (voiceSet == null) {
                voiceSet = (Iterable) EmptySet.INSTANCE;
            }

            // Each engine voice is mapped to an info record so VoiceSelector can choose one for
            // the wanted locale; the chosen info is then matched back to an engine Voice by name.
            ArrayList infos = new ArrayList(CollectionsKt.collectionSizeOrDefault(voiceSet, 10));
            Iterator it = voiceSet.iterator();

            while (it.hasNext()) {
                Voice voice = (Voice) it.next();
                infos.add(VoiceInfoMapper.toInfo(voice));
            }

            TtsVoiceInfo best = VoiceSelector.select(infos, this.locale);

            if (best != null) {

                Iterator it2 = voiceSet.iterator();
                Object match;

                while (true) {
                    if (!it2.hasNext()) {
                        match = null;
                        break;
                    }

                    Object voice = it2.next();

                    if (Objects.equals(((Voice) voice).getName(), best.name)) {
                        match = voice;
                        break;
                    }
                }

                Voice found = (Voice) match;

                // A null choice, or a chosen name with no engine Voice, leaves the current voice
                // unchanged.
                if (found != null) {
                    String currentName;

                    try {
                        Voice current = ttsEngine.getVoice();

                        if (current != null) {
                            currentName = current.getName();
                        } else {
                            currentName = null;
                        }
                    } catch (Throwable t) {
                        currentName = null;
                    }

                    // setVoice is called only when the name differs from the current voice, so an
                    // already active voice is not set again; a null current name counts as
                    // different.
                    if (!Objects.equals(currentName, found.getName())) {
                        int code;

                        // a failing engine call counts as error code -1
                        try {
                            code = ttsEngine.setVoice(found);
                        } catch (Throwable t) {
                            code = -1;
                        }

                        // 0 is TextToSpeech's success code; any other code is only logged, and the
                        // status still reports matched.
                        if (code != 0) {
                            Log.w("RenvaLix", "TTS voice " + found.getName() + " not set (code=" + code + "): the engine's default speaks");
                        }
                    }
                }
            }
        }

        try {
            // The 0.95 rate is slightly below the engine's normal rate of 1.0.
            this.tts.setSpeechRate(0.95f);
        } catch (Throwable t) {
            // the engine's default rate stays
        }

        Voice active;

        try {
            active = this.tts.getVoice();
        } catch (Throwable t) {
            active = null;
        }

        boolean voiceNeedsDownload = false;

        if (active != null) {
            Set<String> features = active.getFeatures();

            // notInstalled is the engine feature flag for a voice whose data is not on the device,
            // reported here as needsDownload.
            if (features != null && features.contains("notInstalled")) {
                voiceNeedsDownload = true;
            }
        }

        String defaultEngine = this.tts.getDefaultEngine();
        String wantedTag = this.locale.toLanguageTag();
        StringBuilder sb = new StringBuilder();
        sb.append("TTS ready: engine=");
        sb.append(defaultEngine);
        sb.append(" wanted=");
        sb.append(wantedTag);
        sb.append(" matched=");
        sb.append(matched);
        sb.append(" voice=");

        String voiceName;

        if (active != null) {
            voiceName = active.getName();
        } else {
            voiceName = null;
        }

        sb.append(voiceName);
        sb.append(" needsDownload=");
        sb.append(voiceNeedsDownload);

        Log.i("RenvaLix", sb.toString());

        String loadedLocale;
        Locale activeLocale;

        // The status locale is the active voice's locale tag, falling back to the wanted tag when
        // there is no voice or it has no locale.
        if (active != null && (activeLocale = active.getLocale()) != null) {
            loadedLocale = activeLocale.toLanguageTag();
        } else {
            loadedLocale = null;
        }

        if (loadedLocale == null) {
            loadedLocale = this.locale.toLanguageTag();
        }

        String loadedVoice;

        if (active != null) {
            loadedVoice = active.getName();
        } else {
            loadedVoice = null;
        }

        String displayText;

        // pendingText is read under the lock because updateText writes it from other calls.
        synchronized (this.lock) {
            displayText = this.pendingText;
        }

        String displaySpeaker;

        // Speaker rule, repeated in abort and updateText: with a voice pack loader the result is
        // its pickGenderVariant for the text, possibly null; without one it is the text itself.
        if (this.nameResolver != null) {
            displaySpeaker = this.nameResolver.pickGenderVariant(displayText);
        } else {
            displaySpeaker = null;
        }

        if (displaySpeaker == null) {
            if (this.nameResolver == null) {
                displaySpeaker = displayText;
            } else {
                displaySpeaker = null;
            }
        }

        // Fields in order: ready, matched, locale tag, voice name, needsDownload, no error,
        // speaker.
        return new Status2(
            true,
            matched,
            loadedLocale,
            loadedVoice,
            voiceNeedsDownload,
            null,
            displaySpeaker
        );
    }

    /**
     * Queues one instruction; null clips means they are looked up in phrases by the instruction's
     * text.
     */
    public final void enqueue(SpokenInstruction instruction, List clips) {
        // The listener hears the text before any check, so it also sees lines that are then
        // dropped as stopped, failed or refused by the player.
        this.listener.onUtterance(instruction.getText());
        boolean disabled;
        String utteranceText;

        synchronized (this.lock) {
            if (this.stopped) {
                return;
            }

            if (clips == null) {
                clips = (List) this.phrases.get(instruction.getText());
            }

            disabled = this.failed;
            utteranceText = this.pendingText;
        }

        String id = instruction.getUtteranceId().toString();
        String spokenText = instruction.getText();
        VoiceLine line = new VoiceLine(id, spokenText, clips);

        if (disabled) {
            // without the engine only recorded clips can still be played
            boolean disabledSidecar = clips != null
                && this.sidecar != null
                && utteranceText != null;

            // A failed speaker keeps the line only when it has clips, a clip player exists and
            // pendingText is set; otherwise the line is dropped here.
            if (!disabledSidecar) {
                return;
            }
        }

        VoicePlayer voicePlayer = this.queue;

        synchronized (voicePlayer.lock) {
            // A ducking or suspended player refuses the line outright; release sets ducking, so
            // nothing is queued after it.
            if (voicePlayer.ducking || voicePlayer.suspended) {
                return;
            }

            // While the player is not speaking, the queue is capped at channel by dropping the
            // oldest line: with channel 3 and three waiting, the first goes and the new one
            // becomes third. Once speaking, the queue grows without this cap.
            if (!voicePlayer.speaking) {
                ArrayDeque queue = voicePlayer.queue;
                int channel = voicePlayer.channel;

                if (queue.size() >= channel) {
                    queue.removeFirst();
                }
            }

            voicePlayer.queue.addLast(line);
        }

        VoiceLine next;

        // A second locked pass starts a line only when none is current and the player is speaking,
        // not suspended and not ducking; the lock is released in between, and the line started is
        // the queue head, which may be an earlier line than this one.
        synchronized (voicePlayer.lock) {
            next = null;

            if (voicePlayer.current == null) {
                boolean active = voicePlayer.speaking;
                boolean blocked = voicePlayer.suspended;
                boolean ducked = voicePlayer.ducking;

                if (active && !blocked && !ducked) {
                    ArrayDeque queue = voicePlayer.queue;
                    VoiceLine candidate = (VoiceLine) (queue.isEmpty() ? null : queue.removeFirst());

                    if (candidate != null) {
                        voicePlayer.current = candidate;
                        next = candidate;
                    }
                }
            }
        }

        if (next == null) {
            return;
        }

        // play runs after the lock is released, so the player's lock is not held while playback
        // starts.
        voicePlayer.play(next);
    }

    /**
     * Handles an engine failure. It marks failed, passes the queue to retainAll with a filter built
     * from this and pendingText, shuts the engine down and reports ready=false with the message.
     */
    public final void abort(String message) {
        String pendingText;
        boolean wasStopped;

        // failed is set before the engine is shut down below, so enqueue and speakNow calls from
        // here on no longer use the engine.
        synchronized (this.lock) {
            this.failed = true;
            pendingText = this.pendingText;
            wasStopped = this.stopped;
        }

        VoicePlayer voicePlayer = this.queue;
        MapCallbacks filter = new MapCallbacks(5, this, pendingText);

        synchronized (voicePlayer.lock) {
            ArrayDeque queue = voicePlayer.queue;

            CollectionsKt.retainAll(
                queue,
                filter
            );
        }

        try {
            this.tts.shutdown();
        } catch (Throwable t) {
            // the engine may already be gone
        }

        // The error status carries the wanted tag, no voice and the failure message; lastStatus is
        // left as it was.
        String locTag = this.locale.toLanguageTag();

        String speakerName;

        if (this.nameResolver != null) {
            speakerName = this.nameResolver.pickGenderVariant(pendingText);
        } else {
            speakerName = null;
        }

        if (speakerName == null) {
            if (this.nameResolver == null) {
                speakerName = pendingText;
            } else {
                speakerName = null;
            }
        }

        Status2 status = new Status2(
            false,
            false,
            locTag,
            null,
            false,
            message,
            speakerName
        );

        this.listener.onStatus(status);

        // Unless release already ran, the player is restarted the same way onInit does, so lines
        // kept by the filter can still play; speakNow completes any that reach the failed engine.
        if (!wasStopped) {
            VoicePlayer voicePlayer2 = this.queue;
            boolean speaking = false;

            synchronized (voicePlayer2.lock) {
                if (voicePlayer2.ducking) {
                    return;
                }

                voicePlayer2.speaking = true;
            }

            VoiceLine next;

            synchronized (voicePlayer2.lock) {
                next = null;

                if (voicePlayer2.current == null) {
                    speaking = voicePlayer2.speaking;
                    boolean blocked = voicePlayer2.suspended;
                    boolean ducked = voicePlayer2.ducking;

                    if (speaking && !blocked && !ducked) {
                        ArrayDeque queue = voicePlayer2.queue;
                        VoiceLine candidate = (VoiceLine) (queue.isEmpty() ? null : queue.removeFirst());

                        if (candidate != null) {
                            voicePlayer2.current = candidate;
                            next = candidate;
                        }
                    }
                }
            }

            if (next != null) {
                voicePlayer2.play(next);
            }
        }
    }

    /**
     * Blank or whitespace-only text is ignored; otherwise the trimmed text is wrapped in an
     * instruction and passed to enqueue with the given clips.
     */
    public final void speak(String message, List clips) {
        String trimmed = StringsKt.trim(message).toString();
        int length = trimmed.length();

        if (length == 0) {
            return;
        }

        // The random id becomes the line's utterance id, which speakNow hands to the engine and to
        // complete.
        UUID uuid = UUID.randomUUID();

        SpokenInstruction instruction = new SpokenInstruction(
            trimmed,
            "",
            0.0,
            uuid
        );

        this.enqueue(instruction, clips);
    }

    /**
     * Sets the pending text and, if given, the phrase map, then re-reports the last status with a
     * speaker derived from the new text.
     */
    public final void updateText(String spokenText, Map newPhrases) {
        Status2 status;

        synchronized (this.lock) {
            String text = spokenText;

            // Text is trimmed, so "  left  " becomes "left"; a blank result and null both become
            // null.
            if (spokenText != null) {
                String trimmed = StringsKt.trim(spokenText).toString();

                if (trimmed.length() > 0) {
                    text = trimmed;
                } else {
                    text = null;
                }
            }

            this.pendingText = text;

            // A null map keeps the current phrases, so callers can change only the text.
            if (newPhrases != null) {
                this.phrases = newPhrases;
            }

            Status2 last = this.lastStatus;

            // Before the first successful configure there is no status to copy, and nothing is
            // reported.
            if (last == null) {
                status = null;
            } else {
                String speakerName;

                if (this.nameResolver != null) {
                    speakerName = this.nameResolver.pickGenderVariant(text);
                } else {
                    speakerName = null;
                }

                if (speakerName == null) {
                    if (this.nameResolver == null) {
                        speakerName = text;
                    } else {
                        speakerName = null;
                    }
                }

                status = new Status2(
                    last.ready,
                    last.matched,
                    last.locale,
                    last.voice,
                    last.voiceNeedsDownload,
                    last.error,
                    speakerName
                );
            }
        }

        // The listener is called after the lock is released.
        if (status != null) {
            this.listener.onStatus(status);
        }
    }

    /**
     * Shuts everything down for good: stopped and ducking are set first, so concurrent enqueue,
     * onInit or abort calls stop queuing or restarting, then the player, the engine and the clip
     * player are stopped.
     */
    public final void release() {
        synchronized (this.lock) {
            this.stopped = true;
        }

        VoicePlayer queue;

        synchronized ((queue = this.queue).lock) {
            queue.ducking = true;
        }

        queue.stop();

        try {
            this.tts.stop();
            this.tts.shutdown();
        } catch (Throwable t) {
            // the engine may already be gone
        }

        StudioClipPlayer player = this.sidecar;

        // Without a voice pack loader there is no clip player to cancel.
        if (player != null) {
            player.cancel();
            player.executor.shutdown();
        }
    }

    /**
     * Speaks one line on the engine, using the line's id as utterance id so progress reports can
     * be tied to it.
     */
    public final void speakNow(VoiceLine line) {
        boolean disabled;

        synchronized (this.lock) {
            disabled = this.failed;
        }

        // After a failure the line is marked complete at once without being spoken.
        if (disabled) {
            this.queue.complete(line.id);
            return;
        }

        int rc;

        // a failing engine call counts as error code -1
        try {
            // Mode 1 is TextToSpeech.QUEUE_ADD, which appends behind anything the engine is still
            // saying.
            rc = this.tts.speak(line.text, 1, null, line.id);
        } catch (Throwable t) {
            rc = -1;
        }

        // Any non-zero code, including the -1 used for a thrown error, marks the line complete
        // right away.
        if (rc != 0) {
            Log.e("RenvaLix", "TTS speak failed: code=" + rc);
            this.queue.complete(line.id);
        }
    }

    @Override
    public final void onInit(int status) {
        Status2 configured;

        // A non-zero status is an engine start failure and goes straight to abort, for example
        // with the message "init status -1".
        if (status != 0) {
            Log.e("RenvaLix", "TTS init failed: status=" + status + " (no engine installed?)");
            abort("init status " + status);
            return;
        }

        try {
            configured = configure();
        } catch (RuntimeException error) {
            Log.e("RenvaLix", "TTS setup failed", error);
            String message = error.getMessage();

            if (message == null) {
                message = error.getClass().getSimpleName();
            }

            abort(message);
            return;
        }

        // lastStatus is stored before the listener is told, so an updateText arriving meanwhile
        // already sees it.
        synchronized (this.lock) {
            this.lastStatus = configured;
        }

        this.listener.onStatus(configured);

        boolean wasStopped = false;

        synchronized (this.lock) {
            wasStopped = this.stopped;
        }

        // A release that ran during configure leaves the player untouched.
        if (wasStopped) {
            return;
        }

        VoicePlayer voicePlayer = this.queue;
        boolean speaking = false;
        boolean blocked = false;

        // Setting speaking lets enqueue start lines itself from now on; the first queued line, if
        // any, is then started.
        synchronized (voicePlayer.lock) {
            if (voicePlayer.ducking) {
                return;
            }

            voicePlayer.speaking = true;
        }

        VoiceLine next;

        synchronized (voicePlayer.lock) {
            next = null;

            if (voicePlayer.current == null) {
                speaking = voicePlayer.speaking;
                blocked = voicePlayer.suspended;
                boolean ducked = voicePlayer.ducking;

                if (speaking && !blocked && !ducked) {
                    ArrayDeque queue = voicePlayer.queue;
                    VoiceLine candidate = (VoiceLine) (queue.isEmpty() ? null : queue.removeFirst());

                    if (candidate != null) {
                        voicePlayer.current = candidate;
                        next = candidate;
                    }
                }
            }
        }

        if (next != null) {
            voicePlayer.play(next);
        }
    }

    static {
        // Built with Locale.Builder from language ro and region RO.
        Locale romanian = new Locale.Builder().setLanguage("ro").setRegion("RO").build();
        ROMANIAN_LOCALE = romanian;
    }
}
