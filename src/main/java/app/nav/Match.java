package app.nav;

/** Where a position snaps onto a RoutePolyline: distance along it, offset from it, segment heading. */
public final class Match {
    public final double alongM;
    public final double offM;
    public final double heading;

    public Match(double alongM, double offM, double heading) {
        this.alongM = alongM;
        this.offM = offM;
        this.heading = heading;
    }
}
