/*
 * Immutable value for one utterance: its text, its locale, an optional list of clips and an
 * optional voice pack name. Equality and hashing cover all four fields, so two instances with the
 * same content compare equal and hash alike.
 */
package app.nav;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class FreeDriveSay {
    public final String text;
    public final Locale locale;
    public final List clips;
    public final String voicePack;

    public FreeDriveSay(String text, Locale locale, List clips, String voicePack) {
        // Only locale is checked here, so a null locale fails at construction rather than later in
        // hashCode.
        Intrinsics.checkNotNullParameter(locale, "locale");
        this.text = text;
        this.locale = locale;
        this.clips = clips;
        this.voicePack = voicePack;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FreeDriveSay)) {
            return false;
        }
        FreeDriveSay other = (FreeDriveSay) obj;
        if (Intrinsics.areEqual(this.text, other.text)) {
            if (!Intrinsics.areEqual(this.locale, other.locale)) {
                return false;
            }
            if (Intrinsics.areEqual(this.clips, other.clips)) {
                return Intrinsics.areEqual(this.voicePack, other.voicePack);
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((text*31 + locale)*31 + clips)*31 + voicePack, with a null clips or
        // voicePack counting as 0.
        int iHashCode = (this.locale.hashCode() + (this.text.hashCode() * 31)) * 31;
        List list = this.clips;
        int iHashCode2 = (iHashCode + (list == null ? 0 : list.hashCode())) * 31;
        String str = this.voicePack;
        return iHashCode2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "FreeDriveSay(text=" + this.text + ", locale=" + this.locale + ", clips=" + this.clips + ", voicePack=" + this.voicePack + ")";
    }
}
