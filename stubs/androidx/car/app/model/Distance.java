// Stand-in for the Car App Library's Distance (the library is not served)
package androidx.car.app.model;

/** A distance with the unit it is shown in. */
public final class Distance {
    public static final int UNIT_METERS = 1;
    public static final int UNIT_KILOMETERS = 2;
    public static final int UNIT_KILOMETERS_P1 = 3;
    public static final int UNIT_MILES = 4;
    public static final int UNIT_MILES_P1 = 5;
    public static final int UNIT_FEET = 6;
    public static final int UNIT_YARDS = 7;

    private final double displayDistance;
    private final int displayUnit;

    private Distance(double displayDistance, int displayUnit) {
        this.displayDistance = displayDistance;
        this.displayUnit = displayUnit;
    }

    /** @throws IllegalArgumentException if the distance is negative or the unit unknown */
    public static Distance create(double displayDistance, int displayUnit) {
        if (displayDistance < 0) {
            throw new IllegalArgumentException("displayDistance must be a positive value");
        }
        if (displayUnit < UNIT_METERS || displayUnit > UNIT_YARDS) {
            throw new IllegalArgumentException("Invalid display unit: " + displayUnit);
        }
        return new Distance(displayDistance, displayUnit);
    }

    public double getDisplayDistance() {
        return displayDistance;
    }

    public int getDisplayUnit() {
        return displayUnit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Distance && ((Distance) o).displayDistance == displayDistance
                && ((Distance) o).displayUnit == displayUnit;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(displayDistance) * 31 + displayUnit;
    }

    @Override
    public String toString() {
        return "[" + displayDistance + " unit: " + displayUnit + "]";
    }
}
