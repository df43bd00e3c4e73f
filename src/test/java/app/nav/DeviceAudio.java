package app.nav;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.speech.tts.TextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the device's speech and audio services around the voice code under Robolectric: the TTS
 * service connects to each engine made, the media extractor reads a WAV file set as a data source
 * by descriptor (as an uncompressed APK asset is) into its 16-bit PCM track, which Robolectric's
 * pass-through codec hands on as decoded audio, and what AudioTracks are given is kept.
 */
public final class DeviceAudio implements ShadowAudioTrack.OnAudioDataWrittenListener {
    /** Every block written to an AudioTrack, in order. */
    public final List<byte[]> written = new ArrayList<>();
    /** The sample rate and channel count of the last track written to. */
    public volatile String lastFormat;
    private final Set<String> extracted = new HashSet<>();
    private final List<TextToSpeech> engines = new ArrayList<>();
    private final List<Integer> heard = new ArrayList<>();

    public DeviceAudio() {
        DataSource.setFileDescriptorTransform(this::extract);
        ShadowAudioTrack.addAudioDataListener(this);
    }

    public void close() {
        ShadowAudioTrack.removeAudioDataListener(this);
        DataSource.reset();
    }

    /** Installs a TTS engine as a system app's speech service, so it is the device's default. */
    public static void installTtsEngine(Context context, String packageName) {
        ResolveInfo engine = new ResolveInfo();
        engine.serviceInfo = new ServiceInfo();
        engine.serviceInfo.packageName = packageName;
        engine.serviceInfo.name = packageName + ".TtsService";
        engine.serviceInfo.applicationInfo = new ApplicationInfo();
        engine.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), engine);
    }

    /** The TTS service answers the engine made last, if it has not yet: it is ready. */
    public TextToSpeech connectTts() {
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (last != null && !engines.contains(last)) {
            engines.add(last);
            heard.add(0);
            shadowOf(last).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return last;
    }

    /** The texts the connected engines were given to speak since the last call. */
    public List<String> newSpeech() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < engines.size(); i++) {
            List<String> spoken = shadowOf(engines.get(i)).getSpokenTextList();
            out.addAll(spoken.subList(heard.get(i), spoken.size()));
            heard.set(i, spoken.size());
        }
        return out;
    }

    /** All bytes written to AudioTracks so far, and forgets them. */
    public byte[] takeWritten() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        synchronized (written) {
            for (byte[] block : written) all.write(block, 0, block.length);
            written.clear();
        }
        return all.toByteArray();
    }

    @Override
    public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
        lastFormat = format.getSampleRate() + " Hz, " + format.getChannelCount() + " channel(s)";
        synchronized (written) {
            written.add(data);
        }
    }

    /** The data source of a descriptor: the WAV file that starts at offset, with its one track. */
    private String extract(FileDescriptor fd, long offset) {
        String key = "wav@" + offset;
        synchronized (extracted) {
            if (extracted.add(key)) {
                try {
                    readWav(new FileInputStream(fd).getChannel(), offset, key);
                } catch (IOException e) {
                    throw new IllegalStateException("not a WAV file at " + offset, e);
                }
            }
        }
        return key;
    }

    private static void readWav(FileChannel file, long offset, String key) throws IOException {
        ByteBuffer riff = read(file, offset, 12);
        if (riff.getInt(0) != 0x46464952 || riff.getInt(8) != 0x45564157) throw new IOException("no RIFF/WAVE");
        long at = offset + 12;
        int channels = 0;
        int rate = 0;
        while (true) {
            ByteBuffer chunk = read(file, at, 8);
            int id = chunk.getInt(0);
            int size = chunk.getInt(4);
            if (id == 0x20746d66) { // "fmt "
                ByteBuffer fmt = read(file, at + 8, 16);
                if (fmt.getShort(0) != 1 || fmt.getShort(14) != 16) throw new IOException("not 16-bit PCM");
                channels = fmt.getShort(2);
                rate = fmt.getInt(4);
            } else if (id == 0x61746164) { // "data"
                byte[] pcm = new byte[size];
                read(file, at + 8, size).get(pcm);
                MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(key), format, pcm);
                return;
            }
            at += 8 + size + (size & 1);
        }
    }

    private static ByteBuffer read(FileChannel file, long at, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (file.read(buffer, at + buffer.position()) < 0) throw new IOException("short file");
        }
        buffer.flip();
        return buffer;
    }
}
