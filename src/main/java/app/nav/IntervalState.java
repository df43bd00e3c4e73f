package app.nav;

/**
 * A mutable holder. start and end are boxed and may be null.
 */
public final class IntervalState {
    public Long start;
    public Long end;
    public boolean closed;
    public RoutePoint startPoint;
    public RoutePoint endPoint;
}
