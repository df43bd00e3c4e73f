// Stand-in for the Car App Library's LaneDirection (the library is not served)
package androidx.car.app.navigation.model;

/** One arrow of a lane: its shape and whether it is on the route. */
public final class LaneDirection {
    public static final int SHAPE_UNKNOWN = 1;
    public static final int SHAPE_STRAIGHT = 2;
    public static final int SHAPE_SLIGHT_LEFT = 3;
    public static final int SHAPE_SLIGHT_RIGHT = 4;
    public static final int SHAPE_NORMAL_LEFT = 5;
    public static final int SHAPE_NORMAL_RIGHT = 6;
    public static final int SHAPE_SHARP_LEFT = 7;
    public static final int SHAPE_SHARP_RIGHT = 8;
    public static final int SHAPE_U_TURN_LEFT = 9;
    public static final int SHAPE_U_TURN_RIGHT = 10;

    private final int shape;
    private final boolean recommended;

    private LaneDirection(int shape, boolean recommended) {
        this.shape = shape;
        this.recommended = recommended;
    }

    public static LaneDirection create(int shape, boolean isRecommended) {
        return new LaneDirection(shape, isRecommended);
    }

    public int getShape() {
        return shape;
    }

    public boolean isRecommended() {
        return recommended;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LaneDirection && ((LaneDirection) o).shape == shape
                && ((LaneDirection) o).recommended == recommended;
    }

    @Override
    public int hashCode() {
        return shape * 2 + (recommended ? 1 : 0);
    }

    @Override
    public String toString() {
        return "[shape: " + shape + ", isRecommended: " + recommended + "]";
    }
}
