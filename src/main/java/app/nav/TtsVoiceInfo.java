/*
 * Immutable description of one text-to-speech voice: name, language, country, quality and latency
 * levels, and network and not-installed flags. Equality compares all seven fields. The hash folds
 * them in declared order through HashCombiner, passing 31 at each step, so equal values hash
 * alike. TtsEngine reads the name, quality and network of the voice that VoiceSelector picks.
 */
package app.nav;

import app.util.HashCombiner;

import kotlin.jvm.internal.Intrinsics;

public final class TtsVoiceInfo {
    public final String name;
    public final String language;
    public final String country;
    public final int quality;
    public final int latency;
    public final boolean network;
    public final boolean notInstalled;

    public TtsVoiceInfo(String name, String language, String country, int quality, int latency, boolean network, boolean notInstalled) {
        this.name = name;
        this.language = language;
        this.country = country;
        this.quality = quality;
        this.latency = latency;
        this.network = network;
        this.notInstalled = notInstalled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TtsVoiceInfo)) {
            return false;
        }
        TtsVoiceInfo other = (TtsVoiceInfo) obj;
        if (!Intrinsics.areEqual(this.name, other.name) || !Intrinsics.areEqual(this.language, other.language) || !Intrinsics.areEqual(this.country, other.country) || this.quality != other.quality || this.latency != other.latency || this.network != other.network || this.notInstalled != other.notInstalled) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // name.hashCode() is called directly, so hashing requires a non-null name.
        return Boolean.hashCode(this.notInstalled) + HashCombiner.mixBoolean(HashCombiner.mixInt(this.latency, HashCombiner.mixInt(this.quality, HashCombiner.mixString(HashCombiner.mixString(this.name.hashCode() * 31, 31, this.language), 31, this.country), 31), 31), this.network, 31);
    }

    @Override
    public final String toString() {
        return "TtsVoiceInfo(name=" + this.name + ", language=" + this.language + ", country=" + this.country + ", quality=" + this.quality + ", latency=" + this.latency + ", network=" + this.network + ", notInstalled=" + this.notInstalled + ")";
    }
}
