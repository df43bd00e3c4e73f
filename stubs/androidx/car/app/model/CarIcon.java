// Stand-in for the Car App Library's CarIcon (the library is not served)
package androidx.car.app.model;

import androidx.core.graphics.drawable.IconCompat;
import java.util.Objects;

/** An image for the host: an app icon (type custom) or one of the host's own icons. */
public final class CarIcon {
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_BACK = 3;
    public static final int TYPE_ALERT = 4;
    public static final int TYPE_APP_ICON = 5;
    public static final int TYPE_ERROR = 6;
    public static final int TYPE_PAN = 7;

    public static final CarIcon BACK = new CarIcon(null, null, TYPE_BACK);
    public static final CarIcon ALERT = new CarIcon(null, null, TYPE_ALERT);
    public static final CarIcon APP_ICON = new CarIcon(null, null, TYPE_APP_ICON);
    public static final CarIcon ERROR = new CarIcon(null, null, TYPE_ERROR);
    public static final CarIcon PAN = new CarIcon(null, null, TYPE_PAN);

    private final IconCompat icon;
    private final CarColor tint;
    private final int type;

    private CarIcon(IconCompat icon, CarColor tint, int type) {
        this.icon = icon;
        this.tint = tint;
        this.type = type;
    }

    public IconCompat getIcon() {
        return icon;
    }

    public CarColor getTint() {
        return tint;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "[type: " + type + ", tint: " + tint + "]";
    }

    /** Builds a custom icon from an {@link IconCompat}. */
    public static final class Builder {
        private final IconCompat icon;
        private CarColor tint;

        public Builder(IconCompat icon) {
            this.icon = Objects.requireNonNull(icon);
        }

        public Builder setTint(CarColor tint) {
            this.tint = Objects.requireNonNull(tint);
            return this;
        }

        public CarIcon build() {
            return new CarIcon(icon, tint, TYPE_CUSTOM);
        }
    }
}
