package app.car;

import app.nav.GeoPoint;

/**
 * The road a car fix was matched to by a "roadInfo" reply: its speed limit and country, where the
 * match was made, the heading there, how far from that point the answer stays valid, and when it
 * arrived (elapsed-realtime ms).
 */
public final class FixRecord {
    public final CarSpeedLimit limit;
    public final String country;
    public final GeoPoint location;
    public final Double heading;
    /** Metres around location in which the match still applies (the reply's valid_for_m). */
    public final double accuracyM;
    public final long time;

    public FixRecord(CarSpeedLimit limit, String country, GeoPoint location, Double heading, double accuracyM, long time) {
        this.limit = limit;
        this.country = country;
        this.location = location;
        this.heading = heading;
        this.accuracyM = accuracyM;
        this.time = time;
    }
}
