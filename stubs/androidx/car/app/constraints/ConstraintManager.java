// Stand-in for the Car App Library's ConstraintManager (the library is not served): how many items the
// car host lets a template show.
package androidx.car.app.constraints;

import androidx.car.app.CarContext;

public class ConstraintManager {
    public static final int CONTENT_LIMIT_TYPE_LIST = 0;
    public static final int CONTENT_LIMIT_TYPE_GRID = 1;
    public static final int CONTENT_LIMIT_TYPE_PLACE_LIST = 2;
    public static final int CONTENT_LIMIT_TYPE_ROUTE_LIST = 3;
    public static final int CONTENT_LIMIT_TYPE_PANE = 4;

    private final CarContext carContext;

    /** Made by CarContext for its session. */
    public ConstraintManager(CarContext carContext) {
        this.carContext = carContext;
    }

    /** The stand-in's host reports the usual limits of a car screen. */
    public int getContentLimit(int contentLimitType) {
        switch (contentLimitType) {
            case CONTENT_LIMIT_TYPE_LIST:
            case CONTENT_LIMIT_TYPE_GRID:
            case CONTENT_LIMIT_TYPE_PLACE_LIST:
                return 6;
            case CONTENT_LIMIT_TYPE_ROUTE_LIST:
                return 3;
            case CONTENT_LIMIT_TYPE_PANE:
                return 4;
            default:
                throw new IllegalArgumentException("Unknown content limit type: " + contentLimitType);
        }
    }
}
