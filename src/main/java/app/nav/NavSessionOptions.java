/*
 * Carries the settings for one navigation session: the simulate flag, simulated speed and start
 * offset, voice locale, voice pack name and voice clip map. equals and hashCode compare all six
 * fields by value, with the doubles compared through Double.compare.
 */
package app.nav;

import app.util.HashCombiner;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class NavSessionOptions {
    public final boolean simulate;
    public final double speedKmh;
    public final double startOffsetMeters;
    public final Locale voiceLocale;
    public final String voicePack;
    /**
     * Declared as Object although the constructor takes a Map. equals and hashCode call its own
     * methods directly, so it must be non-null.
     */
    public final Object voiceClips;

    public NavSessionOptions(boolean simulate, double speedKmh, double startOffsetMeters,
                             Locale voiceLocale, String voicePack, Map voiceClips) {
        this.simulate = simulate;
        this.speedKmh = speedKmh;
        this.startOffsetMeters = startOffsetMeters;
        this.voiceLocale = voiceLocale;
        this.voicePack = voicePack;
        this.voiceClips = voiceClips;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NavSessionOptions)) return false;
        NavSessionOptions that = (NavSessionOptions) other;
        // Double.compare makes two NaN values compare equal and makes 0.0 differ from -0.0.
        return this.simulate == that.simulate
                && Double.compare(this.speedKmh, that.speedKmh) == 0
                && Double.compare(this.startOffsetMeters, that.startOffsetMeters) == 0
                && Objects.equals(this.voiceLocale, that.voiceLocale)
                && Objects.equals(this.voicePack, that.voicePack)
                && this.voiceClips.equals(that.voiceClips);
    }

    @Override
    public final int hashCode() {
        int result = Boolean.hashCode(simulate) * 31;
        result = HashCombiner.combineDouble(speedKmh, result, 31);
        result = HashCombiner.combineDouble(startOffsetMeters, result, 31);
        // voiceLocale must be non-null at this point; voicePack may be null, and then it adds 0.
        result = (voiceLocale.hashCode() + result) * 31;
        result = (result + (voicePack == null ? 0 : voicePack.hashCode())) * 31;
        return voiceClips.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "NavSessionOptions(simulate=" + simulate + ", speedKmh=" + speedKmh + ", startOffsetMeters="
                + startOffsetMeters + ", voiceLocale=" + voiceLocale + ", voicePack=" + voicePack
                + ", voiceClips=" + voiceClips + ")";
    }
}
