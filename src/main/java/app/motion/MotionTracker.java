package app.motion;

/** Whether the user was off the route at the last assessment, so that leaving it is seen once. */
public final class MotionTracker {
    public boolean offRoute;

    /** Records the new state; true when the user has just left the route. */
    public final boolean update(boolean offRoute) {
        boolean left = offRoute && !this.offRoute;
        this.offRoute = offRoute;
        return left;
    }
}
