/*
 * Draws alert zones on MapLibre styles as hatched, tone-coloured fills with a dashed outline, and
 * keeps the zone data of live route maps current. applyHatchLayers adds one GeoJSON source, then
 * for each tone in AlertSupport.severities a 24-pixel diagonal-stroke pattern image and a fill
 * layer filtered on the feature's "tone" property. It finishes with one outline layer shared by
 * all tones. applyZones stores a parsed collection in the static EMPTY_FEATURE_COLLECTION and
 * pushes it into the tafi-zones source of each RouteMapView still referenced from cachedLayers.
 */
package app.nav;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.HashCombiner;
import kotlin.Pair;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PropertyFactory;
import org.maplibre.android.style.sources.GeoJsonSource;

public abstract class HatchStyles {

    public static String EMPTY_FEATURE_COLLECTION = "{\"type\":\"FeatureCollection\",\"features\":[]}";

    /**
     * Holds WeakReferences to RouteMapView instances, so registered maps can still be collected.
     * applyZones casts each entry and prunes the cleared ones.
     */
    public static final ArrayList cachedLayers = new ArrayList();

    /**
     * Each source, image and layer is added only when its id is missing, so calling this again on
     * the same style adds nothing new.
     */
    public static void applyHatchLayers(Style style, boolean darkMode, String beforeId, String sourceId) {
        if (style.getSource(sourceId) == null) {
            style.addSource(new GeoJsonSource(sourceId));
        }
        for (String tone : (List<String>) AlertSupport.severities) {
            // For example, source "zones" with tone "warning" gives the pattern id
            // "zones-hatch-warning".
            String patternId = sourceId + "-hatch-" + tone;
            if (style.getImage(patternId) == null) {
                int length = 24;
                Bitmap bitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(1);
                paint.setColor(ColorUtil.toColor(AlertSupport.severityColor(tone, darkMode)));
                // Alpha out of 255: the "info" tone gets a fainter hatch than every other tone.
                paint.setAlpha(tone.equals("info") ? 56 : 97);
                paint.setStrokeWidth(3.0f);

                Canvas canvas = new Canvas(bitmap);
                // one diagonal stroke running slightly past both corners of the tile
                float end = length + 2.0f;
                // The line runs from (-2, 26) to (26, -2), so its ends cover the tile corners and
                // repeated tiles join into unbroken diagonals.
                canvas.drawLine(-2.0f, end, end, -2.0f, paint);

                style.addImage(patternId, bitmap);
            }

            // fill layer
            String fillLayerId = HashCombiner.concat(sourceId, "-fill-", tone);
            if (style.getLayer(fillLayerId) == null) {
                FillLayer fillLayer = (FillLayer) new FillLayer(fillLayerId, sourceId)
                        .withFilter(Expression.eq(Expression.get("tone"), Expression.literal(tone)))
                        .withProperties(
                                PropertyFactory.fillPattern(patternId),
                                PropertyFactory.fillOpacity(Float.valueOf(0.9f))
                        );
                // If beforeId is not in the style, the layer goes on top instead of failing.
                if (style.getLayer(beforeId) != null) {
                    style.addLayerBelow(fillLayer, beforeId);
                } else {
                    style.addLayer(fillLayer);
                }
            }
        }
        // outline layer
        if (style.getLayer(sourceId + "-outline") == null) {
            // The match gives "forbidden" and "warning" features their own colours; any other tone
            // falls back to the "info" colour.
            LineLayer lineLayer = (LineLayer) new LineLayer(sourceId + "-outline", sourceId)
                    .withProperties(
                            PropertyFactory.lineColor(Expression.match(
                                    Expression.get("tone"),
                                    Expression.literal("forbidden"),
                                    Expression.color(ColorUtil.toColor(AlertSupport.severityColor("forbidden", darkMode))),
                                    Expression.literal("warning"),
                                    Expression.color(ColorUtil.toColor(AlertSupport.severityColor("warning", darkMode))),
                                    Expression.color(ColorUtil.toColor(AlertSupport.severityColor("info", darkMode)))
                            )),
                            PropertyFactory.lineOpacity(Float.valueOf(0.7f)),
                            PropertyFactory.lineWidth(Float.valueOf(1.5f)),
                            PropertyFactory.lineDasharray(new Float[]{3.0f, 2.0f})
                    );
            if (style.getLayer(beforeId) != null) {
                style.addLayerBelow(lineLayer, beforeId);
            } else {
                style.addLayer(lineLayer);
            }
        }
    }

    /**
     * The route maps' zones: the "geojson" FeatureCollection of a map argument, as
     * AlertSupport.parseFeatureCollection reads it, becomes the collection that
     * EMPTY_FEATURE_COLLECTION holds for the route maps (empty until then) and goes into the
     * tafi-zones source of every live route map. Returns false and keeps the current zones for
     * anything else.
     */
    public static boolean applyZones(Object args) {
        Pair zones = AlertSupport.parseFeatureCollection(args);
        if (zones == null) {
            return false;
        }
        EMPTY_FEATURE_COLLECTION = (String) zones.getFirst();
        // Drops references to maps that have already been collected before the update pass.
        cachedLayers.removeIf(ref -> ((WeakReference) ref).get() == null);
        // Iterates a copy, so changes to cachedLayers during the loop cannot break the iteration.
        for (Object ref : new ArrayList(cachedLayers)) {
            RouteMapView view = (RouteMapView) ((WeakReference) ref).get();
            // Disposed views and styles that are not loaded yet are skipped; they pick up the
            // zones later only through other code.
            Style style = view == null || view.isDisposed ? null : view.getLoadedStyle();
            GeoJsonSource source = style == null ? null : (GeoJsonSource) style.getSourceAs("tafi-zones");
            if (source != null) {
                source.setGeoJson(EMPTY_FEATURE_COLLECTION);
            }
        }
        return true;
    }
}
