package app.nav;

/** Decoded 16-bit little-endian PCM audio, whole frames, in its format. */
public final class PcmClip {
    public final PcmFormat format;
    public final byte[] bytes;

    public PcmClip(PcmFormat format, byte[] bytes) {
        this.format = format;
        this.bytes = bytes;
    }

    /** The number of frames: two bytes per sample, one sample per channel. */
    public long frameCount() {
        return this.bytes.length / (this.format.channels * 2L);
    }
}
