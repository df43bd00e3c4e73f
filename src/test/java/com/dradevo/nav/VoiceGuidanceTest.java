/*
 * Robolectric tests of the plug-in's voice calls, previewVoice and probeTts, made through its
 * method channel; the replies are collected in one list for the whole test. A DeviceAudio records
 * the PCM written to audio output and the text given to the speech engine. settle runs the main
 * looper until the plug-in's preview has no speech or clip left, so each test checks what was
 * played or said only after the preview finishes. Clip tests compare the played bytes with the
 * voice-pack WAV files under assets/voice, and the focus test reads the audio manager's shadow.
 */
package com.dradevo.nav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.speech.tts.Voice;

import app.nav.DeviceAudio;
import app.nav.TtsSpeaker;
import app.playback.PlaybackQueue;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The plug-in's voice calls, answered through its channel, with a voice pack of the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGuidanceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> replies = new ArrayList<>();
    /**
     * Closed after each test in close.
     */
    private final DeviceAudio device = new DeviceAudio();
    /**
     * Shadow of the audio manager, read for the audio focus requests the plug-in makes and gives
     * back.
     */
    private final ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
    private RenvaLixPlugin plugin;
    private MethodChannel dart;

    @Before
    public void attach() {
        DartMessenger engine = new DartMessenger();
        plugin = new RenvaLixPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
    }

    @After
    public void close() {
        device.close();
    }

    /**
     * Does not wait for a reply, and the replies are never cleared, so a test checks the whole
     * list in call order; an error reply becomes "code: message".
     */
    private void call(String method, Object args) {
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add(code + ": " + message); }
            public void notImplemented() { replies.add("none"); }
        });
    }

    /**
     * Language is always en-US here; pack may be null, and clips is an empty list when none are
     * given.
     */
    private static Map<String, Object> line(String text, String pack, String... clips) {
        Map<String, Object> args = new LinkedHashMap<>();
        args.put("text", text);
        args.put("language", "en-US");
        args.put("pack", pack);
        args.put("clips", Arrays.asList(clips));
        return args;
    }

    /** Runs the main looper until the preview is done speaking (clips play off it). */
    private void settle() throws InterruptedException {
        // Tries at most 300 rounds 10 ms apart, about three seconds, and returns without failing
        // if the preview is still busy then.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            TtsSpeaker speaker = plugin.voice.preview.speechEngine;
            PlaybackQueue clips = plugin.voice.preview.playbackQueue;
            // Done only when the speech engine has no current utterance and the clip queue has no
            // ids pending; either may be null before its first use.
            if ((speaker == null || speaker.queue.current == null)
                    && (clips == null || clips.host.pendingIds.isEmpty())) return;
            Thread.sleep(10);
        }
    }

    private static byte[] pcm(String clip) throws Exception {
        byte[] wav = Files.readAllBytes(Paths.get("assets/voice/en-f", clip));
        // Skips the 44-byte header of a canonical WAV file, leaving the raw samples the player
        // writes.
        return Arrays.copyOfRange(wav, 44, wav.length);
    }

    @Test
    public void previewPlaysThePacksClips() throws Exception {
        call("previewVoice", line("Turn right", "en-f", "turn_right"));
        settle();
        byte[] played = device.takeWritten();
        byte[] clip = pcm("turn_right.wav");
        // Only the first clip.length bytes are compared, since more may be written after the clip.
        assertArrayEquals(clip, Arrays.copyOf(played, clip.length));
        assertEquals("16000 Hz, 1 channel(s)", device.lastFormat);
        // The male voice has no pack: the female one of the same language plays.
        call("previewVoice", line("You have arrived", "en-m", "arrived"));
        settle();
        byte[] arrived = pcm("arrived.wav");
        assertArrayEquals(arrived, Arrays.copyOf(device.takeWritten(), arrived.length));
        // Each preview that played a clip answered true.
        assertEquals(List.of(true, true), replies);
        // The clips played, so nothing went to the speech engine.
        assertEquals(List.of(), device.newSpeech());
    }

    @Test
    public void previewSaysTheTextWhenAClipIsMissingOrNoPackIsNamed() throws Exception {
        call("previewVoice", line("Turn right, then left", "en-f", "turn_right", "turn_left"));
        // The engine connects only after this request is made, so the request must be held until
        // the engine is ready.
        device.connectTts();
        settle();
        call("previewVoice", line("Turn right", "de-f", "turn_right"));
        settle();
        // Blank text with no clips answers false and says nothing.
        call("previewVoice", line("  ", "en-f"));
        settle();
        assertEquals(List.of(true, true, false), replies);
        // Both lines were spoken whole, and no clip bytes were written for either, although
        // turn_right plays as a clip in the other test.
        assertEquals(List.of("Turn right, then left", "Turn right"), device.newSpeech());
        assertEquals(0, device.takeWritten().length);
        // The en-US language tag set the engine to Locale.US.
        assertEquals(Locale.US, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getCurrentLanguage());
    }

    @Test
    public void audioFocusIsTakenBeforeSpeechAndGivenBackAfterIt() throws Exception {
        // A null pack sends the text to speech.
        call("previewVoice", line("Keep left", null));
        device.connectTts();
        // Spoken, and the engine has not yet said it is done.
        assertEquals(List.of("Keep left"), device.newSpeech());
        ShadowAudioManager.AudioFocusRequest focus = audio.getLastAudioFocusRequest();
        // Focus is transient, allows other audio to duck, uses navigation-guidance attributes, and
        // is taken while the utterance is still under way.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, focus.durationHint);
        assertEquals(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE,
                focus.audioFocusRequest.getAudioAttributes().getUsage());
        assertNull(audio.getLastAbandonedAudioFocusRequest());
        // Running the looper lets the engine report the utterance done; after that, the same
        // request object is abandoned.
        ShadowLooper.idleMainLooper();
        assertSame(focus.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void probeReportsTheEngineOrAnErrorWithinItsTimeout() {
        // The installed package is what the probe reports as its engine.
        DeviceAudio.installTtsEngine(app, "com.example.tts");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Two US voices are offered: a very-high-quality network voice and a normal local one, and
        // the probe reports the local one.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-net", Locale.US, Voice.QUALITY_VERY_HIGH,
                Voice.LATENCY_HIGH, true, Set.of()));
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_NORMAL,
                Voice.LATENCY_NORMAL, false, Set.of()));
        call("probeTts", Map.of("language", "en-US"));
        device.connectTts();
        ShadowLooper.idleMainLooper();
        // No availability was added for ro-RO, so this probe answers available false with no
        // voice.
        call("probeTts", Map.of("language", "ro-RO"));
        device.connectTts();
        ShadowLooper.idleMainLooper();
        // No engine answers this one.
        call("probeTts", Map.of("language", "en-US"));
        // At 3.9 s only the two answered probes have replied; the next 100 ms, 4 s in all, brings
        // the third reply with its error.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertEquals(2, replies.size());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Map<?, ?> english = (Map<?, ?>) replies.get(0);
        assertEquals(true, english.get("available"));
        assertEquals("en-us-x-local", english.get("voice"));
        assertEquals("normal", english.get("quality"));
        assertEquals(false, english.get("network"));
        assertEquals(false, english.get("needsData"));
        assertEquals("com.example.tts", english.get("engine"));
        assertEquals(true, english.get("canOpenSettings"));
        Map<?, ?> romanian = (Map<?, ?>) replies.get(1);
        assertEquals(false, romanian.get("available"));
        assertNull(romanian.get("voice"));
        assertEquals(Map.of("available", false, "error", "no engine answered"), replies.get(2));
        // The last engine the probes created has been shut down.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }
}
