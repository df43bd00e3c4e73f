/*
 * Tests the plug-in's offline pack methods and the route corridor against a MapLibre offline
 * database and an HTTP server on the loopback address. The server answers tile paths with the
 * path's own bytes, or with 503 while tilesDown is set, and answers every other path with a small
 * style whose vector source points back at its tiles. Both style URLs are written to shared
 * preferences before the plug-in attaches. Because MapLibre answers asynchronously, each channel
 * call or region listing polls the main looper until its callback has run. After each test every
 * stored region is set inactive and the server stops.
 */
package com.dradevo.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import app.camera.config.BooleanProvider;
import app.nav.CorridorRegions;
import app.nav.OfflineListCallback;
import app.nav.RoutePolyline;
import app.offline.OfflineSession;
import app.threads.HandlerRef;

import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.offline.OfflineGeometryRegionDefinition;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/** The offline pack calls of the plug-in's channel and the route corridor, on a tile server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePacksTest {
    /**
     * A box spanning 23.5 to 23.7 by 46.7 to 46.8, given as two corners; packFile stores the same
     * box with each pair swapped.
     */
    private static final List<Double> CLUJ = List.of(23.5, 46.7, 23.7, 46.8);
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /**
     * Written by the test thread and read on the server's handler thread, hence volatile.
     */
    private volatile boolean tilesDown;
    /**
     * Counts 503 answers so a test can wait until a given number of tile fetches have failed.
     */
    private final AtomicInteger tileFailures = new AtomicInteger();
    private MethodChannel dart;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the bound address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Both light.json and dark.json get this same style JSON, with tiles up to zoom 15
            // served from this server.
            byte[] body = path.startsWith("/tiles/") ? path.getBytes(StandardCharsets.UTF_8)
                    : ("{\"version\":8,\"sources\":{\"roads\":{\"type\":\"vector\",\"tiles\":[\"" + base
                    + "/tiles/{z}/{x}/{y}.pbf\"],\"maxzoom\":15}},\"layers\":[]}").getBytes(StandardCharsets.UTF_8);
            int code = 200;
            if (path.startsWith("/tiles/") && tilesDown) {
                tileFailures.incrementAndGet();
                code = 503;
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // commit writes synchronously, so both URLs are in place before attach builds the plug-in.
        app.getSharedPreferences("tafi_nav_map_style", Context.MODE_PRIVATE).edit()
                .putString("light", base + "/light.json").putString("dark", base + "/dark.json").commit();
        attach();
    }

    @After
    public void stop() {
        // Setting every region inactive halts downloads still running before the server goes away.
        for (OfflineRegion region : regions()) {
            region.setDownloadState(OfflineRegion.STATE_INACTIVE);
        }
        server.stop(0);
    }

    @Test
    public void downloadPackFetchesBothStylesForItsBoundsAndARefreshReplacesTheOldVersion() {
        // One pack becomes two regions, light style first, tagged with pack id and version;
        // downloading version 2 leaves two regions again, both version 2, so the old pair is
        // replaced.
        assertEquals("ok null", call("downloadPack", Map.of("id", "cluj", "version", "1", "bounds", CLUJ)));
        List<OfflineRegion> v1 = regions();
        assertEquals(List.of(base + "/light.json", base + "/dark.json"), styles(v1));
        assertEquals("{\"tafi_pack\":\"cluj\",\"version\":\"1\",\"style\":true}", metadata(v1.get(0)));
        assertTrue(complete(v1.get(0)) && complete(v1.get(1)));

        assertEquals("ok null", call("downloadPack", Map.of("id", "cluj", "version", "2", "bounds", CLUJ)));
        List<OfflineRegion> v2 = regions();
        assertEquals(2, v2.size());
        assertTrue(metadata(v2.get(0)).contains("\"version\":\"2\"") && metadata(v2.get(1)).contains("\"version\":\"2\""));
    }

    @Test
    public void importPackMergesThePackAndFetchesItsStyle() throws Exception {
        // The imported file's one region plus the two style regions make three, the imported one
        // first and without the style flag; the source file is left on disk.
        String pack = packFile("iasi.db", "iasi", "3");
        assertEquals("ok null", call("importPack", Map.of("id", "iasi", "version", "3", "path", pack, "bounds", CLUJ)));
        List<OfflineRegion> stored = regions();
        assertEquals(3, stored.size());
        assertEquals("{\"tafi_pack\":\"iasi\",\"version\":\"3\"}", metadata(stored.get(0)));
        assertTrue(new File(pack).exists());
        // A file without a region of the pack named is refused.
        assertEquals("pack_failed the file holds no region of pack brasov 3",
                call("importPack", Map.of("id", "brasov", "version", "3", "path", pack)));
    }

    @Test
    public void deletePackRemovesEveryRegionOfThePackOnly() throws Exception {
        // The import leaves three iasi regions and the download two cluj ones; deleting iasi keeps
        // only the cluj pair, and deleting it again still answers ok.
        call("importPack", Map.of("id", "iasi", "version", "3", "path", packFile("iasi.db", "iasi", "3"), "bounds", CLUJ));
        call("downloadPack", Map.of("id", "cluj", "version", "1", "bounds", CLUJ));

        assertEquals("ok null", call("deletePack", Map.of("id", "iasi")));
        List<OfflineRegion> left = regions();
        assertEquals(2, left.size());
        assertTrue(metadata(left.get(0)).contains("cluj") && metadata(left.get(1)).contains("cluj"));
        assertEquals("ok null", call("deletePack", Map.of("id", "iasi")));
    }

    @Test
    public void aPackWhoseTileServerIsDownEndsIncompleteListsAndResumesWhenTheNetworkReturns() throws Exception {
        tilesDown = true;
        String[] reply = new String[1];
        send("importPack", Map.of("id", "iasi", "version", "3", "path", packFile("iasi.db", "iasi", "3"), "bounds", CLUJ), reply);
        // Three failures of the two style regions: one region's error has been reported.
        idleUntil(() -> tileFailures.get() >= 3);
        // Advances three minutes of looper time so delayed work posted by the failing downloads
        // can run before the reply is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertTrue(reply[0], reply[0].startsWith("pack_failed REASON_SERVER: HTTP status 503"));
        // Index 0 is the imported region, so index 1 is the first style region.
        OfflineRegion style = regions().get(1);
        assertFalse(complete(style));

        // The app restarts without a network: its downloads are over, the pack is listed as stored
        // and its style waits for the network.
        for (OfflineRegion region : regions()) {
            region.setDownloadState(OfflineRegion.STATE_INACTIVE);
        }
        // With no default network at attach, the new plug-in registers exactly one network
        // callback, and listPacks still lists iasi 3 as stored.
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        network.setDefaultNetworkActive(false);
        attach();
        assertEquals("ok [{id=iasi, version=3}]", call("listPacks", null));
        assertEquals(1, network.getNetworkCallbacks().size());

        // The network returns with internet capability and every registered callback is told it is
        // available; both style regions must then complete.
        tilesDown = false;
        network.setDefaultNetworkActive(true);
        Network active = app.getSystemService(ConnectivityManager.class).getActiveNetwork();
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        network.setNetworkCapabilities(active, internet);
        for (ConnectivityManager.NetworkCallback callback : network.getNetworkCallbacks()) {
            callback.onAvailable(active);
        }
        idleUntil(() -> complete(style) && complete(regions().get(2)));
    }

    @Test
    public void aDriveDownloadsItsCorridorBandsAndMovesThemOnAsItGoes() {
        // 12 km east along 46° N, driven as a guidance session drives its corridor.
        RoutePolyline route = new RoutePolyline(new double[] {46.0, 46.0, 46.0}, new double[] {23.0, 23.08, 23.155}, 0);
        // Corridor work is posted to a main-looper handler, so idleFor in this test controls when
        // the debounced download fires.
        CorridorRegions corridor = new CorridorRegions(new CorridorRegions(app), (BooleanProvider) () -> false,
                new HandlerRef(new Handler(Looper.getMainLooper())));
        OfflineSession session = new OfflineSession(corridor);
        corridor.owner = session;
        // The first route is replaced after 300 ms; 499 ms after the second one nothing is stored,
        // and 1 ms more reaches 500 ms, so requestCount of 1 shows the first route was never
        // requested.
        corridor.updateRoute(new RoutePolyline(new double[] {45.0, 45.1}, new double[] {25.0, 25.0}, 0), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A new route within the debounce replaces the pending one.
        corridor.updateRoute(route, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(regions().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        idleUntil(() -> corridorBands().size() == 2 && complete(regions().get(0)) && complete(regions().get(1)));
        // Two bands, zooms 13 to 15 and 9 to 12, each starting at the route's first longitude,
        // 23.0; listPacks leaves them out.
        assertEquals(List.of("13-15 from 23.0", "9-12 from 23.0"), corridorBands());
        assertEquals(1, corridor.requestCount);
        // The pack list leaves corridor regions out.
        assertEquals("ok []", call("listPacks", null));
        // A deletePack without an id deletes none of them.
        assertEquals("pack_failed deletePack needs an id", call("deletePack", Map.of("pack", "lisboa")));
        assertEquals(2, corridorBands().size());

        // After downloadRegions(6000.0) both bands are replaced with ones starting at 23.08, the
        // route's second point, and must complete again.
        corridor.downloadRegions(6000.0);
        idleUntil(() -> corridorBands().equals(List.of("13-15 from 23.08", "9-12 from 23.08")));
        idleUntil(() -> complete(regions().get(0)) && complete(regions().get(1)));
    }

    @Test
    public void installPackPinsTheTilesInACopyWhenThereIsRoomAndInPlaceWhenNot() throws Exception {
        String pack = packFile("cluj-side.db", "cluj", "1");
        // Ample free space at the pack's directory: the tile gets stored with expiry 4070908800 in
        // the app's database, no .install file remains and the source pack's tile keeps a null
        // expiry.
        ShadowStatFs.registerStats(new File(pack).getParentFile(), 100_000, 100_000, 100_000);
        assertEquals("ok null", call("installPack", Map.of("id", "cluj", "version", "1", "path", pack, "bounds", CLUJ)));
        assertEquals(4070908800L, storedExpiry());
        assertFalse(new File(pack + ".install").exists());
        assertNull(expiry(pack));

        call("deletePack", Map.of("id", "cluj"));
        // With almost no free space the pack is changed in place: its own tile now carries that
        // expiry, and one region is stored with the pack's metadata.
        ShadowStatFs.registerStats(new File(pack).getParentFile(), 100, 1, 1);
        assertEquals("ok null", call("installPack", Map.of("id", "cluj", "version", "1", "path", pack)));
        assertEquals(Long.valueOf(4070908800L), expiry(pack));
        assertEquals(List.of("{\"tafi_pack\":\"cluj\",\"version\":\"1\"}"), List.of(metadata(regions().get(0))));
    }

    /**
     * Makes a fresh engine and plug-in; the network test calls it again to stand for an app
     * restart.
     */
    private void attach() {
        DartMessenger engine = new DartMessenger();
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> name));
        dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
    }

    /**
     * Whichever callback runs fills reply[0]; callers poll it, since the answer may come later on
     * the main looper.
     */
    private void send(String method, Object args, String[] reply) {
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "ok " + result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = code + " " + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
    }

    /**
     * Blocks by idling the looper until the reply arrives, failing after 15 seconds.
     */
    private String call(String method, Object args) {
        String[] reply = new String[1];
        send(method, args, reply);
        idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    private List<OfflineRegion> regions() {
        List<OfflineRegion> listed = new ArrayList<>();
        boolean[] done = new boolean[1];
        // Listing is asynchronous: the success callback fills the list and sets the flag that
        // idleUntil polls, and the error callback sets nothing, so a listing error ends in the
        // timeout.
        OfflineManager.getInstance(app).listOfflineRegions(new OfflineListCallback(regions -> {
            listed.addAll((List) regions);
            done[0] = true;
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE));
        idleUntil(() -> done[0]);
        return listed;
    }

    private boolean complete(OfflineRegion region) {
        // status[0] marks that an answer came; status[1] is true only when the download is
        // complete and its required resource count is precise, and an error counts as answered but
        // incomplete.
        boolean[] status = new boolean[2];
        region.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
            @Override
            public void onStatus(org.maplibre.android.offline.OfflineRegionStatus s) {
                status[0] = true;
                status[1] = s.isComplete() && s.isRequiredResourceCountPrecise();
            }

            @Override
            public void onError(String error) {
                status[0] = true;
            }
        });
        idleUntil(() -> status[0]);
        return status[1];
    }

    /** Each corridor region as its zoom range and the longitude it starts at. */
    private List<String> corridorBands() {
        List<String> bands = new ArrayList<>();
        for (OfflineRegion region : regions()) {
            // Only regions whose metadata is exactly tafi-corridor are corridor bands; pack
            // regions are skipped.
            if (!"tafi-corridor".equals(new String(region.getMetadata(), StandardCharsets.UTF_8))) continue;
            OfflineGeometryRegionDefinition definition = (OfflineGeometryRegionDefinition) region.getDefinition();
            String json = definition.getGeometry().toJson();
            // Takes the longitude after "[[[" up to the next comma, so text starting
            // [[[23.0799,46.0 gives 23.0799, rounded to two places as 23.08.
            double lng = Double.parseDouble(json.substring(json.indexOf("[[[") + 3, json.indexOf(',', json.indexOf("[[["))));
            bands.add((int) definition.getMinZoom() + "-" + (int) definition.getMaxZoom() + " from " + Math.round(lng * 100) / 100.0);
        }
        return bands;
    }

    private static List<String> styles(List<OfflineRegion> regions) {
        List<String> styles = new ArrayList<>();
        for (OfflineRegion region : regions) styles.add(region.getDefinition().getStyleURL());
        return styles;
    }

    private static String metadata(OfflineRegion region) {
        return new String(region.getMetadata(), StandardCharsets.UTF_8);
    }

    /** The expiry of the pack's z10 tile in the app's offline database. */
    private long storedExpiry() {
        // Returns -1 when the app's database has no z10 tile or its expiry is null.
        Long expires = expiry(new File(app.getFilesDir(), "mbgl-offline.db").getPath());
        return expires == null ? -1 : expires;
    }

    private static Long expiry(String path) {
        // Opened read-only; the result is null when no tile at z 10 exists or its expires column
        // is NULL.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT expires FROM tiles WHERE z = ?", new String[] {"10"})) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
        } finally {
            db.close();
        }
    }

    /** A pack file as the pack builder makes it: an offline database with one region of the pack and a tile without expiry. */
    private String packFile(String name, String id, String version) {
        // Builds the offline tables by hand with one region at zoom 10 on the light style, whose
        // description carries the pack id and version, and one tile at z 10, x 579, y 360 with no
        // expires, linked to that region.
        File file = new File(app.getCacheDir(), name);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE resources (id INTEGER PRIMARY KEY, url TEXT NOT NULL, kind INTEGER NOT NULL, expires INTEGER,"
                + " modified INTEGER, etag TEXT, data BLOB, compressed INTEGER NOT NULL DEFAULT 0, accessed INTEGER NOT NULL,"
                + " must_revalidate INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE tiles (id INTEGER PRIMARY KEY, url_template TEXT NOT NULL, pixel_ratio INTEGER NOT NULL,"
                + " z INTEGER NOT NULL, x INTEGER NOT NULL, y INTEGER NOT NULL, expires INTEGER, modified INTEGER, etag TEXT,"
                + " data BLOB, compressed INTEGER NOT NULL DEFAULT 0, accessed INTEGER NOT NULL,"
                + " must_revalidate INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE regions (id INTEGER PRIMARY KEY, definition TEXT NOT NULL, description BLOB)");
        db.execSQL("CREATE TABLE region_resources (region_id INTEGER NOT NULL, resource_id INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE region_tiles (region_id INTEGER NOT NULL, tile_id INTEGER NOT NULL)");
        ContentValues region = new ContentValues();
        region.put("definition", "{\"style_url\":\"" + base + "/light.json\",\"min_zoom\":10,\"max_zoom\":10,"
                + "\"pixel_ratio\":1,\"bounds\":[46.7,23.5,46.8,23.7]}");
        region.put("description", ("{\"tafi_pack\":\"" + id + "\",\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        long regionId = db.insertOrThrow("regions", null, region);
        ContentValues tile = new ContentValues();
        tile.put("url_template", base + "/tiles/{z}/{x}/{y}.pbf");
        tile.put("pixel_ratio", 1);
        tile.put("z", 10);
        tile.put("x", 579);
        tile.put("y", 360);
        tile.put("data", new byte[] {1, 2, 3});
        tile.put("accessed", 0);
        ContentValues link = new ContentValues();
        link.put("region_id", regionId);
        link.put("tile_id", db.insertOrThrow("tiles", null, tile));
        db.insertOrThrow("region_tiles", null, link);
        db.close();
        return file.getPath();
    }

    private static void idleUntil(BooleanSupplier done) {
        // Waits up to 15 seconds of wall time, each turn running queued main-looper tasks and
        // sleeping 5 ms so work from background threads can be posted.
        long end = System.currentTimeMillis() + 15000;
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
