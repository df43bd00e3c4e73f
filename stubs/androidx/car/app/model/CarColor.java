// Stand-in for the Car App Library's CarColor (the library is not served)
package androidx.car.app.model;

/** A color the host maps onto its palette; custom colors carry a light and a dark value. */
public final class CarColor {
    public static final int TYPE_CUSTOM = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_PRIMARY = 2;
    public static final int TYPE_SECONDARY = 3;
    public static final int TYPE_RED = 4;
    public static final int TYPE_GREEN = 5;
    public static final int TYPE_BLUE = 6;
    public static final int TYPE_YELLOW = 7;

    public static final CarColor DEFAULT = new CarColor(TYPE_DEFAULT, 0, 0);
    public static final CarColor PRIMARY = new CarColor(TYPE_PRIMARY, 0, 0);
    public static final CarColor SECONDARY = new CarColor(TYPE_SECONDARY, 0, 0);
    public static final CarColor RED = new CarColor(TYPE_RED, 0, 0);
    public static final CarColor GREEN = new CarColor(TYPE_GREEN, 0, 0);
    public static final CarColor BLUE = new CarColor(TYPE_BLUE, 0, 0);
    public static final CarColor YELLOW = new CarColor(TYPE_YELLOW, 0, 0);

    private final int type;
    private final int color;
    private final int colorDark;

    private CarColor(int type, int color, int colorDark) {
        this.type = type;
        this.color = color;
        this.colorDark = colorDark;
    }

    public static CarColor createCustom(int color, int colorDark) {
        return new CarColor(TYPE_CUSTOM, color, colorDark);
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public int getColorDark() {
        return colorDark;
    }

    /**
     * Unlike the library's CarColor, this stub overrides neither equals nor hashCode, so two
     * custom colors with equal values compare unequal; only the shared presets match, by identity.
     */
    @Override
    public String toString() {
        return "[type: " + type + ", color: " + color + ", dark: " + colorDark + "]";
    }
}
