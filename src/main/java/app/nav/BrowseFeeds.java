/*
 * Holds the browse map's three feed layer specs and stateless helpers over GeoPoint lists.
 * sortByLength turns each jam into a path length and orders jam indices by those lengths.
 * isIsolated and minSquaredDistance measure a point against a list of points with cheap degree
 * arithmetic rather than true distances, and partitionByFlag reorders routes by their selected
 * flag. No helper keeps state between calls, so they may be called in any order.
 */
package app.nav;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.compare.LengthComparator;
import app.encoding.GeoDistance;
import app.select.IndexLookup;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.IntRange;

public abstract class BrowseFeeds {
    /**
     * The street spec covers zoom 12 to 24 with both feed kinds. The two overview specs each cover
     * one kind and end at 12, where the street spec starts.
     */
    public static final List<FeedLayerSpec> feeds = CollectionsKt.listOf(new FeedLayerSpec[]{
            new FeedLayerSpec("tafi-browse-feed-street", CollectionsKt.listOf(new String[]{"feedClosed", "feedWarning"}), 12.0f, 24.0f, true),
            new FeedLayerSpec("tafi-browse-feed-closed-overview", CollectionsKt.listOf("feedClosed"), 7.0f, 12.0f, false),
            new FeedLayerSpec("tafi-browse-feed-warning-overview", CollectionsKt.listOf("feedWarning"), 9.0f, 12.0f, false)});

    /**
     * Sums the distances between consecutive points of each jam and sorts the jam indices with a
     * comparator over those lengths.
     */
    public static List<Integer> sortByLength(List jams) {
        // Filled in jam order, so lengths.get(i) is the length of jam i and stays aligned with the
        // indices sorted below.
        ArrayList lengths = new ArrayList(CollectionsKt.collectionSizeOrDefault(jams, 10));
        for (BrowseJam jam : (Iterable<BrowseJam>) jams) {
            Iterator points = jam.points.iterator();
            Iterable pairs;
            // A jam without points gets an empty distance list and so a length of 0. A jam with
            // one point also ends at 0, because the loop never runs.
            if (!points.hasNext()) {
                pairs = EmptyList.INSTANCE;
            } else {
                ArrayList distances = new ArrayList();
                // previous moves forward each step, so every consecutive pair is measured once:
                // points A, B, C give d(A,B) + d(B,C).
                Object previous = points.next();
                while (points.hasNext()) {
                    Object next = points.next();
                    GeoPoint pb = (GeoPoint) next;
                    distances.add(Double.valueOf(GeoDistance.between((GeoPoint) previous, pb)));
                    previous = next;
                }
                pairs = distances;
            }
            double sum = 0.0;
            for (Number d : (Iterable<Number>) pairs) {
                sum += d.doubleValue();
            }
            lengths.add(Double.valueOf(sum));
        }
        // Sorts the indices 0 to size-1 rather than the jams. sortedWith returns a new list and
        // leaves jams in its given order.
        IntRange indices = CollectionsKt.getIndices(jams);
        IndexLookup lookup = new IndexLookup(2, jams);
        return CollectionsKt.sortedWith(indices, new LengthComparator(lookup, lengths));
    }

    /**
     * True when no vertex of [vertices] lies within [within] of [pt] in both latitude and longitude.
     */
    public static final boolean isIsolated(ArrayList vertices, double within, GeoPoint pt) {
        if (!vertices.isEmpty()) {
            int i = 0;
            int n = vertices.size();
            while (i < n) {
                Object v = vertices.get(i);
                i++;
                GeoPoint vertex = (GeoPoint) v;
                // A vertex counts as near only when both coordinate gaps are at most within, which
                // makes a square box. With within 0.01, a vertex 0.005 off in lat but 0.02 off in
                // lng does not count. An empty list returns true.
                if (!(Math.abs(vertex.lat - pt.lat) > within) && !(Math.abs(vertex.lng - pt.lng) > within)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A center's squared degree-distance to the nearest of [pool], sampling at most about 60 of its
     * points; 0 when [pool] is empty.
     */
    public static double minSquaredDistance(GeoPoint center, List pool) {
        if (pool.isEmpty()) {
            return 0.0;
        }
        // Integer division sets the stride: 59 points give step 1 and all are checked, 150 give
        // step 2 and 75 checks, 600 give step 10 and 60 checks. Skipped points can make the result
        // larger than the true minimum.
        int step = Math.max(pool.size() / 60, 1);
        double best = Double.MAX_VALUE;
        for (int idx = 0; idx < pool.size(); idx += step) {
            GeoPoint q = (GeoPoint) pool.get(idx);
            // Plain squared differences in degrees, with no sqrt or cosine scaling. The value
            // works for comparing but is not a distance in metres.
            double d = (center.lat - q.lat) * (center.lat - q.lat)
                    + (center.lng - q.lng) * (center.lng - q.lng);
            if (d < best) {
                best = d;
            }
        }
        return best;
    }

    /** Unselected routes first, then the selected ones. */
    public static ArrayList partitionByFlag(List routes) {
        // Two passes each keep the input order, so [A selected, B, C selected] becomes [B, A, C].
        ArrayList not = new ArrayList();
        for (Object obj : routes) {
            if (!((BrowseRoute) obj).selected) {
                not.add(obj);
            }
        }
        ArrayList found = new ArrayList();
        for (Object obj2 : routes) {
            if (((BrowseRoute) obj2).selected) {
                found.add(obj2);
            }
        }
        return (ArrayList) CollectionsKt.plus(not, found);
    }
}
