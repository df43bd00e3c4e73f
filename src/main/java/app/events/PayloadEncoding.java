package app.events;

import com.google.android.datatransport.Encoding;

/** The data transport encoding of the given name ("proto", "json"); two of one name are equal. */
public final class PayloadEncoding {
    public final Encoding encoding;

    public PayloadEncoding(String name) {
        this.encoding = Encoding.of(name);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PayloadEncoding && encoding.equals(((PayloadEncoding) other).encoding);
    }

    @Override
    public int hashCode() {
        return encoding.hashCode();
    }
}
