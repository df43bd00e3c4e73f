/*
 * Immutable voice status snapshot: readiness and locale-match flags, locale and voice names,
 * whether the voice still needs downloading, an error text and a studio value. The four strings
 * may be null, and equals and hashCode treat null as an ordinary value. toString labels the object
 * Status.
 */
package app.nav;

import java.util.Objects;

public final class Status2 {
    public final boolean ready;
    public final boolean matched;
    public final String locale;

    public final String voice;

    public final boolean voiceNeedsDownload;
    public final String error;

    public final String studio;

    public Status2(boolean ready, boolean matched, String locale, String voice, boolean voiceNeedsDownload, String error, String studio) {
        this.ready = ready;
        this.matched = matched;
        this.locale = locale;
        this.voice = voice;
        this.voiceNeedsDownload = voiceNeedsDownload;
        this.error = error;
        this.studio = studio;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Status2)) return false;
        Status2 that = (Status2) other;
        // The booleans are compared with == and the strings with Objects.equals, so two snapshots
        // whose errors are both null are equal.
        return this.ready == that.ready
                && this.matched == that.matched
                && Objects.equals(this.locale, that.locale)
                && Objects.equals(this.voice, that.voice)
                && this.voiceNeedsDownload == that.voiceNeedsDownload
                && Objects.equals(this.error, that.error)
                && Objects.equals(this.studio, that.studio);
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain in field order; each null string adds 0 before the next multiply.
        int result = Boolean.hashCode(ready);
        result = 31 * result + Boolean.hashCode(matched);
        result = 31 * result + (locale == null ? 0 : locale.hashCode());
        result = 31 * result + (voice == null ? 0 : voice.hashCode());
        result = 31 * result + Boolean.hashCode(voiceNeedsDownload);
        result = 31 * result + (error == null ? 0 : error.hashCode());
        result = 31 * result + (studio == null ? 0 : studio.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Status(ready=" + ready + ", matched=" + matched + ", locale=" + locale
                + ", voice=" + voice + ", voiceNeedsDownload=" + voiceNeedsDownload
                + ", error=" + error + ", studio=" + studio + ")";
    }
}
