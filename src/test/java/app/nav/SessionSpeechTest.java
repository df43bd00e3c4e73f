/*
 * Drives a guidance session end to end under Robolectric. The plugin is attached to a Flutter
 * binding so its voice packs exist. A TtsSpeaker is given two lines with clips from the "en-f"
 * pack, and a SimulatedDrive replays a two-step OSRM route at 25 while the main looper advances a
 * second at a time. DeviceAudio stands in for the TTS service and the audio output. The test
 * checks that the unclipped line went to TTS, the clipped lines played as PCM in order, and audio
 * focus was requested and then abandoned.
 */
package app.nav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;

import com.dradevo.nav.RenvaLixPlugin;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLooper;

/** A guidance session's spoken instructions, on a simulated drive: TTS, or the voice pack's clips. */
@RunWith(RobolectricTestRunner.class)
public class SessionSpeechTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made per test: its constructor hooks Robolectric's descriptor transform and AudioTrack
     * listener, and close() removes both after each test.
     */
    private final DeviceAudio device = new DeviceAudio();
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();

    @After
    public void close() {
        CoroutineScopeKt.cancel(scope, null);
        device.close();
    }

    /**
     * Appends every utterance, spoken or played, to the static list heard, which the test clears
     * before use.
     */
    static final SpeechListener UTTERANCES = new SpeechListener() {
        public void onStatus(Status2 status) {}
        public void onUtterance(String text) { heard.add(text); }
    };
    static final List<String> heard = new ArrayList<>();

    @Test
    public void instructionsGoToTtsOrToThePacksClips() throws Exception {
        RenvaLixPlugin plugin = new RenvaLixPlugin();
        // The asset lookup maps each name under "flutter_assets/", where the plugin looks for pack
        // files.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, new DartMessenger(), new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        heard.clear();
        // As a session's start makes it: the start call named the pack and the clips of two lines.
        TtsSpeaker speaker = new TtsSpeaker(app, Locale.US, UTTERANCES, plugin.voice.packs);
        speaker.updateText("en-f", Map.of("Turn right onto Strada Horea", List.of("turn_right"),
                "You have arrived", List.of("arrived")));
        // Answers the engine the speaker created with SUCCESS, so its queued speech can start.
        device.connectTts();
        SimulatedDrive drive = new SimulatedDrive(
                Files.readAllBytes(Paths.get("src/test/resources/osrm-two-steps.json")), speaker, 25.0, scope);
        // At most 120 simulated seconds for the drive to arrive.
        for (int second = 0; second < 120 && !drive.getArrived(); second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(drive.getArrived());
        // Then waits up to about 5 seconds of real time, 500 turns of 10 ms, for the speaker's
        // current item and queue to drain.
        for (int i = 0; i < 500 && (speaker.queue.current != null || !speaker.queue.queue.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(List.of("Head north on Strada Avram Iancu", "Turn right onto Strada Horea", "You have arrived"), heard);
        // Only the first line had no clip, so it alone went to the TTS engine.
        assertEquals(List.of("Head north on Strada Avram Iancu"), device.newSpeech());
        byte[] played = device.takeWritten();
        byte[] right = pcm("turn_right.wav");
        byte[] arrived = pcm("arrived.wav");
        assertArrayEquals(right, Arrays.copyOf(played, right.length));
        // Each line ends in silence, then the next line's clip.
        int next = indexOf(played, Arrays.copyOf(arrived, 64));
        assertTrue(next >= right.length);
        assertArrayEquals(arrived, Arrays.copyOfRange(played, next, next + arrived.length));
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // The focus request abandoned last is the one requested last, so the speaker gave focus
        // back after speaking.
        assertEquals(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    private static byte[] pcm(String clip) throws Exception {
        byte[] wav = Files.readAllBytes(Paths.get("assets/voice/en-f", clip));
        // Skips the canonical 44-byte WAV header (RIFF 12, fmt chunk 24, data header 8) to leave
        // the raw PCM.
        return Arrays.copyOfRange(wav, 44, wav.length);
    }

    private static int indexOf(byte[] in, byte[] part) {
        // Returns the first index where part occurs in full inside in, or -1.
        outer:
        for (int i = 0; i + part.length <= in.length; i++) {
            for (int j = 0; j < part.length; j++) if (in[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
