// Stand-in for the Car App Library's Destination (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import androidx.car.app.model.CarText;
import java.util.Objects;

/** A place the trip goes to: a name and/or an address, and an image. */
public final class Destination {
    private final CarText name;
    private final CarText address;
    private final CarIcon image;

    private Destination(Builder b) {
        this.name = b.name;
        this.address = b.address;
        this.image = b.image;
    }

    public CarText getName() {
        return name;
    }

    public CarText getAddress() {
        return address;
    }

    public CarIcon getImage() {
        return image;
    }

    @Override
    public String toString() {
        return "[name: " + name + ", address: " + address + "]";
    }

    public static final class Builder {
        CarText name;
        CarText address;
        CarIcon image;

        public Builder() {
        }

        public Builder setName(CharSequence name) {
            this.name = CarText.create(Objects.requireNonNull(name));
            return this;
        }

        public Builder setAddress(CharSequence address) {
            this.address = CarText.create(Objects.requireNonNull(address));
            return this;
        }

        public Builder setImage(CarIcon image) {
            this.image = Objects.requireNonNull(image);
            return this;
        }

        /** @throws IllegalStateException if both the name and the address are empty */
        public Destination build() {
            if (CarText.isNullOrEmpty(name) && CarText.isNullOrEmpty(address)) {
                throw new IllegalStateException("Both name and address cannot be null or empty");
            }
            return new Destination(this);
        }
    }
}
