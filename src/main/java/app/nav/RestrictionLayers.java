/*
 * Keeps one parsed restriction payload in a static field and applies it to MapLibre styles.
 * updatePayload parses a map into day and night layer sets plus per-mode ring colors, swaps the
 * result in only when at least one layer set is non-empty, and then notifies weakly held
 * listeners. applyRestrictions pushes one mode's filters and its layout and paint properties onto
 * the matching layers of a Style, and keeps the halo and signs layers stacked above a given layer.
 * createRingBitmap builds ringed icons from the same payload's colors. Failures for a layer or a
 * property are logged once through logOnce rather than thrown.
 */
package app.nav;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import app.encoding.StyleParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.expressions.Expression;
import org.maplibre.android.style.layers.CircleLayer;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LayoutPropertyValue;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.PaintPropertyValue;
import org.maplibre.android.style.layers.PropertyValue;
import org.maplibre.android.style.layers.SymbolLayer;

/** The restriction payload and the layer state applied from it: layer
 * filters and properties, the order of the truck restriction layers,
 * and the colored rings drawn around icons. */
public abstract class RestrictionLayers {
    /**
     * Null until updatePayload first succeeds; the code here only replaces it with a newly parsed
     * payload and never sets it back to null.
     */
    public static TruckRestrictionLayers payload;

    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are pruned
     * on each add and on each successful update.
     */
    public static final ArrayList<WeakReference<RestrictionListener>> listeners = new ArrayList<>();
    /**
     * Messages already logged; the set grows by one entry per distinct text, and texts that
     * include exception output count as distinct.
     */
    public static final HashSet<String> loggedMessages = new HashSet<>();

    public static void applyRestrictions(Style style, boolean dark, String beforeLayer) {
        TruckRestrictionLayers payload = RestrictionLayers.payload;
        if (payload == null) {
            return;
        }
        // dark picks payload.layout, otherwise payload.filter; each maps a style layer id to the
        // settings for that layer.
        Map<String, RestrictionLayer> mode = (Map<String, RestrictionLayer>) (dark ? payload.layout : payload.filter);
        for (Map.Entry<String, RestrictionLayer> entry : mode.entrySet()) {
            String id = entry.getKey();
            RestrictionLayer f = entry.getValue();
            Layer layer = style.getLayer(id);
            // Ids absent from this style are skipped without logging.
            if (layer == null) continue;
            String lid = layer.getId();

            String filter = f.filter;
            if (filter != null) {
                try {
                    Expression fexpr = Expression.raw(filter);
                    // Only line, circle and symbol layers take a filter here; a parse error from
                    // Expression.raw or a rejected filter is caught below, and the layer's
                    // properties are still applied.
                    if (layer instanceof LineLayer) {
                        ((LineLayer) layer).setFilter(fexpr);
                    } else if (layer instanceof CircleLayer) {
                        ((CircleLayer) layer).setFilter(fexpr);
                    } else if (layer instanceof SymbolLayer) {
                        ((SymbolLayer) layer).setFilter(fexpr);
                    } else {
                        logOnce(lid + ": a " + layer.getClass().getSimpleName() + " has no filter here, skipped");
                    }
                } catch (RuntimeException e) {
                    logOnce(lid + ": filter rejected (" + e + "), skipped");
                }
            }
            // Each property goes through setLayerProperty on its own, and the lambda builds a
            // layout or paint value under the same key.
            for (Map.Entry<String, Expression2> p : ((Map<String, Expression2>) f.layout).entrySet()) {
                setLayerProperty(layer, p.getKey(), p.getValue(), value -> new LayoutPropertyValue<>(p.getKey(), value));
            }
            for (Map.Entry<String, Expression2> p : ((Map<String, Expression2>) f.paint).entrySet()) {
                setLayerProperty(layer, p.getKey(), p.getValue(), value -> new PaintPropertyValue<>(p.getKey(), value));
            }
        }
        // When the anchor is itself one of the two restriction layers, the reordering below is not
        // attempted.
        if (beforeLayer.equals("truck_restriction_halo") || beforeLayer.equals("truck_restriction_signs")) {
            return;
        }
        // Keep the halo and the signs layers directly above the given layer, in that order
        java.util.List<String> ids = new ArrayList<>();
        // Ids are collected in the style's layer order, where the next index is the layer directly
        // above.
        for (Layer entry : style.getLayers()) {
            ids.add(entry.getId());
        }
        int anchor = ids.indexOf(beforeLayer);
        // If the anchor or either restriction layer is missing, the order is left alone.
        if (anchor < 0 || ids.indexOf("truck_restriction_halo") < 0 || ids.indexOf("truck_restriction_signs") < 0) {
            return;
        }
        // Already in place, for example ids [roads, X, halo, signs] with anchor X at 1, halo at 2
        // and signs at 3: nothing is removed or re-added.
        if (ids.indexOf("truck_restriction_halo") == anchor + 1 && ids.indexOf("truck_restriction_signs") == anchor + 2) {
            return;
        }
        Layer ring = style.getLayer("truck_restriction_halo");
        if (ring != null) {
            Layer signs = style.getLayer("truck_restriction_signs");
            if (signs != null) {
                try {
                    // Both are removed before either is re-added; halo then goes directly above
                    // the anchor and signs directly above halo, giving anchor, halo, signs.
                    style.removeLayer(ring);
                    style.removeLayer(signs);
                    style.addLayerAbove(ring, beforeLayer);
                    style.addLayerAbove(signs, "truck_restriction_halo");
                } catch (RuntimeException e) {
                    android.util.Log.w("MapGuide", "restrictions: layers not moved above " + beforeLayer + ": " + e);
                }
            }
        }
    }

    public static void logOnce(String message) {
        // HashSet.add returns false for a text already present, so each distinct message is
        // written once for the life of the set.
        if (loggedMessages.add(message)) {
            android.util.Log.w("MapGuide", "restrictions: " + message);
        }
    }

    public static void addListener(RestrictionListener listener) {
        // Cleared references are dropped first, so the duplicate scan below only sees live
        // listeners.
        listeners.removeIf(it -> {
            RestrictionListener l = it.get();
            return l == null;
        });
        for (int index = 0; index < listeners.size(); ++index) {
            WeakReference<RestrictionListener> ref = listeners.get(index);
            // Duplicates are detected by identity, so adding the same instance again does nothing.
            if (ref.get() == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /** For a name of the form "icon@ring-verdict", the icon's sprite wrapped
     * in a stroked circle in the verdict's color that just outgrows its
     * larger side. */
    public static Bitmap createRingBitmap(String name, Style style, boolean dark, float density) {
        Pair<String, String> parsed;
        // lastIndexOf searching from the end takes the last "@ring-", and index > 0 requires a
        // non-empty icon. "fuel@ring-tight" yields ("fuel", "tight"), while "a@b@ring-tight" or an
        // unknown verdict returns null.
        int at = StringsKt.getLastIndex(name);
        int index = name.lastIndexOf("@ring-", at);
        if (index > 0) {
            String icon = name.substring(0, index);
            int i = index + "@ring-".length();
            String verdict = name.substring(i);
            if (!icon.contains("@") && (verdict.equals("blocking") || verdict.equals("tight"))) {
                parsed = new Pair<>(icon, verdict);
            } else {
                parsed = null;
            }
        } else {
            parsed = null;
        }
        if (parsed == null) {
            return null;
        }
        String icon = parsed.getFirst();
        String verdict = parsed.getSecond();
        // Without the named sprite in the style, the result is null.
        Bitmap sprite = style.getImage(icon);
        if (sprite == null) {
            return null;
        }
        // 160 dpi is Android's baseline density, so density 2.0 marks the bitmap as 320 dpi.
        int dpi = (int) (160.0f * density);
        // No color for the verdict: leave the sprite untouched
        TruckRestrictionLayers payload = RestrictionLayers.payload;
        Integer color = null;
        if (payload != null) {
            // Ring colors are read from payload.paint under "night" or "day", then by verdict.
            Map colors = (Map) ((Map) payload.paint).get(dark ? "night" : "day");
            if (colors != null) {
                color = (Integer) colors.get(verdict);
            }
        }
        if (color == null) {
            sprite.setDensity(dpi);
            return sprite;
        }
        int dot = color.intValue();
        RingGeometry geo;
        int dw = sprite.getWidth();
        int dh = sprite.getHeight();
        // A zero-sized sprite or a non-positive density skips the ring, and the sprite is returned
        // with only its density set.
        if (dw <= 0 || dh <= 0 || density <= 0.0f) {
            geo = null;
        } else {
            // For a 32x32 sprite at density 2: pad = 8, canvas 48x48, center 24, base radius 16 +
            // 3 = 19 and stroke 4. The stroke is centered, so the radius grows by half the stroke
            // to 21, and the ring spans 19 to 23, just inside the canvas edge at 24.
            int pad = (int) (float) Math.ceil(density * 4.0f);
            int w = pad * 2 + dw;
            int h = pad * 2 + dh;
            float cx = w / 2.0f;
            float cy = h / 2.0f;
            float radius = Math.max(dw, dh) / 2.0f + density * 1.5f;
            geo = new RingGeometry(w, h, pad, cx, cy, radius + density * 2.0f / 2.0f, density * 2.0f);
        }
        Bitmap ringed;
        if (geo != null) {
            ringed = Bitmap.createBitmap(geo.width, geo.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(ringed);
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            Paint paint = new Paint(1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(geo.stroke);
            paint.setColor(dot);
            // Alpha 242 of 255 replaces whatever alpha the parsed color carried.
            paint.setAlpha(242);
            canvas.drawCircle(geo.centerX, geo.centerY, geo.radius, paint);
            // The sprite is drawn after the circle, so it sits on top, offset by pad to stay
            // centered.
            canvas.drawBitmap(sprite, (float) geo.pad, (float) geo.pad, null);
        } else {
            ringed = null;
        }
        Bitmap result = ringed != null ? ringed : sprite;
        result.setDensity(dpi);
        return result;
    }

    // A property the layer rejects is logged once and skipped; the others still apply
    public static void setLayerProperty(Layer layer, String name, Expression2 value, Function1<Object, PropertyValue<?>> build) {
        try {
            Object raw;
            // An Expr is parsed from its JSON text and a Const is passed as is. Any other
            // Expression2 throws NoWhenBranchMatchedException, which the catch below also logs.
            if (value instanceof Expr) {
                raw = Expression.raw(((Expr) value).json);
            } else if (value instanceof Const) {
                raw = ((Const) value).value;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            layer.setProperties(build.invoke(raw));
        } catch (RuntimeException e) {
            logOnce(layer.getId() + ": " + name + " rejected (" + e + "), skipped");
        }
    }

    /**
     * Returns false and keeps the current payload unless the argument is a Map whose "day" or
     * "night" parses to a non-empty layer set. On success it stores the new payload and notifies
     * listeners.
     */
    public static boolean updatePayload(Object payload) {
        List truckLayerIds = TruckRestrictionLayers.truckLayerIds;
        Map root = payload instanceof Map ? (Map) payload : null;
        TruckRestrictionLayers parsedPayload = null;
        if (root != null) {
            Map day = StyleParser.parseLayers(root.get("day"));
            Map night = StyleParser.parseLayers(root.get("night"));
            if (!day.isEmpty() || !night.isEmpty()) {
                Object found = root.get("rings");
                // A missing or non-map "rings" entry still yields a usable payload, just with no
                // ring colors.
                Map rings = found instanceof Map ? (Map) found : null;
                Map parsedRings;
                if (rings == null) {
                    parsedRings = MapsKt.emptyMap();
                } else {
                    parsedRings = new LinkedHashMap();
                    // Only the known verdict keys are read; a color that does
                    // not parse is left out of this mode's rings
                    for (String modeRing : Arrays.asList("day", "night")) {
                        Object modeFound = rings.get(modeRing);
                        Map mc = modeFound instanceof Map ? (Map) modeFound : null;
                        if (mc == null) {
                            continue;
                        }
                        // Each value from TruckRestrictionLayers.restrictionValues is looked up in
                        // this mode's map; entries that are not strings are skipped.
                        Iterable iterable = TruckRestrictionLayers.restrictionValues;
                        ArrayList entries = new ArrayList();
                        for (Object item : iterable) {
                            String v = (String) item;
                            Object itemValue = mc.get(v);
                            String s = itemValue instanceof String ? (String) itemValue : null;
                            Pair entry = null;
                            if (s != null) {
                                Integer color = null;
                                // Trimmed and lowercased, so " #FF8800 " and "#ff8800" parse
                                // alike.
                                String v_lower = StringsKt.trim((CharSequence) s).toString().toLowerCase(Locale.ROOT);
                                if (v_lower.startsWith("#")) {
                                    String hex = v_lower.substring(1);
                                    // Short hex doubles each digit, so "#f80" becomes "ff8800".
                                    if (hex.length() == 3) {
                                        ArrayList<String> expanded = new ArrayList<>(hex.length());
                                        for (int i = 0; i < hex.length(); i += 1) {
                                            char ch = hex.charAt(i);
                                            expanded.add("" + ch + ch);
                                        }
                                        hex = String.join("", expanded);
                                    }
                                    // Exactly six hex digits are required, so eight-digit forms
                                    // give no color; "ff8800" becomes 0xff8800 OR 0xff000000,
                                    // which is fully opaque.
                                    Long rgb = hex.length() != 6 ? null : StringsKt.toLongOrNull(hex, 16);
                                    color = rgb == null ? null : (int) (rgb.longValue() | 0xff000000L);
                                } else if (v_lower.startsWith("rgb")) {
                                    // The "rgb" prefix also covers "rgba". Text between the first
                                    // "(" and the last ")" is split on commas, and every part must
                                    // parse as a number, so "50%" gives no color.
                                    int open = v_lower.indexOf('(');
                                    int close = v_lower.lastIndexOf(')');
                                    if (open >= 0 && close >= open) {
                                        String inner = v_lower.substring(open + 1, close);
                                        List parts = StringsKt.split(inner, new char[]{','}, false, 0);
                                        ArrayList nums = new ArrayList(parts.size());
                                        for (Object part : parts) {
                                            Double partNum = StringsKt.toDoubleOrNull(StringsKt.trim((CharSequence) part).toString());
                                            if (partNum == null) {
                                                nums = null;
                                                break;
                                            }
                                            nums.add(partNum);
                                        }
                                        // Takes three or four numbers: channels are clamped to
                                        // 0..255 and rounded, and alpha is a 0..1 fraction scaled
                                        // by 255. "rgba(255,128,0,0.5)" gives alpha round(127.5) =
                                        // 128, i.e. 0x80ff8000.
                                        if (nums != null && (nums.size() == 3 || nums.size() == 4)) {
                                            double red = ((Number) nums.get(0)).doubleValue();
                                            double green = ((Number) nums.get(1)).doubleValue();
                                            double blue = ((Number) nums.get(2)).doubleValue();
                                            double alpha = nums.size() == 4 ? ((Number) nums.get(3)).doubleValue() : 1.0;
                                            color = MathKt.roundToInt(RangesKt.coerceIn(alpha * 255, 0.0, 255.0)) << 24
                                                    | MathKt.roundToInt(RangesKt.coerceIn(red, 0.0, 255.0)) << 16
                                                    | MathKt.roundToInt(RangesKt.coerceIn(green, 0.0, 255.0)) << 8
                                                    | MathKt.roundToInt(RangesKt.coerceIn(blue, 0.0, 255.0));
                                        }
                                    }
                                }
                                entry = color == null ? null : new Pair(v, color);
                            }
                            if (entry != null) {
                                entries.add(entry);
                            }
                        }
                        // A mode present in "rings" gets an entry even when none of its colors
                        // parsed, as an empty map.
                        parsedRings.put(modeRing, MapsKt.toMap(entries));
                    }
                }
                parsedPayload = new TruckRestrictionLayers(day, night, parsedRings);
            }
        }
        if (parsedPayload == null) {
            android.util.Log.w("MapGuide", "restrictions: payload unusable, keeping the previous one");
            return false;
        }
        // The payload is swapped in before any listener runs, so each callback sees the new state.
        RestrictionLayers.payload = parsedPayload;
        listeners.removeIf(it -> {
            RestrictionListener l = it.get();
            return l == null;
        });
        // Iterating over a copy lets a callback add listeners without a
        // ConcurrentModificationException from this loop.
        for (WeakReference<RestrictionListener> item : new ArrayList<>(listeners)) {
            RestrictionListener l = item.get();
            if (l != null) {
                l.onRestrictionsChanged();
            }
        }
        return true;
    }
}
