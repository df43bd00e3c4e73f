/*
 * Value type for a parsed voice-pack manifest: the pack name, its language and a MapBuilder of
 * clip keys to file paths. Equality needs all three to match, with the clip maps compared as maps,
 * so entry order doesn't matter.
 */
package app.nav;

import app.util.HashCombiner;

import kotlin.collections.builders.MapBuilder;
import kotlin.jvm.internal.Intrinsics;

/**
 * A loaded voice-pack manifest: its language and its clip keys mapped to file paths.
 */
public final class VoiceManifest {
    public final String pack;
    public final String language;
    public final MapBuilder clips;

    public VoiceManifest(String pack, String language, MapBuilder clips) {
        this.pack = pack;
        this.language = language;
        this.clips = clips;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VoiceManifest) && Intrinsics.areEqual(this.pack, ((VoiceManifest) obj).pack) && Intrinsics.areEqual(this.language, ((VoiceManifest) obj).language) && this.clips.equals(((VoiceManifest) obj).clips);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Multiplies the pack hash by 31, mixes in the language through HashCombiner.mixString,
        // then adds the clip map's hash.
        return this.clips.hashCode() + HashCombiner.mixString(this.pack.hashCode() * 31, 31, this.language);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Manifest(pack=" + this.pack + ", language=" + this.language + ", clips=" + this.clips + ')';
    }
}
