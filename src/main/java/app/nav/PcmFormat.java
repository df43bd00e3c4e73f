package app.nav;

/**
 * The format of 16-bit PCM audio: frames per second and channels per frame. Two formats are
 * equal when both values are.
 */
public final class PcmFormat {
    public final int sampleRate;
    public final int channels;

    public PcmFormat(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PcmFormat)) return false;
        PcmFormat that = (PcmFormat) other;
        return this.sampleRate == that.sampleRate && this.channels == that.channels;
    }

    @Override
    public int hashCode() {
        return this.sampleRate * 31 + this.channels;
    }
}
