package app.nav;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Remembers where each position handed to the navigation engine came from, so that the trip
 * state the engine answers with can be told apart: a location from the device, from the route
 * simulator or from dead reckoning. The engine echoes a location's time and coordinates, which
 * find the record again.
 */
public final class RouteFilter {
    private final ArrayDeque<Record> records = new ArrayDeque<>();

    /** Notes the source of the position at time (epoch ms), lat and lng. */
    public final void record(long time, double lat, double lng, EncodedEvent source) {
        synchronized (this.records) {
            this.records.addLast(new Record(time, lat, lng, source));
        }
    }

    /**
     * The source of the position at lat, lng and time, or null when none was recorded. The record
     * found and every older one are dropped: the engine answers in order, so they are not asked
     * for again.
     */
    public final EncodedEvent lookup(double lat, double lng, long time) {
        synchronized (this.records) {
            Record found = null;
            for (Record record : this.records) {
                if (record.time == time && record.lat == lat && record.lng == lng) {
                    found = record;
                }
            }
            if (found == null) {
                return null;
            }
            Iterator<Record> it = this.records.iterator();
            while (it.hasNext()) {
                Record record = it.next();
                it.remove();
                if (record == found) {
                    break;
                }
            }
            return found.source;
        }
    }

    private static final class Record {
        final long time;
        final double lat;
        final double lng;
        final EncodedEvent source;

        Record(long time, double lat, double lng, EncodedEvent source) {
            this.time = time;
            this.lat = lat;
            this.lng = lng;
            this.source = source;
        }
    }
}
