/*
 * Turns a list of jam entries into one GeoJSON FeatureCollection string when kind is 0, and
 * returns its input unchanged for any other kind. Each entry's shape is run through
 * PolylineCodec.decode and NavSupportKt.simplify into a BrowseJam, the jams are trimmed to a
 * vertex budget, and each becomes a LineString feature string with its heavy flag. The feature
 * strings are then joined under a character budget. Both budget passes mark indexes in a boolean
 * array in BrowseFeeds.sortByLength order and then copy marked items in their original order, so
 * output order always follows input order.
 */
package app.nav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.encoding.PolylineCodec;
import app.util.PathBundle;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

/**
 * Builds the live-traffic `FeatureCollection` for the browse map: one `LineString` per jam, at
 * most 300 jams and about 25 000 vertices.
 *
 * Over the vertex budget every jam is thinned in proportion first; if that is still too much,
 * whole jams are kept in the order [BrowseFeeds.sortByLength] gives while they fit. Features are
 * kept the same way while the collection stays within its size limit.
 */
public final class GeoJsonBuilder implements Function0 {
    /**
     * Chooses what invoke does: 0 builds the collection, any other value returns input as is.
     */
    public final int kind;
    public final Object input;

    public GeoJsonBuilder(int i, Object obj) {
        this.kind = i;
        this.input = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object obj = this.input;
                // Input that is not a List is treated as no jams, which ends in the empty
                // FeatureCollection literal below.
                List output = obj instanceof List ? (List) obj : null;
                List jams;
                if (output != null) {
                    ArrayList arrayList = new ArrayList();
                    // total characters of encoded shapes that may be decoded
                    int i3 = 2097152;
                    for (Object entry : output) {
                        // Stops once 300 jams are accepted; rejected entries do not count toward
                        // this.
                        if (arrayList.size() == 300) {
                            break;
                        }
                        // Entries that are not Maps, have no String shape, or have an empty shape
                        // are skipped without error.
                        Map map = entry instanceof Map ? (Map) entry : null;
                        if (map != null) {
                            Object obj2 = map.get("shape");
                            String asString = obj2 instanceof String ? (String) obj2 : null;
                            // A shape must be at most 262144 characters and fit what is left of
                            // the allowance. For example, with 100 characters left a 150-character
                            // shape is skipped, but a later 80-character shape is still accepted.
                            if (asString != null && asString.length() > 0 && asString.length() <= 262144 && asString.length() <= i3) {
                                // The allowance is charged before decoding, so a shape that then
                                // fails to decode still uses it up.
                                i3 -= asString.length();
                                PathBundle decode = PolylineCodec.decode(50000, asString);
                                // A path with fewer than two points cannot form a LineString and
                                // is dropped.
                                if (decode != null && ((double[]) decode.first).length >= 2) {
                                    Object obj3 = map.get("heavy");
                                    // A missing or non-Boolean heavy value becomes false.
                                    Boolean heavy = obj3 instanceof Boolean ? (Boolean) obj3 : null;
                                    arrayList.add(new BrowseJam(NavSupportKt.simplify(decode, 2000), heavy != null ? heavy.booleanValue() : false));
                                }
                            }
                        }
                    }
                    // Sums vertices over all accepted jams to decide whether thinning is needed.
                    int i4 = 0;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        i4 += ((BrowseJam) it.next()).points.size();
                    }
                    if (i4 <= 25000) {
                        jams = arrayList;
                    } else {
                        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            BrowseJam browseJam = (BrowseJam) it2.next();
                            List<GeoPoint> list = browseJam.points;
                            // Each jam's target is its proportional share of 25000, with a floor
                            // of 2 so it stays a line, and the multiply is done in long. For
                            // example, a 2000-point jam with a total of 50000 gets
                            // 2000*25000/50000 = 1000.
                            int max = Math.max(2, (int) ((((long) list.size()) * 25000) / i4));
                            // Jams already at or under their target are kept unchanged.
                            if (list.size() > max) {
                                int size = list.size();
                                // Splits the points into parallel latitude and longitude arrays to
                                // rebuild a PathBundle for simplify.
                                double[] dArr = new double[size];
                                for (int i7 = 0; i7 < size; i7++) {
                                    dArr[i7] = list.get(i7).lat;
                                }
                                int size2 = list.size();
                                double[] dArr2 = new double[size2];
                                for (int i9 = 0; i9 < size2; i9++) {
                                    dArr2[i9] = list.get(i9).lng;
                                }
                                // The heavy flag is carried over to the thinned jam.
                                browseJam = new BrowseJam(NavSupportKt.simplify(new PathBundle(dArr, dArr2, 19, false), max), browseJam.heavy);
                            }
                            arrayList2.add(browseJam);
                        }
                        // The floor of 2 points per jam can push the thinned total back over
                        // 25000, so it is recounted.
                        int i11 = 0;
                        Iterator it3 = arrayList2.iterator();
                        while (it3.hasNext()) {
                            i11 += ((BrowseJam) it3.next()).points.size();
                        }
                        if (i11 <= 25000) {
                            jams = arrayList2;
                        } else {
                            // Greedy pass over jams in sortByLength order: a jam that does not fit
                            // is skipped rather than ending the pass, so a smaller later jam can
                            // still be kept.
                            boolean[] zArr = new boolean[arrayList2.size()];
                            int i12 = 0;
                            for (Number number : BrowseFeeds.sortByLength(arrayList2)) {
                                int i13 = i12 + ((BrowseJam) arrayList2.get(number.intValue())).points.size();
                                if (i13 <= 25000) {
                                    zArr[number.intValue()] = true;
                                    i12 = i13;
                                }
                            }
                            ArrayList arrayList4 = new ArrayList();
                            int i14 = 0;
                            // Copies marked jams in original list order; the negative-index check
                            // only guards against index overflow.
                            for (Object obj4 : arrayList2) {
                                int i15 = i14 + 1;
                                if (i14 < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                    throw null;
                                }
                                if (zArr[i14]) {
                                    arrayList4.add(obj4);
                                }
                                i14 = i15;
                            }
                            jams = arrayList4;
                        }
                    }
                } else {
                    jams = EmptyList.INSTANCE;
                }
                // arrayList5 holds one feature string, possibly null, per jam at the same index as
                // in jams; the size pass below relies on this.
                ArrayList arrayList5 = new ArrayList(CollectionsKt.collectionSizeOrDefault(jams, 10));
                for (BrowseJam browseJam2 : (List<BrowseJam>) jams) {
                    List<GeoPoint> points = browseJam2.points;
                    ArrayList arrayList6 = new ArrayList(CollectionsKt.collectionSizeOrDefault(points, 10));
                    for (GeoPoint geoPoint4 : points) {
                        arrayList6.add(NavSupportKt.coordinateOf(geoPoint4));
                    }
                    Boolean heavy = browseJam2.heavy;
                    // The heavy flag in this map is the only property given to each feature.
                    arrayList5.add(NavSupportKt.lineStringFeature(arrayList6, null, null, MapsKt.mapOf(new Pair("heavy", heavy))));
                }
                boolean[] zArr2 = new boolean[jams.size()];
                int i16 = 0;
                // Second greedy pass in the same sortByLength order. A feature is kept if its
                // length plus one separator still fits within 999958 characters; null features are
                // never selected.
                for (Number number2 : BrowseFeeds.sortByLength(jams)) {
                    String str = (String) arrayList5.get(number2.intValue());
                    if (str != null) {
                        // For example, with 999900 characters used, a 50-character feature reaches
                        // 999951 and is kept, while a 60-character feature reaches 999961 and is
                        // skipped.
                        int length = str.length() + 1 + i16;
                        if (length <= 999958) {
                            zArr2[number2.intValue()] = true;
                            i16 = length;
                        }
                    }
                }
                ArrayList arrayList7 = new ArrayList();
                int i17 = 0;
                for (Object obj5 : arrayList5) {
                    int i18 = i17 + 1;
                    if (i17 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    if (zArr2[i17]) {
                        arrayList7.add(obj5);
                    }
                    i17 = i18;
                }
                // Nulls were never marked, so this mainly narrows the list type.
                List arrayList8 = CollectionsKt.filterNotNull(arrayList7);
                // An empty selection gives the fixed empty collection. Otherwise features are
                // joined with commas inside the same wrapper, and the limit of -1 means no
                // truncation marker is added.
                return arrayList8.isEmpty() ? "{\"type\":\"FeatureCollection\",\"features\":[]}" : CollectionsKt.joinToString(arrayList8, ",", "{\"type\":\"FeatureCollection\",\"features\":[", "]}", -1, "...", null);
            default:
                // Any kind other than 0 passes input through untouched.
                return this.input;
        }
    }
}
