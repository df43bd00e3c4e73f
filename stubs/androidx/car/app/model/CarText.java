// Stand-in for the Car App Library's CarText (the library is not served)
package androidx.car.app.model;

import java.util.Objects;

/** A text for the host; spans such as {@link DistanceSpan} are kept. */
public final class CarText {
    private final CharSequence text;

    private CarText(CharSequence text) {
        this.text = text;
    }

    public static CarText create(CharSequence text) {
        return new CarText(Objects.requireNonNull(text));
    }

    public static boolean isNullOrEmpty(CarText carText) {
        return carText == null || carText.isEmpty();
    }

    public boolean isEmpty() {
        return text.length() == 0;
    }

    /** The text with its spans. */
    public CharSequence toCharSequence() {
        return text;
    }

    @Override
    public String toString() {
        return text.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CarText && ((CarText) o).text.toString().equals(text.toString());
    }

    @Override
    public int hashCode() {
        return text.toString().hashCode();
    }
}
