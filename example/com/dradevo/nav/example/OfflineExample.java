/*
 * Plays a script line by line against the plug-in's method channel inside Robolectric, while a
 * loopback HTTP server serves one style document and tile bodies that a flag can make fail. Each
 * channel call raises a pending counter that its reply callback lowers. settle pumps the main
 * looper until the counter is back to zero or a real-time limit passes, and then printStore
 * compares the MapLibre offline region list with the previous snapshot. Host actions change the
 * simulated system (network, free space, process restart), write SQLite pack files, or replay a
 * route through a corridor downloader. The server is started before anything else because its
 * address goes into the style preferences and into every pack file.
 */
package com.dradevo.nav.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import app.camera.config.BooleanProvider;
import app.nav.CorridorRegions;
import app.encoding.RegionMetadataParser;
import app.nav.OfflineListCallback;
import app.nav.RegionKey;
import app.nav.RoutePolyline;
import app.offline.OfflineSession;
import app.threads.HandlerRef;

import com.dradevo.nav.RenvaLixPlugin;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.offline.OfflineGeometryRegionDefinition;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import org.maplibre.android.offline.OfflineRegionDefinition;
import org.maplibre.android.offline.OfflineRegionStatus;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the Flutter app and the Android system around the plug-in's offline pack calls, with a tile
 * server it starts on this machine. The script named by -Dscript holds channel calls
 * ("method {json arguments}", where $PACKS stands for the folder of the pack files) and host
 * actions ("host ..."): tiles down|up, network off|on, space MB, packfile NAME ID VERSION W S E N,
 * files, wait SECONDS, restart, drive LAT,LNG LAT,LNG... It prints every reply and the offline store.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Folder that holds the files written by packfile. $PACKS in channel arguments is replaced by
     * its path, the space action registers free-space figures for it, and the files action reads
     * every file in it.
     */
    private final File packs = new File(app.getCacheDir(), "packs");
    private HttpServer server;
    /**
     * Scheme, loopback host and the port the system picked, set once by startTileServer. Style
     * URLs, tile templates and pack definitions all embed it.
     */
    private String base;
    /**
     * Written by the script thread and read by the server's handler, which runs on a thread
     * started by HttpServer.start(), hence volatile. When true, tile requests get 503 while style
     * requests still get 200.
     */
    private volatile boolean tilesDown;
    /**
     * Channel to the plug-in over the messenger made in attach; restart replaces it.
     */
    private MethodChannel dart;
    /**
     * Calls sent whose reply has not come yet; run waits for it to return to zero.
     */
    private int pending;
    /**
     * Region id to printed description, in listing order, as of the last printStore; each print
     * compares against it and then replaces it.
     */
    private java.util.Map<Long, String> store = new java.util.LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        // Without a script there is nothing to play, so the test prints the usage and ends without
        // failing.
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/offline.script)");
            return;
        }
        startTileServer();
        packs.mkdirs();
        attach();
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.startsWith("host ")) {
                // Splitting on runs of whitespace puts the action word first; for example, "host
                // space 200" gives [space, 200].
                host(line.substring(5).trim().split("\\s+"));
                continue;
            }
            // The method name runs to the first space, and the rest must be a single JSON object.
            // $PACKS is replaced before parsing, and the object is converted by
            // ExampleHost.toJava. A line with no space sends null arguments.
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            Object args = space < 0 ? null
                    : ExampleHost.toJava(new JSONObject(line.substring(space + 1).replace("$PACKS", packs.getPath())));
            // Counted before the call, so a reply delivered inside invokeMethod itself still
            // brings the counter back to zero.
            pending++;
            dart.invokeMethod(method, args, new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    pending--;
                    System.out.println("  reply: success " + result);
                }

                @Override
                public void error(String code, String message, Object details) {
                    pending--;
                    System.out.println("  reply: error " + code + ": " + message);
                }

                @Override
                public void notImplemented() {
                    pending--;
                    System.out.println("  reply: not implemented");
                }
            });
            // Waits up to 6 s of real time. An unanswered call stays counted, so later lines also
            // wait on it, and its reply prints whenever it arrives.
            if (!settle(() -> pending == 0, 6)) {
                System.out.println("  (no reply yet)");
                continue;
            }
            // The store is printed only after the reply, so the diff shows what the call itself
            // changed.
            printStore();
        }
        server.stop(0);
    }

    private void host(String[] action) throws Exception {
        // Robolectric's connectivity shadow switches the default network and gives access to the
        // callbacks the plug-in registered.
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        switch (action[0]) {
            case "tiles":
                // Any word other than "down" brings tiles back.
                tilesDown = action[1].equals("down");
                System.out.println("  tile server: " + (tilesDown ? "answers 503" : "serves tiles"));
                break;
            case "network":
                network.setDefaultNetworkActive(action[1].equals("on"));
                if (action[1].equals("on")) {
                    // The active network gets the internet capability before the callbacks hear
                    // onAvailable, so a capability check made from inside a callback sees a usable
                    // network.
                    Network active = app.getSystemService(ConnectivityManager.class).getActiveNetwork();
                    NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
                    shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                    network.setNetworkCapabilities(active, internet);
                    // The callbacks are copied first, so a callback that unregisters itself during
                    // onAvailable does not disturb the loop.
                    List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>(network.getNetworkCallbacks());
                    for (ConnectivityManager.NetworkCallback callback : callbacks) callback.onAvailable(active);
                    System.out.println("  system: network on, " + callbacks.size() + " network callback(s) told");
                    // Resumed downloads get up to 30 s to complete every region before the store
                    // is printed.
                    settle(this::allComplete, 30);
                    printStore();
                } else {
                    System.out.println("  system: network off");
                }
                break;
            case "space":
                // Megabytes become 4096-byte blocks, 256 per MB, so "space 50" registers 12800
                // blocks as total, free and available alike.
                int blocks = Integer.parseInt(action[1]) * (1024 * 1024 / 4096);
                ShadowStatFs.registerStats(packs, blocks, blocks, blocks);
                System.out.println("  system: " + action[1] + " MB free beside the pack files");
                break;
            case "packfile":
                // Arguments are NAME ID VERSION W S E N, the bounds parsed as doubles.
                packFile(action[1], action[2], action[3], Double.parseDouble(action[4]), Double.parseDouble(action[5]),
                        Double.parseDouble(action[6]), Double.parseDouble(action[7]));
                break;
            case "files":
                // Every file in the folder has to be a database with a tiles table, as packFile
                // writes them. Each file is opened read-only and closed even if the query throws.
                for (File file : packs.listFiles()) {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                    try (android.database.Cursor c = db.rawQuery("SELECT count(*) FROM tiles WHERE expires IS NULL", null)) {
                        c.moveToFirst();
                        System.out.println("  file " + file.getName() + ": " + c.getLong(0) + " tile(s) without expiry");
                    } finally {
                        db.close();
                    }
                }
                break;
            case "wait":
                // Moves the main looper's clock forward by that many seconds, so work posted with
                // delays up to that long runs. After that, replies get up to 5 s to drain.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(action[1])));
                settle(() -> pending == 0, 5);
                printStore();
                break;
            case "restart":
                // The process ends: its downloads stop and its network callbacks go.
                for (OfflineRegion region : regions()) region.setDownloadState(OfflineRegion.STATE_INACTIVE);
                for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(network.getNetworkCallbacks())) {
                    app.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(callback);
                }
                // A new messenger, plug-in instance and channel. Regions already in the store are
                // listed again by the next printStore.
                attach();
                System.out.println("  system: app restarted, plug-in attached again");
                break;
            case "drive":
                drive(action);
                break;
            default:
                System.out.println("  unknown host action");
        }
    }

    /**
     * Drives the route as a guidance session drives its corridor downloader: the route is given at
     * the start (downloaded after the debounce), and the corridor moves on each time 50 km more
     * have been travelled.
     */
    private void drive(String[] action) throws Exception {
        // Each argument after the word "drive" is LAT,LNG; for example, "drive 48.1,11.5
        // 48.2,11.6" gives lats [48.1, 48.2] and lngs [11.5, 11.6].
        double[] lats = new double[action.length - 1];
        double[] lngs = new double[action.length - 1];
        for (int i = 1; i < action.length; i++) {
            String[] point = action[i].split(",");
            lats[i - 1] = Double.parseDouble(point[0]);
            lngs[i - 1] = Double.parseDouble(point[1]);
        }
        RoutePolyline route = new RoutePolyline(lats, lngs, 0);
        // Built with a provider that always answers false and a handler on the main looper, so its
        // posted work runs only when the looper is idled.
        CorridorRegions corridor = new CorridorRegions(new CorridorRegions(app), (BooleanProvider) () -> false,
                new HandlerRef(new Handler(Looper.getMainLooper())));
        OfflineSession session = new OfflineSession(corridor);
        // The loop below moves the corridor on only while this session is still its owner.
        corridor.owner = session;
        corridor.updateRoute(route, true);
        System.out.printf("  drive: %.0f km route given%n", route.totalLength() / 1000);
        // Half a second of looper time lets the first download, which is posted with a delay, come
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Waits up to 120 s until the corridor has made at least one request and every region in
        // the store is complete.
        settle(() -> corridor.requestCount > 0 && allComplete(), 120);
        printStore();
        // Steps along the route every 5 km. The corridor downloads again once 50 km or more
        // separate the step from its lastDistance; with lastDistance 0, the first step to trigger
        // is 50 km. Nothing happens while lastDistance is null.
        for (double travelled = 0; travelled <= route.totalLength(); travelled += 5000) {
            Double last = corridor.lastDistance;
            if (corridor.owner == session && last != null && travelled - last >= 50000.0) {
                System.out.printf("  drive: %.0f km travelled, the corridor moves on%n", travelled / 1000);
                corridor.downloadRegions(travelled);
                settle(this::allComplete, 120);
                printStore();
            }
        }
        System.out.printf("  drive: arrived after %.0f km%n", route.totalLength() / 1000);
    }

    private void attach() {
        // Each attach gets a new messenger, so a restart leaves nothing from the previous plug-in
        // on the channel. The binding resolves an asset name to flutter_assets/NAME.
        DartMessenger engine = new DartMessenger();
        new RenvaLixPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                app, engine, new PlatformViewRegistry(), name -> "flutter_assets/" + name));
        dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
    }

    /** The tile server: the light and dark styles, whose source's tiles (to z14) it also serves. */
    private void startTileServer() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean tile = path.startsWith("/tiles/");
            // A tile's body is its own request path as bytes, for example /tiles/10/550/335.pbf,
            // which matches the data packFile stores for that tile. Every other path, light.json
            // and dark.json included, gets the style JSON.
            byte[] body = tile ? path.getBytes(StandardCharsets.UTF_8) : style().getBytes(StandardCharsets.UTF_8);
            // Only tiles fail while tilesDown is set, and a 503 still carries the body.
            exchange.sendResponseHeaders(tile && tilesDown ? 503 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("tile server: " + base);
        // The map style settings point the maps and the packs at it.
        app.getSharedPreferences("tafi_nav_map_style", Context.MODE_PRIVATE).edit()
                .putString("light", base + "/light.json").putString("dark", base + "/dark.json").commit();
    }

    /**
     * One vector source whose tile template points at this server with max zoom 14, and no layers.
     * It depends on base, so it is valid only after startTileServer.
     */
    private String style() {
        return "{\"version\":8,\"sources\":{\"roads\":{\"type\":\"vector\",\"tiles\":[\"" + base
                + "/tiles/{z}/{x}/{y}.pbf\"],\"maxzoom\":14}},\"layers\":[]}";
    }

    /** A pack file as a pack builder makes it: one region of the pack with its style and its z10 tiles, which have no expiry. */
    private void packFile(String name, String id, String version, double west, double south, double east, double north) {
        // Deleted first, so a repeated packfile line rebuilds the database instead of failing on
        // CREATE TABLE.
        File file = new File(packs, name);
        file.delete();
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
        // Bounds are written south, west, north, east, an order different from the script's W S E
        // N. The region covers z10 only, at pixel ratio 1.
        region.put("definition", "{\"style_url\":\"" + base + "/light.json\",\"min_zoom\":10,\"max_zoom\":10,\"pixel_ratio\":1,"
                + "\"bounds\":[" + south + "," + west + "," + north + "," + east + "]}");
        // The description holds the pack id and version as UTF-8 JSON bytes, which describe later
        // reads back through RegionMetadataParser.
        region.put("description", ("{\"tafi_pack\":\"" + id + "\",\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
        long regionId = db.insertOrThrow("regions", null, region);
        ContentValues style = new ContentValues();
        style.put("url", base + "/light.json");
        style.put("kind", 1);
        style.put("data", style().getBytes(StandardCharsets.UTF_8));
        style.put("accessed", 0);
        link(db, "region_resources", "resource_id", regionId, db.insertOrThrow("resources", null, style));
        int tiles = 0;
        // x runs west to east, and y runs from the north edge to the south edge because tile rows
        // grow southward. For example, W 11.0 and E 11.9 give x from floor(191/360*1024)=543 to
        // floor(191.9/360*1024)=545, which is three columns.
        for (int x = tileX(west); x <= tileX(east); x++) {
            for (int y = tileY(north); y <= tileY(south); y++) {
                ContentValues tile = new ContentValues();
                tile.put("url_template", base + "/tiles/{z}/{x}/{y}.pbf");
                tile.put("pixel_ratio", 1);
                tile.put("z", 10);
                tile.put("x", x);
                tile.put("y", y);
                // Stored data equals what the server would send for the same tile, so a pack tile
                // and a downloaded tile look alike.
                tile.put("data", ("/tiles/10/" + x + "/" + y + ".pbf").getBytes(StandardCharsets.UTF_8));
                tile.put("accessed", 0);
                link(db, "region_tiles", "tile_id", regionId, db.insertOrThrow("tiles", null, tile));
                tiles++;
            }
        }
        db.close();
        System.out.println("  pack file " + file.getName() + ": pack " + id + " " + version + ", " + tiles + " tile(s) at z10");
    }

    /**
     * Inserts one row joining the region to a resource or tile id. column names the second key,
     * and a failed insert throws.
     */
    private static void link(SQLiteDatabase db, String table, String column, long regionId, long id) {
        ContentValues link = new ContentValues();
        link.put("region_id", regionId);
        link.put(column, id);
        db.insertOrThrow(table, null, link);
    }

    /**
     * Web Mercator column at z10, which has 1024 columns: lng -180 gives 0 and lng 0 gives 512.
     */
    private static int tileX(double lng) {
        return (int) Math.floor((lng + 180) / 360 * 1024);
    }

    /**
     * Web Mercator row at z10: lat 0 gives ln(tan 0 + 1/cos 0) = 0, so (1 - 0) / 2 * 1024 = 512;
     * higher latitudes give smaller rows.
     */
    private static int tileY(double lat) {
        double r = Math.toRadians(lat);
        return (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * 1024);
    }

    /** Prints what changed in the offline store since the last print: regions added (+), removed (-) and changed (~). */
    private void printStore() throws Exception {
        // Every region is described and its status asked for, each through callbacks waited on
        // with settle.
        java.util.Map<Long, String> now = new java.util.LinkedHashMap<>();
        for (OfflineRegion region : regions()) {
            now.put(region.getId(), describe(region) + (complete(region) ? ", complete" : ", incomplete"));
        }
        // Ids in the old snapshot but no longer listed print with -.
        for (java.util.Map.Entry<Long, String> was : store.entrySet()) {
            if (!now.containsKey(was.getKey())) System.out.println("  store - #" + was.getKey() + " " + was.getValue());
        }
        // A new id prints +, and a changed text prints ~, for example when a region goes from
        // incomplete to complete.
        for (java.util.Map.Entry<Long, String> is : now.entrySet()) {
            String was = store.get(is.getKey());
            if (!is.getValue().equals(was)) {
                System.out.println("  store " + (was == null ? "+" : "~") + " #" + is.getKey() + " " + is.getValue());
            }
        }
        store = now;
    }

    private static String describe(OfflineRegion region) throws Exception {
        OfflineRegionDefinition definition = region.getDefinition();
        String zooms = String.format("z%.0f-%.0f", definition.getMinZoom(), definition.getMaxZoom());
        // When the parser returns no pack key, the region is taken to have a geometry definition.
        // The first element of its coordinates is read as a list of points.
        RegionKey key = RegionMetadataParser.parse(region.getMetadata());
        if (key == null) {
            String json = ((OfflineGeometryRegionDefinition) definition).getGeometry().toJson();
            JSONArray line = new JSONObject(json).getJSONArray("coordinates").getJSONArray(0);
            JSONArray first = line.getJSONArray(0);
            JSONArray last = line.getJSONArray(line.length() - 1);
            // GeoJSON points are lng,lat, so index 1 is printed before index 0 to show each end as
            // lat,lng beside the raw metadata text.
            return String.format("%s %s from %.3f,%.3f to %.3f,%.3f", new String(region.getMetadata(), StandardCharsets.UTF_8),
                    zooms, first.getDouble(1), first.getDouble(0), last.getDouble(1), last.getDouble(0));
        }
        // Only the last path segment of the style URL is shown, for example light.json.
        String style = definition.getStyleURL().substring(definition.getStyleURL().lastIndexOf('/') + 1);
        return (key.complete ? "style of pack " : "pack ") + key.id + " " + key.version + ": " + style + " " + zooms;
    }

    /**
     * True for an empty store. Regions are checked in listing order, and the check stops at the
     * first incomplete one.
     */
    private boolean allComplete() {
        for (OfflineRegion region : regions()) {
            if (!complete(region)) return false;
        }
        return true;
    }

    /**
     * The listing callback fills the list and sets the flag. On an error or a 10 s timeout, the
     * flag stays unset and an empty list comes back.
     */
    private List<OfflineRegion> regions() {
        List<OfflineRegion> listed = new ArrayList<>();
        boolean[] done = new boolean[1];
        OfflineManager.getInstance(app).listOfflineRegions(new OfflineListCallback(regions -> {
            listed.addAll((List) regions);
            done[0] = true;
            return Unit.INSTANCE;
        }, error -> Unit.INSTANCE));
        settle(() -> done[0], 10);
        return listed;
    }

    /**
     * Complete means the status says complete and the required resource count is precise. An error
     * or a 10 s timeout both give false.
     */
    private boolean complete(OfflineRegion region) {
        Boolean[] status = new Boolean[1];
        region.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
            @Override
            public void onStatus(OfflineRegionStatus s) {
                status[0] = s.isComplete() && s.isRequiredResourceCountPrecise();
            }

            @Override
            public void onError(String error) {
                status[0] = false;
            }
        });
        settle(() -> status[0] != null, 10);
        return Boolean.TRUE.equals(status[0]);
    }

    /** Runs the main looper until done, for at most seconds of real time; whether it got done. */
    private static boolean settle(BooleanSupplier done, int seconds) {
        Instant end = Instant.now().plusSeconds(seconds);
        while (!done.getAsBoolean()) {
            if (Instant.now().isAfter(end)) return false;
            // One looper idle per round, then a 10 ms sleep so other threads, such as the tile
            // server's handler, get time. An interrupt ends the wait as not done.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
