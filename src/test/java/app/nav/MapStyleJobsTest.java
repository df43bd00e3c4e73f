/*
 * Tests the map style helpers against a real MapLibre style, served from the classpath resource
 * /map/style.json by a JDK HttpServer on loopback. Each test makes a MapView, loads the style by
 * URL through loadStyle, and idles the main looper until the asynchronous callbacks arrive. The
 * tests cover the lifecycle callbacks, where route, zone and restriction layers are inserted, the
 * truck restriction payload and its ring icons, and the offline tile cache. That cache is expired
 * only when the app build string in preferences changes. idleUntil is the shared wait used by
 * every asynchronous step.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.FillLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map style jobs on a style that a server on this machine gives: the map view made and driven
 * through its lifecycle, the slot for route layers under the labels, the hatched zone layers, the
 * truck restriction payload and its ring icons, and the map cache revalidated once per app build.
 */
@RunWith(RobolectricTestRunner.class)
public class MapStyleJobsTest {
    /**
     * Started before each test and stopped after it, so every test gets its own port and style
     * URL.
     */
    private HttpServer server;
    private String styleUrl;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The style is read from the classpath on each request and sent with its exact byte
        // length.
        server.createContext("/style.json", exchange -> {
            byte[] body;
            try (InputStream in = getClass().getResourceAsStream("/map/style.json")) {
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The host string and port come from the bound socket, so the URL points at this server.
        styleUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/style.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void mapViewLoadsTheStyleAndRouteLayersGoUnderTheLabels() {
        List<String> calls = new ArrayList<>();
        MapView view = MapViewFactory.INSTANCE.createMapView(app, 0xFF171F28);
        // MapViewLifecycle gets the view, a null, resume and pause callbacks and a release
        // function. After the style loads, only resume has been called.
        MapViewLifecycle lifecycle = new MapViewLifecycle(view, null, () -> calls.add("resume"), () -> calls.add("pause"),
                new Release(calls));
        Style style = loadStyle(view);

        assertEquals(List.of("resume"), calls);
        // The topmost line layer is "rail": route layers go under the first symbol layer above it.
        assertEquals("road-label", MapViewFactory.findLineLayerInsertionId(style));
        // Destroying twice must not repeat pause or release, so each appears once in calls.
        lifecycle.destroy();
        lifecycle.destroy();
        assertEquals(List.of("resume", "pause", "release"), calls);
    }

    @Test
    public void zoneHatchLayersGoUnderTheAnchorOnce() {
        Style style = loadStyle(MapViewFactory.INSTANCE.createMapView(app, 0));

        // Applied twice with a different first argument. The second call adds nothing and changes
        // no colours: the layer count stays 13, and the outline keeps the first call's colours.
        HatchStyles.applyHatchLayers(style, true, "road-label", "zones");
        HatchStyles.applyHatchLayers(style, false, "road-label", "zones");

        assertTrue(style.getSource("zones") instanceof GeoJsonSource);
        List<String> ids = ids(style);
        int label = ids.indexOf("road-label");
        // The four zone layers sit directly below the anchor "road-label": the fills in forbidden,
        // warning, info order, then the outline.
        assertEquals(List.of("zones-fill-forbidden", "zones-fill-warning", "zones-fill-info", "zones-outline"),
                ids.subList(label - 4, label));
        assertEquals(13, ids.size());
        FillLayer warning = (FillLayer) style.getLayer("zones-fill-warning");
        // Each tone's fill layer filters on the "tone" property and fills with that tone's hatch
        // image, which is added to the style as an image.
        assertEquals("[\"==\",[\"get\",\"tone\"],\"warning\"]", warning.getFilter().toString());
        assertEquals("zones-hatch-warning", warning.getProperty("fill-pattern").value);
        assertNotNull(style.getImage("zones-hatch-info"));
        // The colours of the first call stay: its dark outline colour for forbidden zones is 0xFF6B5E.
        assertTrue(style.getLayer("zones-outline").getProperty("line-color").value.toString()
                .startsWith("[\"match\",[\"get\",\"tone\"],\"forbidden\",[\"rgba\",255,107,94,1.0]"));
    }

    @Test
    public void truckRestrictionsApplyToTheirLayersAndRingTheIcons() {
        Style style = loadStyle(MapViewFactory.INSTANCE.createMapView(app, 0));
        // The payload maps a theme ("day") to per-layer filter, paint and layout, and "rings" to
        // ring colours per verdict. updatePayload returns true when it takes the payload.
        assertTrue(RestrictionLayers.updatePayload(Map.of(
                "day", Map.of("truck_restriction_line", Map.of(
                        "filter", List.of("==", List.of("get", "maxweight"), 7.5),
                        "paint", Map.of("line-width", 3, "line-dasharray", List.of(2, 1)),
                        "layout", Map.of("visibility", "visible"))),
                "rings", Map.of("day", Map.of("blocking", " #F80 ", "tight", "rgb(300, -5, 0, 0.5)")))));

        // The restriction layers are inserted above the layer "road", in halo, signs, line order.
        RestrictionLayers.applyRestrictions(style, false, "road");

        LineLayer line = (LineLayer) style.getLayer("truck_restriction_line");
        assertEquals("[\"==\",[\"get\",\"maxweight\"],7.5]", line.getFilter().toString());
        // Numbers from the payload become floats (3 becomes 3.0f), and lists become literal
        // expressions.
        assertEquals(3.0f, line.getProperty("line-width").value);
        assertEquals("[\"literal\",[2,1]]", line.getProperty("line-dasharray").value.toString());
        assertEquals("visible", line.getVisibility().value);
        List<String> ids = ids(style);
        assertEquals(List.of("road", "truck_restriction_halo", "truck_restriction_signs", "truck_restriction_line"),
                ids.subList(ids.indexOf("road"), ids.indexOf("road") + 4));

        style.addImage("stop", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // The id names the sprite, then the verdict after "@ring-". A 40-pixel sprite at scale 2.0
        // comes back 56 pixels wide, with density 320, that is 160 × 2.0.
        Bitmap ringed = RestrictionLayers.createRingBitmap("stop@ring-blocking", style, false, 2.0f);
        assertEquals(56, ringed.getWidth());
        assertEquals(320, ringed.getDensity());
        // Colour strings are parsed: " #F80 " is trimmed and expanded to 0xFFFF8800. In "rgb(300,
        // -5, 0, 0.5)" the channels are clamped to 255, 0, 0 and alpha 0.5 rounds to 0x80, giving
        // 0x80FF0000.
        assertEquals(Map.of("blocking", 0xFFFF8800, "tight", 0x80FF0000), ((Map) RestrictionLayers.payload.paint).get("day"));
        // No night colours: the sprite comes back as it is; a verdict other than blocking or tight gives none.
        assertSame(style.getImage("stop"), RestrictionLayers.createRingBitmap("stop@ring-tight", style, true, 2.0f));
        assertNull(RestrictionLayers.createRingBitmap("stop@ring-wide", style, false, 2.0f));
    }

    @Test
    public void unusableRestrictionPayloadsKeepThePreviousOne() {
        // A night payload with one empty layer entry is taken, and it is what stays when the later
        // payloads are refused.
        assertTrue(RestrictionLayers.updatePayload(Map.of("night", Map.of("truck_restriction_signs", Map.of()))));
        TruckRestrictionLayers kept = RestrictionLayers.payload;

        // A payload that is not a map, and one that names an unknown layer, both return false and
        // leave payload unchanged.
        assertFalse(RestrictionLayers.updatePayload("layers"));
        assertFalse(RestrictionLayers.updatePayload(Map.of("day", Map.of("unknown_layer", Map.of("paint", Map.of())))));
        assertSame(kept, RestrictionLayers.payload);

        // A filter that is not an expression, and a number beyond a float, are left out.
        assertTrue(RestrictionLayers.updatePayload(Map.of("day", Map.of("truck_restriction_line", Map.of(
                "filter", List.of(1, 2), "paint", Map.of("line-width", 1e39, "line-opacity", 0.5))))));
        // payload.filter holds the per-layer entries. The filter [1, 2] is dropped, and 1e39
        // exceeds Float.MAX_VALUE (about 3.4e38), so line-width is dropped while 0.5 becomes
        // Const(0.5f).
        RestrictionLayer line = (RestrictionLayer) ((Map) RestrictionLayers.payload.filter).get("truck_restriction_line");
        assertNull(line.filter);
        assertEquals(Map.of("line-opacity", new Const(0.5f)), line.paint);
    }

    @Test
    public void mapCacheIsRevalidatedOncePerAppBuild() throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The build key joins the version name (or "?"), the long version code and the last update
        // time. The revalidator compares it with "build" in the tafi_nav_map_cache preferences.
        String build = (info.versionName == null ? "?" : info.versionName) + "+" + info.getLongVersionCode() + "@" + info.lastUpdateTime;
        SharedPreferences prefs = app.getSharedPreferences("tafi_nav_map_cache", Context.MODE_PRIVATE);
        // The database is opened with flags 0, which does not create it, so the OfflineManager
        // must be made first for mbgl-offline.db to exist.
        OfflineManager.getInstance(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "mbgl-offline.db").getPath(), null, 0);
        // A tile with a far-future expiry; revalidation shows up as this value being reset to 0.
        ContentValues tile = new ContentValues();
        tile.put("url_template", "http://tiles.invalid/{z}/{x}/{y}.pbf");
        tile.put("pixel_ratio", 1);
        tile.put("z", 3);
        tile.put("x", 4);
        tile.put("y", 2);
        tile.put("expires", 4070908800L);
        tile.put("data", new byte[] {1});
        tile.put("accessed", 0);
        db.insertOrThrow("tiles", null, tile);

        // The stored build equals the current one, so revalidation does nothing. settleOfflineWork
        // waits until any queued work is done before the expiry is read.
        prefs.edit().putString("build", build).commit();
        MapCacheRevalidator.revalidateMapCache(app);
        settleOfflineWork();
        assertEquals(4070908800L, expiry(db));

        // A different stored build makes revalidation run. It writes the current build back, which
        // idleUntil waits for before the expiry is read.
        prefs.edit().putString("build", "2.0+1@5").commit();
        MapCacheRevalidator.revalidateMapCache(app);
        idleUntil(() -> build.equals(prefs.getString("build", null)));
        assertEquals(0L, expiry(db));
        db.close();
    }

    /** Passed as the view's release, as the map views pass their own method reference. */
    static final class Release extends FunctionReferenceImpl implements Function0 {
        private final List<String> calls;

        Release(List<String> calls) {
            // Arity 0, bound to calls, with an owner class, a name and a JVM signature, as a
            // Kotlin bound method reference records them; invoke records "release".
            super(0, calls, List.class, "release", "release()V", 0);
            this.calls = calls;
        }

        @Override
        public Object invoke() {
            calls.add("release");
            return Unit.INSTANCE;
        }
    }

    private Style loadStyle(MapView view) {
        // onCreate comes before getMapAsync. The map and then the style arrive through main-looper
        // callbacks, so each is waited for. The one-slot arrays carry the results out of the
        // lambdas.
        view.onCreate(null);
        MapLibreMap[] map = new MapLibreMap[1];
        view.getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        Style[] loaded = new Style[1];
        map[0].setStyle(new Style.Builder().fromUri(styleUrl), s -> loaded[0] = s);
        idleUntil(() -> loaded[0] != null);
        return loaded[0];
    }

    /** Waits for the offline worker: a listing queued behind the work answers once it is done. */
    private void settleOfflineWork() {
        boolean[] listed = new boolean[1];
        OfflineManager.getInstance(app).listOfflineRegions(new OfflineListCallback(regions -> {
            listed[0] = true;
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE));
        idleUntil(() -> listed[0]);
    }

    private static long expiry(SQLiteDatabase db) {
        // Reads the one tile inserted at z = 3; the row exists because the test inserted it.
        try (Cursor c = db.rawQuery("SELECT expires FROM tiles WHERE z = ?", new String[] {"3"})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static List<String> ids(Style style) {
        List<String> ids = new ArrayList<>();
        for (Layer layer : style.getLayers()) {
            ids.add(layer.getId());
        }
        return ids;
    }

    static void idleUntil(BooleanSupplier done) {
        // Polls for up to 10 seconds. Each turn idles the main looper so queued callbacks run,
        // then sleeps 5 ms so network and offline worker threads make progress. A timeout or an
        // interrupt fails with AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
