// Stand-in for the Car App Library's Maneuver (the library is not served)
package androidx.car.app.navigation.model;

import androidx.car.app.model.CarIcon;
import java.util.Objects;

/** A maneuver the driver has to make: its type, roundabout exit number/angle and icon. */
public final class Maneuver {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_DEPART = 1;
    public static final int TYPE_NAME_CHANGE = 2;
    public static final int TYPE_KEEP_LEFT = 3;
    public static final int TYPE_KEEP_RIGHT = 4;
    public static final int TYPE_TURN_SLIGHT_LEFT = 5;
    public static final int TYPE_TURN_SLIGHT_RIGHT = 6;
    public static final int TYPE_TURN_NORMAL_LEFT = 7;
    public static final int TYPE_TURN_NORMAL_RIGHT = 8;
    public static final int TYPE_TURN_SHARP_LEFT = 9;
    public static final int TYPE_TURN_SHARP_RIGHT = 10;
    public static final int TYPE_U_TURN_LEFT = 11;
    public static final int TYPE_U_TURN_RIGHT = 12;
    public static final int TYPE_ON_RAMP_SLIGHT_LEFT = 13;
    public static final int TYPE_ON_RAMP_SLIGHT_RIGHT = 14;
    public static final int TYPE_ON_RAMP_NORMAL_LEFT = 15;
    public static final int TYPE_ON_RAMP_NORMAL_RIGHT = 16;
    public static final int TYPE_ON_RAMP_SHARP_LEFT = 17;
    public static final int TYPE_ON_RAMP_SHARP_RIGHT = 18;
    public static final int TYPE_ON_RAMP_U_TURN_LEFT = 19;
    public static final int TYPE_ON_RAMP_U_TURN_RIGHT = 20;
    public static final int TYPE_OFF_RAMP_SLIGHT_LEFT = 21;
    public static final int TYPE_OFF_RAMP_SLIGHT_RIGHT = 22;
    public static final int TYPE_OFF_RAMP_NORMAL_LEFT = 23;
    public static final int TYPE_OFF_RAMP_NORMAL_RIGHT = 24;
    public static final int TYPE_FORK_LEFT = 25;
    public static final int TYPE_FORK_RIGHT = 26;
    public static final int TYPE_MERGE_LEFT = 27;
    public static final int TYPE_MERGE_RIGHT = 28;
    public static final int TYPE_MERGE_SIDE_UNSPECIFIED = 29;
    public static final int TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW = 32;
    public static final int TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW_WITH_ANGLE = 33;
    public static final int TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW = 34;
    public static final int TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE = 35;
    public static final int TYPE_STRAIGHT = 36;
    public static final int TYPE_FERRY_BOAT = 37;
    public static final int TYPE_FERRY_TRAIN = 38;
    public static final int TYPE_DESTINATION = 39;
    public static final int TYPE_DESTINATION_STRAIGHT = 40;
    public static final int TYPE_DESTINATION_LEFT = 41;
    public static final int TYPE_DESTINATION_RIGHT = 42;
    public static final int TYPE_ROUNDABOUT_ENTER_CW = 43;
    public static final int TYPE_ROUNDABOUT_EXIT_CW = 44;
    public static final int TYPE_ROUNDABOUT_ENTER_CCW = 45;
    public static final int TYPE_ROUNDABOUT_EXIT_CCW = 46;

    private final int type;
    private final int roundaboutExitNumber;
    private final int roundaboutExitAngle;
    private final CarIcon icon;

    private Maneuver(int type, int roundaboutExitNumber, int roundaboutExitAngle, CarIcon icon) {
        this.type = type;
        this.roundaboutExitNumber = roundaboutExitNumber;
        this.roundaboutExitAngle = roundaboutExitAngle;
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public int getRoundaboutExitNumber() {
        return roundaboutExitNumber;
    }

    public int getRoundaboutExitAngle() {
        return roundaboutExitAngle;
    }

    public CarIcon getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return "[type: " + type + ", exit #: " + roundaboutExitNumber + ", exit angle: " + roundaboutExitAngle + "]";
    }

    /** Type checks the builder runs; public here because the callers run them too. Types 30 and 31 are not defined here, so they are not valid. */
    public static boolean isValidType(int type) {
        return type >= TYPE_UNKNOWN && type <= TYPE_ROUNDABOUT_EXIT_CCW && type != 30 && type != 31;
    }

    public static boolean isValidTypeWithExitNumber(int type) {
        return type >= TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW && type <= TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE;
    }

    public static boolean isValidTypeWithExitAngle(int type) {
        return type == TYPE_ROUNDABOUT_ENTER_AND_EXIT_CW_WITH_ANGLE || type == TYPE_ROUNDABOUT_ENTER_AND_EXIT_CCW_WITH_ANGLE;
    }

    public static boolean isExitNumberRequired(int type) {
        return isValidTypeWithExitNumber(type);
    }

    public static final class Builder {
        private final int type;
        private boolean hasExitNumber;
        private int roundaboutExitNumber;
        private boolean hasExitAngle;
        private int roundaboutExitAngle;
        private CarIcon icon;

        /** @throws IllegalArgumentException if the type is not one of the TYPE_ constants */
        public Builder(int type) {
            if (!isValidType(type)) {
                throw new IllegalArgumentException("Maneuver must have a valid type");
            }
            this.type = type;
        }

        /** @throws IllegalArgumentException if the type has no exit number, or the number is below 1 */
        public Builder setRoundaboutExitNumber(int roundaboutExitNumber) {
            if (!isValidTypeWithExitNumber(type)) {
                throw new IllegalArgumentException("Maneuver does not include roundaboutExitNumber");
            }
            if (roundaboutExitNumber < 1) {
                throw new IllegalArgumentException("Maneuver must include a valid exit number");
            }
            this.hasExitNumber = true;
            this.roundaboutExitNumber = roundaboutExitNumber;
            return this;
        }

        /** @throws IllegalArgumentException if the type has no exit angle, or the angle is not in 1..360 */
        public Builder setRoundaboutExitAngle(int roundaboutExitAngle) {
            if (!isValidTypeWithExitAngle(type)) {
                throw new IllegalArgumentException("Maneuver does not include roundaboutExitAngle");
            }
            if (roundaboutExitAngle < 1 || roundaboutExitAngle > 360) {
                throw new IllegalArgumentException("Maneuver must include a valid exit angle");
            }
            this.hasExitAngle = true;
            this.roundaboutExitAngle = roundaboutExitAngle;
            return this;
        }

        public Builder setIcon(CarIcon icon) {
            // This stub keeps any non-null icon. The Car App Library also checks the icon against
            // its default icon constraints and throws if it breaks them.
            this.icon = Objects.requireNonNull(icon);
            return this;
        }

        /** @throws IllegalArgumentException if the type needs an exit number or angle that is not set */
        public Maneuver build() {
            if (isExitNumberRequired(type) && !hasExitNumber) {
                throw new IllegalArgumentException("Maneuver missing roundaboutExitNumber");
            }
            if (isValidTypeWithExitAngle(type) && !hasExitAngle) {
                throw new IllegalArgumentException("Maneuver missing roundaboutExitAngle");
            }
            return new Maneuver(type, roundaboutExitNumber, roundaboutExitAngle, icon);
        }
    }
}
