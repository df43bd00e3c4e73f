/*
 * Value type pairing a required title with an optional text. Equality, hashing and the string form
 * are all defined over both fields.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class PhoneNotice {
    public final String text;
    public final String title;

    public PhoneNotice(String title, String text) {
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        // text may be null, and equals and hashCode accept that: two notices with the same title
        // and null text are equal.
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhoneNotice)) {
            return false;
        }
        PhoneNotice phoneNotice = (PhoneNotice) obj;
        if (!Intrinsics.areEqual(this.title, phoneNotice.title) || !Intrinsics.areEqual(this.text, phoneNotice.text)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination: a title hash h with null text gives 31 * h + 0.
        int hashCode = this.title.hashCode() * 31;
        String text = this.text;
        return hashCode + (text == null ? 0 : text.hashCode());
    }

    @Override
    public final String toString() {
        return HashCombiner.concat("PhoneNotice(title=", this.title, ", text=", this.text, ")");
    }
}
