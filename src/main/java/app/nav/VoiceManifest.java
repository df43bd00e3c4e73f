package app.nav;

/**
 * A loaded voice-pack manifest: its language and its clip keys mapped to file paths.
 */
public final class VoiceManifest {
    public final String pack;
    public final String language;
    public final T3.f_2 clips;

    public VoiceManifest(String pack, String language, T3.f_2 clips) {
        this.pack = pack;
        this.language = language;
        this.clips = clips;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equality compares pack, language and clips. The same object is always equal to
            // itself.
            return (obj instanceof VoiceManifest) && g4.j_2.a(this.pack, ((VoiceManifest) obj).pack) && g4.j_2.a(this.language, ((VoiceManifest) obj).language) && this.clips.equals(((VoiceManifest) obj).clips);
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash combines pack, language and clips, the same fields equals compares, so equal
        // manifests hash alike.
        return this.clips.hashCode() + f.f_2.c(this.pack.hashCode() * 31, 31, this.language);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Manifest(pack=" + this.pack + ", language=" + this.language + ", clips=" + this.clips + ')';
    }
}
