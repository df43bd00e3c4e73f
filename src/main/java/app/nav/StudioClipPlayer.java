package app.nav;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import audio.AudioTrackHandle;
import cache.ClipCache;
import speech.LineRequest;
import kotlin.jvm.functions.Function1;

/**
 * Plays a studio voice pack's clips as one line: every clip of the line is decoded
 * to PCM, all clips must share one 16-bit format, and one streaming
 * {@link AudioTrack} plays the whole line off the caller thread. Any line that
 * can't be played resolves {@code UNPLAYABLE} so the caller says it with the
 * system voice instead.
 */
public final class StudioClipPlayer {

    /*
     * Decoded-clip cache shared by every player instance, bounded by entry count
     * and total PCM bytes.
     */
    private static final long CLIP_CACHE_BUDGET_BYTES = 12L * 1024L * 1024L;
    private static final int CLIP_CACHE_MAX_ENTRIES = 64;

    /**
     * All reads and writes of its entries and byte total happen while holding the cache's own
     * monitor, because players with separate executors share it.
     */
    public static final ClipCache sharedCache = new ClipCache(3);

    /** Time a single clip decode may take before it is given up. */
    private static final long DECODE_BUDGET_NANOS = 3_000_000_000L;

    public final VoicePackLoader assets;
    public final ClipCache cache;
    public final ExecutorService executor;
    /**
     * Guards cancelFlag, which is only read or replaced while holding this monitor.
     */
    public final Object lock = new Object();
    /** The flag of the most recent {@link #play} call; set when a newer line arrives. */
    public AtomicBoolean cancelFlag;

    public StudioClipPlayer(VoicePackLoader assets) {
        this.assets = assets;
        // Each instance has its own executor but shares the cache, so decodes from different
        // players can run at the same time.
        this.cache = sharedCache;
        // A single thread plays the lines one after another.
        this.executor = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(1));
    }

    /**
     * Plays the line off the caller thread.
     * @param callback receives the result
     */
    public final void play(LineRequest entry, Function1 callback) {
        // Each line gets its own flag, and the task reads the flag it captured, so replacing the
        // field never un-cancels a queued line.
        final AtomicBoolean flag = new AtomicBoolean(false);
        synchronized (lock) {
            // A new line cancels the one before it.
            if (cancelFlag != null) cancelFlag.set(true);
            cancelFlag = flag;
        }
        try {
            executor.execute(() -> {
                // A line cancelled while still queued is skipped without decoding, but its
                // callback still runs, with CANCELLED.
                PlaybackResult result = flag.get() ? PlaybackResult.CANCELLED : playLine(entry, flag);
                callback.invoke(result);
            });
        } catch (RejectedExecutionException e) {
            // The executor takes no more work: the line can't be played here.
            callback.invoke(PlaybackResult.UNPLAYABLE);
        }
    }

    /**
     * The line pipeline, runs on {@link #executor}: pack and manifest lookup, clip
     * resolution, cached decode, then playback of the concatenated PCM.
     */
    public final PlaybackResult playLine(LineRequest entry, AtomicBoolean cancelled) {
        // Cancellation is checked here and again after decoding, so a superseded line skips the
        // decode and never opens a track.
        if (cancelled.get()) return PlaybackResult.CANCELLED;
        String pack = assets.pickGenderVariant(entry.voice);
        if (pack == null) return PlaybackResult.UNPLAYABLE;
        VoiceManifest manifest = assets.loadManifest(pack);
        if (manifest == null) return PlaybackResult.UNPLAYABLE;
        List<String> keys = entry.keys;
        // The line plays only from its own pack, and only when the manifest has every clip.
        VoiceLine2 line = null;
        // pack is non-null here, so isBlank can't throw. A null or empty key list, or a manifest
        // whose packId differs from the picked pack, leaves line null.
        if (!isBlank(pack) && keys != null && !keys.isEmpty() && Objects.equals(manifest.pack, pack)) {
            boolean allKnown = true;
            for (String key : keys) {
                if (!manifest.clips.containsKey(key)) {
                    allKnown = false;
                    break;
                }
            }
            if (allKnown) line = new VoiceLine2(pack, keys);
        }
        if (line == null) return PlaybackResult.UNPLAYABLE;

        // Resolve and decode every clip; any missing or undecodable clip means
        // UNPLAYABLE and the system voice says the line.
        List<PcmClip> sources = new ArrayList<>();
        for (String url : (List<String>) line.keys) {
            String resolved = assets.resolveClip(line.pack, url);
            // A key the pack can't resolve and a clip that fails to decode both end the line the
            // same way.
            PcmClip source = resolved == null ? null : clip(resolved);
            if (source == null) return PlaybackResult.UNPLAYABLE;
            sources.add(source);
        }
        PcmFormat pcmFormat = NavSupportKt.commonFormat(sources);
        if (pcmFormat == null) {
            Log.w("RouteGuide", "studio line " + line.keys
                    + ": clips of different or unplayable formats, the system voice says it");
            return PlaybackResult.UNPLAYABLE;
        }
        if (cancelled.get()) return PlaybackResult.CANCELLED;

        final PcmFormat format = pcmFormat;
        // Any channel count other than 1 gets the stereo mask.
        final int channelMask = format.channels == 1
                ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // Two minimum buffers, or a quarter second of audio if that is more.
        int minBytes = AudioTrack.getMinBufferSize(format.sampleRate, channelMask,
                AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack rawTrack = null;
        // getMinBufferSize returns a negative error code for an unsupported rate or mask. In that
        // case no track is built and the line is UNPLAYABLE.
        if (minBytes > 0) {
            // A 16-bit frame is channelCount × 2 bytes, so a quarter second is channelCount × 2 ×
            // sampleRate / 4. Mono at 22050 Hz gives 11025 bytes; stereo at 44100 Hz gives 44100.
            int bufferBytes = Math.max(minBytes * 2,
                    format.channels * 2 * format.sampleRate / 4);
            AudioTrack created;
            // The builder throws on parameters the device rejects, and that is handled like a
            // track that failed to initialize.
            try {
                created = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                                .build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setSampleRate(format.sampleRate)
                                .setChannelMask(channelMask)
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .build())
                        .setBufferSizeInBytes(bufferBytes)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .build();
            } catch (Throwable t) {
                created = null;
            }
            if (created != null) {
                // An uninitialized track is released at once and never played.
                if (created.getState() == AudioTrack.STATE_INITIALIZED) rawTrack = created;
                else {
                    try { created.release(); } catch (Throwable t2) { }
                }
            }
        }
        final AudioTrack track = rawTrack;
        if (track == null) return PlaybackResult.UNPLAYABLE;

        AudioTrackHandle handle = new AudioTrackHandle(track);
        PlaybackResult result;
        try {
            try {
                track.play();
                // The cancel check is passed as a supplier, so writing stops mid-line when a newer
                // line arrives. NOT_STARTED maps to UNPLAYABLE so the system voice still says the
                // line.
                switch (NavSupportKt.playAudioChunks(handle,
                        NavSupportKt.trimSilence(sources), format,
                        track.getBufferSizeInFrames(),
                        cancelled::get)) {
                    case PLAYED:
                        result = PlaybackResult.PLAYED;
                        break;
                    case CANCELLED:
                        result = PlaybackResult.CANCELLED;
                        break;
                    case NOT_STARTED:
                        result = PlaybackResult.UNPLAYABLE;
                        break;
                    case BROKEN:
                        result = PlaybackResult.BROKEN;
                        break;
                    default:
                        // IllegalStateException is a RuntimeException, so this lands in the catch
                        // below and is mapped by head position like any other failure.
                        throw new IllegalStateException();
                }
            } catch (RuntimeException failure) {
                Log.w("RouteGuide", "studio line " + line.keys + " failed: " + failure);
                // A head that already moved means the line sounded and then broke.
                long headFrames;
                try {
                    // The head position is an unsigned 32-bit frame count held in an int. Masking
                    // keeps a wrapped value positive, e.g. -1 becomes 4294967295.
                    headFrames = handle.first.getPlaybackHeadPosition() & 0xFFFFFFFFL;
                } catch (Throwable t) {
                    headFrames = 0L;
                }
                // With nothing heard, UNPLAYABLE lets the caller fall back to the system voice;
                // once audio has played, the result is BROKEN.
                result = headFrames > 0L
                    ? PlaybackResult.BROKEN : PlaybackResult.UNPLAYABLE;
            }
        } finally {
            // pause+flush drops queued frames before the release; failures here are ignored.
            try {
                track.pause();
                track.flush();
            } catch (Throwable t) {
            }
            // This is a separate try so release still runs when pause or flush throws.
            try {
                track.release();
            } catch (Throwable t) {
            }
        }
        return result;
    }

    /**
     * Looks the clip up in the shared cache, decoding and caching it on a miss.
     * Clips bigger than the whole budget are not cached; the oldest entries are
     * evicted until the cache is within its bounds again.
     */
    private PcmClip clip(String path) {
        PcmClip clip;
        // Only the lookup holds the lock. Decoding runs outside it, so two players can decode the
        // same path at once.
        synchronized (cache) {
            clip = cache.entries.get(path);
        }
        if (clip == null) {
            clip = readClip(path);
            if (clip != null) {
                synchronized (cache) {
                    // An oversized clip is still returned; it is just not cached.
                    if (clip.bytes.length <= CLIP_CACHE_BUDGET_BYTES) {
                        PcmClip previous = cache.entries.put(path, clip);
                        // A concurrent decode may already have stored this path. Its bytes are
                        // subtracted so each path is counted once in the total.
                        if (previous != null) cache.bytes -= previous.bytes.length;
                        cache.bytes += clip.bytes.length;
                        Iterator<Map.Entry<String, PcmClip>> it = cache.entries.entrySet().iterator();
                        // Entries are removed in the map's iteration order until both bounds hold
                        // or the map runs out.
                        while ((cache.entries.size() > CLIP_CACHE_MAX_ENTRIES || cache.bytes > CLIP_CACHE_BUDGET_BYTES)
                                && it.hasNext()) {
                            cache.bytes -= it.next().getValue().bytes.length;
                            it.remove();
                        }
                    }
                }
            }
        }
        return clip;
    }

    /** Reads one clip and decodes its first audio track to PCM; null when that fails. */
    private PcmClip readClip(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (!openAsset(extractor, path)) return null;
            int track = -1;
            // The first track with an audio/ MIME type is decoded; all other tracks are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) return null;
            MediaFormat trackFormat = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            MediaCodec codec = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
            try {
                codec.configure(trackFormat, null, null, 0);
                codec.start();
                ByteArrayOutputStream pcm = new ByteArrayOutputStream();
                MediaFormat format = decodeToStream(codec, extractor, pcm);
                // A null format (timeout or no input buffer) yields no clip.
                return format == null ? null : createPcmClip(format, pcm.toByteArray());
            } finally {
                // The codec is released even when decoding throws. Any Throwable becomes null,
                // which makes the line UNPLAYABLE.
                codec.release();
            }
        } catch (Throwable t) {
            return null;
        } finally {
            extractor.release();
        }
    }

    /**
     * Drive a codec configured by the caller to completion, appending decoded PCM.
     * Returns the output format, or null when no input buffer is available or the
     * decode takes longer than its time budget.
     */
    public static MediaFormat decodeToStream(MediaCodec codec, MediaExtractor extractor,
                                             ByteArrayOutputStream pcm) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // One deadline covers the whole clip, not each buffer.
        long limit = System.nanoTime() + DECODE_BUDGET_NANOS;
        MediaFormat format = null;
        boolean inputDone = false;
        while (System.nanoTime() < limit) {
            if (!inputDone) {
                // Each attempt waits 10_000 µs = 10 ms, so the loop rechecks the deadline often.
                int inputIndex = codec.dequeueInputBuffer(10_000L);
                if (inputIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inputIndex);
                    if (buffer == null) return null;
                    int size = extractor.readSampleData(buffer, 0);
                    // A negative size marks the end of the samples. An empty buffer carrying the
                    // end-of-stream flag is queued exactly once.
                    if (size < 0) {
                        codec.queueInputBuffer(
                            inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(
                            inputIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            // Output is drained on every pass, even while input continues, so a full output queue
            // can't stall input.
            int outputIndex = codec.dequeueOutputBuffer(info, 10_000L);
            // Other negative indices, such as try-again-later, just loop.
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format = codec.getOutputFormat();
            } else if (outputIndex >= 0) {
                if (info.size > 0) {
                    ByteBuffer out = codec.getOutputBuffer(outputIndex);
                    if (out != null) {
                        // Only the span [offset, offset + size) holds valid PCM.
                        out.position(info.offset);
                        out.limit(info.offset + info.size);
                        byte[] chunk = new byte[info.size];
                        out.get(chunk);
                        pcm.write(chunk);
                    }
                }
                // Every dequeued buffer is returned, empty ones included, or the codec runs out of
                // output buffers.
                codec.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // Falls back to the codec's current format when no format change was reported.
                    return format != null ? format : codec.getOutputFormat();
                }
            }
        }
        Log.w("RouteGuide", "studio clip decoder did not finish in time");
        return null;
    }

    /**
     * Validate and wrap decoder output as a {@link PcmClip}: the stream must be
     * 16-bit PCM and its format must be playable.
     */
    public static PcmClip createPcmClip(MediaFormat format, byte[] pcm) {
        // A missing encoding key is taken as 16-bit.
        int encoding = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
            ? format.getInteger(MediaFormat.KEY_PCM_ENCODING) : AudioFormat.ENCODING_PCM_16BIT;
        if (encoding != AudioFormat.ENCODING_PCM_16BIT) {
            Log.w("RouteGuide", "studio clip decoded to PCM encoding " + encoding
                + ", not 16-bit: the system voice says the line");
            return null;
        }
        // getInteger throws when the sample-rate or channel-count key is absent, and readClip
        // turns that into null.
        PcmFormat pcmFormat = new PcmFormat(
            format.getInteger(MediaFormat.KEY_SAMPLE_RATE),
            format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        PcmClip clip = new PcmClip(pcmFormat, pcm);
        // Reuses the shared format check on a one-clip list, so an unplayable clip is rejected
        // before it is cached.
        return NavSupportKt.commonFormat(Collections.singletonList(clip)) != null ? clip : null;
    }

    /**
     * Abandon the in-flight line by setting its cancellation flag. Safe from any thread.
     */
    public final void cancel() {
        synchronized (lock) {
            // The cancelled flag stays in the field; the next play sets it again, which changes
            // nothing, then replaces it.
            if (cancelFlag != null) cancelFlag.set(true);
        }
    }

    /**
     * Opens an asset and sets it as {@code extractor}'s source: by file descriptor
     * when the asset can be opened as one, otherwise from its bytes read into memory.
     *
     * @return {@code true} when the asset was found and set as the extractor's source.
     */
    public final boolean openAsset(MediaExtractor extractor, String path) throws IOException {
        AssetManager assetManager = assets.assets;
        AssetFileDescriptor descriptor;
        try {
            // openFd works only for assets stored uncompressed. Otherwise it throws and the asset
            // is read into memory instead.
            descriptor = assetManager.openFd(path);
        } catch (Throwable t) {
            descriptor = null;
        }
        if (descriptor != null) {
            try (AssetFileDescriptor fd = descriptor) {
                // Offset and length select the asset's span within the file the descriptor belongs
                // to.
                extractor.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
            return true;
        }
        byte[] file;
        try (InputStream stream = assetManager.open(path)) {
            // available() is only a hint, so the buffer starts at 8192 bytes or more and grows as
            // needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(8192, stream.available()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
            file = out.toByteArray();
        } catch (Throwable t) {
            file = null;
        }
        // An asset that can't be opened either way makes readClip return null.
        if (file == null) return false;
        extractor.setDataSource(new ByteArrayMediaSource(file, 0));
        return true;
    }

    /** True when the string is empty or holds only whitespace or space characters. */
    private static boolean isBlank(String s) {
        // s must be non-null, and an empty string counts as blank. isSpaceChar also catches
        // no-break spaces, which isWhitespace excludes.
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) return false;
        }
        return true;
    }
}
