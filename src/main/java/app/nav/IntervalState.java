/*
 * Mutable holder of interval timestamps, a suppression flag and two statuses.
 */
package app.nav;

public final class IntervalState {
    public Long startedAt;
    public Long lastFixAt;
    public boolean suppressed;
    public GpsLossReason reportedStatus;
    public GpsLossReason currentStatus;
}
