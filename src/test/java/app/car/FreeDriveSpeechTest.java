/*
 * Runs the car session end to end under Robolectric: the plugin is attached to a Flutter engine
 * binding, a CarSession is created, and three phone replies go through ReplyHandler into its
 * controller. DeviceAudio records the text given to the TTS engine and the PCM bytes written for
 * playback, so the assertions can tell which lines the engine spoke and which came from the en-f
 * pack. Between replies the main looper is idled until the speaker's queue is empty.
 */
package app.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import androidx.lifecycle.Lifecycle;

import app.nav.DeviceAudio;
import app.nav.TtsSpeaker;

import com.dradevo.nav.RenvaLixPlugin;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The car's free-drive lines, from the phone's replies, spoken by one speaker with the app's voice packs. */
@RunWith(RobolectricTestRunner.class)
public class FreeDriveSpeechTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new DeviceAudio is made for each test instance and closed after the test, so recorded
     * speech and written bytes never carry over into another test.
     */
    private final DeviceAudio device = new DeviceAudio();

    @After
    public void close() {
        device.close();
    }

    @Test
    public void freeDriveLinesSpeakThroughOneSpeakerWithThePacks() throws Exception {
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, new DartMessenger(), new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        CarSession session = new CarSession();
        session.configure(app);
        session.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        CarNavController car = session.state;

        // The phone's answers to the car's road-info requests.
        new ReplyHandler(car, 1).invoke(new Response(Map.of("say", "Speed camera ahead", "sayLanguage", "en-US")));
        TextToSpeech engine = device.connectTts();
        // Runs queued main-looper work so the new engine's setup and the waiting line can proceed.
        ShadowLooper.idleMainLooper();
        new ReplyHandler(car, 1).invoke(new Response(Map.of("say", "Turn right", "sayLanguage", "en-US",
                "sayClips", List.of("turn_right"), "sayVoicePack", "en-f")));
        TtsSpeaker speaker = ((StateHolder) car.contextSession.holder).state;
        // Waits at most 300 passes of 10 ms each, about three seconds, for the queue to have no
        // current item; a timeout falls through to the assertions.
        for (int i = 0; i < 300 && speaker.queue.current != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // A clip the pack lacks: the line is said by the engine instead.
        new ReplyHandler(car, 1).invoke(new Response(Map.of("say", "Keep left", "sayLanguage", "en-US",
                "sayClips", List.of("keep_left"), "sayVoicePack", "en-f")));
        for (int i = 0; i < 300 && speaker.queue.current != null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // The later lines reused the engine connected above rather than a new one.
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals(Locale.US, shadowOf(engine).getCurrentLanguage());
        // Turn right is absent here because its pack clip was played instead of the engine
        // speaking it.
        assertEquals(List.of("Speed camera ahead", "Keep left"), device.newSpeech());
        byte[] wav = Files.readAllBytes(Paths.get("assets/voice/en-f/turn_right.wav"));
        // Drops the 44-byte canonical WAV header, leaving only the PCM samples that should have
        // been written.
        byte[] clip = Arrays.copyOfRange(wav, 44, wav.length);
        byte[] played = device.takeWritten();
        assertArrayEquals(clip, Arrays.copyOf(played, clip.length));
        // The clip, then its line's trailing silence: nothing more was played.
        assertTrue(played.length < clip.length + 16000);
    }
}
