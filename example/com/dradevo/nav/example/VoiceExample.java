/*
 * Replays a voice script through the plug-in's channel in Robolectric, against a TTS engine shadow
 * given one US English local voice and one network voice. After each line it calls connectTts if
 * the engine is set to answer, and pumps the main looper until every drive speaker, the preview's
 * speech engine and the preview's clip queue are quiet. It then prints what DeviceAudio captured
 * along with the audio-focus state. The plug-in is attached before the first line because drive
 * and quiet read plugin.voice.
 */
package com.dradevo.nav.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;
import android.speech.tts.Voice;

import com.dradevo.nav.RenvaLixPlugin;

import app.nav.DeviceAudio;
import app.nav.SimulatedDrive;
import app.nav.SpeechListener;
import app.nav.Status2;
import app.nav.TtsSpeaker;
import app.playback.PlaybackQueue;
import app.encoding.LocaleUtils;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Plays the Flutter engine and the device's speech and audio around the plug-in's voice: sends the
 * method calls of the script named by -Dscript (one "method {json arguments}" a line), and prints
 * each reply, what the TTS engine was given to say, what was written to audio tracks, and the
 * audio focus. Host lines: "ttsEngine {answers}" says whether the TTS service answers engines made
 * from then on; "drive {language, voicePack, voiceClips, speedKmh}" drives a simulated trip whose
 * spoken instructions go to a speaker made as a guidance session makes its own.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the audio manager, read by report for the last focus request and the last one
     * abandoned.
     */
    private final ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
    /**
     * Speakers made by drive lines. They stay in the list after release, so quiet keeps checking
     * them.
     */
    private final List<TtsSpeaker> speakers = new ArrayList<>();
    private DeviceAudio device;
    private RenvaLixPlugin plugin;
    /**
     * Set by ttsEngine lines; while false, connectTts is skipped after each line.
     */
    private boolean ttsAnswers = true;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/voice.script)");
            return;
        }
        // The device's TTS engine: US English, one local and one network voice.
        DeviceAudio.installTtsEngine(app, "com.google.android.tts");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, Set.of()));
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-network", Locale.US, Voice.QUALITY_VERY_HIGH,
                Voice.LATENCY_HIGH, true, Set.of()));
        device = new DeviceAudio();
        DartMessenger engine = new DartMessenger();
        plugin = new RenvaLixPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        MethodChannel dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            // Text after the first space must be one JSON object, converted by ExampleHost.toJava;
            // a bare method name sends null.
            Object args = space < 0 ? null : ExampleHost.toJava(new JSONObject(line.substring(space + 1)));
            System.out.println("> " + method + (args == null ? "" : " " + args));
            if (method.equals("ttsEngine")) {
                // Anything but boolean true, a missing key included, means the engine does not
                // answer.
                ttsAnswers = Boolean.TRUE.equals(((Map<?, ?>) args).get("answers"));
                continue;
            }
            if (method.equals("drive")) {
                drive((Map<?, ?>) args);
            } else {
                dart.invokeMethod(method, args, ExampleHost.PRINT_REPLY);
            }
            if (ttsAnswers) device.connectTts();
            // A probeTts while the engine is silent first idles 4.5 s of looper time, so work the
            // probe posted with delays up to that long runs before the report.
            settle(method.equals("probeTts") && !ttsAnswers ? 4500 : 0);
            report();
        }
        plugin.onDetachedFromEngine(null);
        device.close();
    }

    /** A simulated drive, its instructions spoken as a guidance session speaks them. */
    private void drive(Map<?, ?> args) throws Exception {
        // speedKmh defaults to 90. Dividing km/h by 3.6 gives m/s, so 90 km/h becomes 25 m/s.
        Object kmh = args.get("speedKmh");
        TtsSpeaker speaker = new TtsSpeaker(app, LocaleUtils.parse((String) args.get("language")),
                new SpeechListener() {
                    @Override
                    public void onStatus(Status2 status) {
                        System.out.println("  speaker: ready=" + status.ready + " voice=" + status.voice
                                + " pack=" + status.studio);
                    }

                    @Override
                    public void onUtterance(String text) {
                        System.out.println("  session: instruction \"" + text + "\"");
                    }
                }, plugin.voice.packs);
        // The pack name and clip map come straight from the script's JSON.
        speaker.updateText((String) args.get("voicePack"), (Map) args.get("voiceClips"));
        speakers.add(speaker);
        if (ttsAnswers) device.connectTts();
        // MainScope dispatches on the main thread, so the drive advances only while the looper is
        // idled below.
        CoroutineScope scope = CoroutineScopeKt.MainScope();
        SimulatedDrive drive = new SimulatedDrive(
                Files.readAllBytes(Paths.get("src/test/resources/osrm-two-steps.json")), speaker,
                (kmh == null ? 90.0 : ((Number) kmh).doubleValue()) / 3.6, scope);
        int seconds = 0;
        // One second of simulated time per round, capped at 600, so a drive that needs longer
        // reports not arrived; a 10 km route at 25 m/s needs at least 400 rounds.
        while (!drive.getArrived() && seconds < 600) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            seconds++;
        }
        System.out.println("  drive: " + (drive.getArrived() ? "arrived" : "not arrived") + " after " + seconds
                + " s of simulated time along " + Math.round(drive.getRoute().getDistance()) + " m");
        settle(0);
        // The scope is cancelled before the speaker is released, so no coroutine of the drive
        // calls it afterwards.
        CoroutineScopeKt.cancel(scope, null);
        speaker.release();
    }

    /** Runs the main looper (and waits for clips, which play off it) until the voice is quiet. */
    private void settle(long atLeastMs) throws InterruptedException {
        if (atLeastMs > 0) ShadowLooper.idleMainLooper(atLeastMs, TimeUnit.MILLISECONDS);
        // Up to 1000 rounds with a 10 ms sleep each, about 10 s of real time, which the message
        // below reports.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (quiet()) return;
            Thread.sleep(10);
        }
        System.out.println("  (still speaking after 10 s)");
    }

    private boolean quiet() {
        List<TtsSpeaker> all = new ArrayList<>(speakers);
        // The preview's speech engine is checked only when it exists.
        if (plugin.voice.preview.speechEngine != null) all.add(plugin.voice.preview.speechEngine);
        for (TtsSpeaker speaker : all) {
            // A speaker is busy while it has a current item, or while it is speaking with more
            // items queued.
            if (speaker.queue.current != null || (speaker.queue.speaking && !speaker.queue.queue.isEmpty())) return false;
        }
        PlaybackQueue clips = plugin.voice.preview.playbackQueue;
        // Having no clip queue, or no pending clip ids, counts as quiet.
        return clips == null || clips.host.pendingIds.isEmpty();
    }

    /** What the device's TTS, audio output and audio focus saw in this step. */
    private void report() {
        List<String> said = device.newSpeech();
        byte[] played = device.takeWritten();
        if (!said.isEmpty()) System.out.println("  tts said: " + said);
        if (played.length > 0) {
            System.out.println("  audio track played: " + played.length + " bytes of 16-bit PCM, " + device.lastFormat);
        }
        // Focus is reported only in steps where something was said or played.
        if (said.isEmpty() && played.length == 0) return;
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        if (focus == null) return;
        // Focus counts as given back when the last abandoned request is the same object as the
        // last one requested.
        System.out.println("  audio focus: taken (" + (focus.durationHint == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                ? "transient, others duck" : "hint " + focus.durationHint) + "), "
                + (audio.getLastAbandonedAudioFocusRequest() == focus.audioFocusRequest ? "given back" : "still held"));
    }
}
