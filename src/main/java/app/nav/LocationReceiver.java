/*
 * Screens each Android location update and forwards the usable ones into a coroutine channel, with
 * speed and bearing cleaned up. onLocationChanged wraps the fix in a RawFix and picks the first
 * rejection verdict that applies, or ACCEPTED. Only for accepted fixes does it derive speed and
 * bearing and update the shared BridgeHolder state: primary holds the last accepted fix, secondary
 * the time of the last accepted GPS fix, and extra a deque of recent accepted fixes. Rejections
 * are logged in samples. Accepted fixes go to sink as an adjusted copy of the Location.
 */
package app.nav;

import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import app.bridge.BridgeHolder;
import app.camera.di.ComponentProvider;

import kotlin.collections.ArrayDeque;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class LocationReceiver implements LocationListener {
    public final BridgeHolder tracker;
    public final ComponentProvider stats;
    public final ProducerScope sink;

    public LocationReceiver(BridgeHolder tracker, ComponentProvider stats, ProducerScope sink) {
        this.tracker = tracker;
        this.stats = stats;
        this.sink = sink;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Reads the same clock as getElapsedRealtimeNanos, so "now minus fix time" gives the fix's
        // age in milliseconds.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        FixResult result;
        String string = location.getProvider();
        if (string == null) {
            string = "";
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        Float accuracy = location.hasAccuracy() ? Float.valueOf(location.getAccuracy()) : null;
        Float speed = location.hasSpeed() ? Float.valueOf(location.getSpeed()) : null;
        Float bearing = location.hasBearing() ? Float.valueOf(location.getBearing()) : null;
        long elapsedMs = location.getElapsedRealtimeNanos() / 1000000;
        RawFix rawFix = new RawFix(string, latitude, longitude, accuracy, speed, bearing, elapsedMs);

        BridgeHolder holder = this.tracker;
        ArrayDeque history = (ArrayDeque) holder.extra;
        FixVerdict verdict;
        // Checks run in this order, and the first failing check decides the verdict.
        if (!string.equals("gps") && !string.equals("network")) {
            verdict = FixVerdict.UNKNOWN_PROVIDER;
        } else if (!(Math.abs(latitude) <= Double.MAX_VALUE) || !(Math.abs(longitude) <= Double.MAX_VALUE) || Math.abs(latitude) > 90.0 || Math.abs(longitude) > 180.0 || (latitude == 0.0d && longitude == 0.0d)) {
            verdict = FixVerdict.INVALID_COORDINATE;
        } else if (accuracy == null) {
            verdict = FixVerdict.NO_ACCURACY;
        } else if (accuracy.floatValue() > 50.0f || Float.isNaN(accuracy.floatValue())) {
            verdict = FixVerdict.INACCURATE;
        } else if (elapsedRealtime - elapsedMs > 10000L) {
            verdict = FixVerdict.TOO_OLD;
        } else {
            verdict = null;
            RawFix last = (RawFix) holder.primary;
            // Timestamps must strictly increase past the last accepted fix, so a repeat with the
            // same time is rejected.
            if (last != null && elapsedMs <= last.elapsedMs) {
                verdict = FixVerdict.OUT_OF_ORDER;
            } else if (string.equals("network")) {
                // a recent GPS fix takes precedence over network fixes
                Long lastGpsMs = (Long) holder.secondary;
                // A network fix is dropped while a GPS fix was accepted within the last 10
                // seconds.
                if (lastGpsMs != null && elapsedRealtime - lastGpsMs.longValue() <= 10000L) {
                    verdict = FixVerdict.GPS_FRESH;
                }
            }
        }
        if (verdict != null) {
            result = new FixResult(verdict, null);
        } else {
            // speed derived from the distance to an earlier fix
            Double speedMps = null;
            RawFix before = holder.findEarlierFix(rawFix);
            double dtSeconds;
            // Derived speed is distance over seconds between timestamps; for example, 30 m over 2
            // s gives 15 m/s. It is skipped when no earlier fix exists or the time gap is not
            // positive.
            if (before != null && (dtSeconds = (elapsedMs - before.elapsedMs) / 1000.0) > 0.0) {
                speedMps = BridgeHolder.distanceMeters(before, rawFix) / dtSeconds;
            }
            Float acceptedSpeed;
            // The derived speed is used only when the reported speed is missing, or when it is not
            // positive and the derived speed is at least 3 m/s. For example, a reported 0 with 12
            // m over 3 s gives 4.
            if ((speed != null && speed.floatValue() > 0.0f)
                    || (speed != null && (speedMps == null || speedMps.doubleValue() < 3.0))
                    || speedMps == null) {
                acceptedSpeed = speed;
            } else {
                acceptedSpeed = Float.valueOf((float) speedMps.doubleValue());
            }
            Float acceptedBearing = null;
            // The reported bearing is kept only when the reported speed is above 1 m/s. Otherwise
            // the bearing is computed from an earlier fix, or from the newest history entry, and
            // only when that fix is at least 10 m away; else it stays null.
            if (bearing != null && speed != null && speed.floatValue() > 1.0f) {
                acceptedBearing = bearing;
            } else {
                RawFix base = holder.findEarlierFix(rawFix);
                if (base == null) {
                    // The current fix is added to history only after this point, so last() here is
                    // the previous accepted fix.
                    base = history.isEmpty()
                            ? null
                            : (RawFix) history.last();
                }
                if (base != null && !(BridgeHolder.distanceMeters(base, rawFix) < 10.0)) {
                    // initial great-circle bearing from the reference fix to this one
                    double lat1 = Math.toRadians(base.lat);
                    double lat2 = Math.toRadians(latitude);
                    double deltaLng = Math.toRadians(longitude - base.lng);
                    double y = Math.sin(deltaLng) * Math.cos(lat2);
                    double trig2 = Math.cos(lat1) * Math.sin(lat2);
                    double trig1 = Math.cos(lat2) * Math.sin(lat1);
                    // atan2 yields -180..180 degrees; adding 360 and taking the remainder maps
                    // this to [0, 360), so -90 becomes 270.
                    acceptedBearing = (float) ((Math.toDegrees(Math.atan2(y, trig2 - trig1 * Math.cos(deltaLng))) + 360.0) % 360.0);
                }
            }
            AcceptedFix accepted = new AcceptedFix(rawFix, acceptedSpeed, acceptedBearing);
            // The state is updated only for accepted fixes, so the order and GPS-freshness checks
            // always compare against accepted data.
            holder.primary = rawFix;
            if (string.equals("gps")) {
                holder.secondary = elapsedMs;
            }
            history.addLast(rawFix);
            // keep roughly the last 15 seconds of fixes
            while (history.size() > 1 && elapsedMs - ((RawFix) history.first()).elapsedMs > 15000L) {
                history.removeFirst();
            }
            result = new FixResult(FixVerdict.ACCEPTED, accepted);
        }

        AcceptedFix accepted = result.accepted;
        if (accepted == null) {
            FixVerdict dropped = result.verdict;
            // GPS_FRESH drops are never logged and never counted. For the other verdicts, the
            // post-increment logs the 1st, 11th, 21st and so on.
            if (dropped != FixVerdict.GPS_FRESH && this.stats.counter++ % 10 == 0) {
                Log.i("Wayfinder", "fix dropped (" + dropped + "): " + location.getProvider() + " acc=" + location.getAccuracy());
            }
            return;
        }
        // Works on a copy so the caller's Location is left unchanged; speed and bearing are then
        // set to the accepted values or removed.
        Location location2 = new Location(location);
        if (accepted.speedMps != null) {
            location2.setSpeed(accepted.speedMps.floatValue());
            // On API 26 and later, a missing speed accuracy is filled with 1 m/s.
            if (Build.VERSION.SDK_INT >= 26 && !location2.hasSpeedAccuracy()) {
                location2.setSpeedAccuracyMetersPerSecond(1.0f);
            }
        } else {
            location2.removeSpeed();
        }
        if (accepted.bearingDeg != null) {
            location2.setBearing(accepted.bearingDeg.floatValue());
        } else {
            location2.removeBearing();
        }
        // Blocks the listener thread until the channel takes the location or is closed.
        ChannelsKt.trySendBlocking(this.sink, location2);
    }

    @Override
    public final void onProviderDisabled(String provider) {
        Log.w("Wayfinder", "provider disabled: " + provider);
    }

    @Override
    public final void onProviderEnabled(String provider) {
        Log.i("Wayfinder", "provider enabled: " + provider);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
