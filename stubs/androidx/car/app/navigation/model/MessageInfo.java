// Stand-in for the Car App Library's MessageInfo (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import java.util.Objects;

/** A message in the navigation info panel, e.g. on arrival. */
public final class MessageInfo implements NavigationInfo {
    private final CarText title;
    private final CarText text;
    private final CarIcon image;

    private MessageInfo(Builder b) {
        this.title = b.title;
        this.text = b.text;
        this.image = b.image;
    }

    public CarText getTitle() {
        return title;
    }

    public CarText getText() {
        return text;
    }

    public CarIcon getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "MessageInfo[title: " + title + ", text: " + text + "]";
    }

    public static final class Builder {
        CarText title;
        CarText text;
        CarIcon image;

        public Builder(CharSequence title) {
            this(CarText.create(Objects.requireNonNull(title)));
        }

        public Builder(CarText title) {
            this.title = Objects.requireNonNull(title);
        }

        public Builder setTitle(CharSequence title) {
            this.title = CarText.create(Objects.requireNonNull(title));
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = CarText.create(Objects.requireNonNull(text));
            return this;
        }

        public Builder setText(CarText text) {
            this.text = Objects.requireNonNull(text);
            return this;
        }

        public Builder setImage(CarIcon image) {
            // This stub stores any non-null image. The library also checks the image against its
            // default icon constraints and throws if it breaks them.
            this.image = Objects.requireNonNull(image);
            return this;
        }

        public MessageInfo build() {
            return new MessageInfo(this);
        }
    }
}
