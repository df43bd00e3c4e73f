/*
 * Drives the plug-in's platform map views as the engine would, and reads back what MapLibre was
 * given. Views come from factories registered on attach, and each is laid out by hand. Dart calls
 * arrive on the per-view channel com.dradevo.nav/map/<id> or on the plug-in channel, while route
 * and position updates go through plugin.sink. Assertions read the GeoJSON each source last
 * received, layers, images and the camera after idling the main looper. Every call the Java side
 * makes back to Dart is collected in events, and detach puts the static overlay feeds back to
 * empty.
 */
package com.dradevo.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;

import androidx.car.app.AppManager;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SurfaceCallback;
import androidx.car.app.SurfaceContainer;
import androidx.car.app.model.CarIcon;

import app.car.CarLane;
import app.car.CarNavController;
import app.car.MapCommand;
import app.car.TurnIconRenderer;
import app.nav.GeoPoint;
import app.nav.HatchStyles;
import app.nav.RestrictionLayers;
import app.nav.RoutePolyline;
import app.nav.SpeedCamLayer;
import app.nav.TrafficLayers;

import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map views as the engine makes them through the plug-in's view factories and Dart drives
 * them: the browse map's commands and events, its style fallback, the route map during guidance,
 * the overlay feeds on the plug-in's channel, and the car's map surface. Styles come from a server
 * on this machine that the style setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewsTest {
    // polyline6 of 46.770,23.590 46.772,23.600 46.775,23.610 46.778,23.620 46.780,23.630
    private static final String ROUTE_A = "_trexA_fy~k@_|B_pRozD_pRozD_pR_|B_pR";
    // polyline6 of 46.770,23.590 46.765,23.600 46.768,23.615 46.775,23.625 46.780,23.630
    private static final String ROUTE_B = "_trexA_fy~k@nwH_pRozDoh\\otL_pRowHowH";
    // polyline6 of 46.771,23.595 46.773,23.605 46.775,23.611
    private static final String JAM = "ortexAo~b_l@_|B_pR_|B_vJ";

    private final Application app = RuntimeEnvironment.getApplication();
    private final DartMessenger engine = new DartMessenger();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final RenvaLixPlugin plugin = new RenvaLixPlugin();
    /**
     * Each call toward Dart as method name, a space and the arguments; map arguments pass through
     * a TreeMap so keys print sorted, e.g. following {following=false}.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every view a test makes, disposed in detach.
     */
    private final List<PlatformView> views = new ArrayList<>();
    private HttpServer server;
    private String baseUrl;

    @Before
    public void attach() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves the class-path resource /map/style.json with its exact length.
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
        // Always a 500 with no body, for the fallback test.
        server.createContext("/broken.json", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // getHostString gives the bound loopback address without a reverse lookup.
        baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        // Written before the plug-in attaches; the fallback test writes it again before it makes
        // its view.
        styleSetting("/style.json");
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine, registry, name -> name));
        // The Dart end of the plug-in channel records every call into events and answers
        // success(null).
        new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL).setMethodCallHandler((call, result) -> {
            events.add(call.method + " " + (call.arguments instanceof Map ? new java.util.TreeMap((Map) call.arguments) : call.arguments));
            result.success(null);
        });
    }

    @After
    public void detach() {
        // Views are disposed before the plug-in detaches from the engine.
        for (PlatformView view : views) {
            view.dispose();
        }
        plugin.onDetachedFromEngine(null);
        server.stop(0);
        // The feeds are process-wide: the next test starts without them.
        SpeedCamLayer.cams = EmptyList.INSTANCE;
        TrafficLayers.events = EmptyList.INSTANCE;
        // EMPTY_FEATURE_COLLECTION is a writable static too and is set back to an empty
        // FeatureCollection.
        HatchStyles.EMPTY_FEATURE_COLLECTION = "{\"type\":\"FeatureCollection\",\"features\":[]}";
        RestrictionLayers.payload = null;
    }

    @Test
    public void browseMapDrawsWhatDartSends() throws Exception {
        // View id 7; the creation arguments give the centre as [lat, lng] and a zoom.
        MapView view = createView(RenvaLixPlugin.BROWSE_MAP_VIEW, 7, Map.of("center", List.of(46.77, 23.6), "zoom", 12));
        // Listens on map/7 so the view's calls to Dart land in events.
        MethodChannel dart = dartEnd(7);
        Style style = loadedStyle(view);

        assertEquals("null", call(dart, "setMarkers", Map.of("markers", List.of(
                Map.of("lat", 46.771, "lng", 23.592, "kind", "parking", "label", "P1"),
                Map.of("lat", 46.776, "lng", 23.612, "kind", "works", "label", "Works"),
                Map.of("lat", 46.78, "lng", 23.62, "kind", "volcano")))));
        // The volcano marker is dropped; known kinds get numbered images in input order, and
        // labels do not appear in the properties.
        assertEquals(List.of("{\"image\":\"tafi-marker-0\",\"kind\":\"parking\"}", "{\"image\":\"tafi-marker-1\",\"kind\":\"works\"}"),
                properties(style, "tafi-browse-markers"));
        assertEquals("null", call(dart, "setRoutes", Map.of("routes", List.of(
                Map.of("id", "a", "shape", ROUTE_A, "label", "12 min", "selected", true),
                Map.of("id", "b", "shape", ROUTE_B, "label", "15 min")))));
        // The selected route's line comes last, over the other; each labelled route has its pill.
        assertEquals(List.of("{\"id\":\"b\",\"selected\":false}", "{\"id\":\"a\",\"selected\":true}"),
                properties(style, "tafi-browse-routes"));
        assertEquals(2, properties(style, "tafi-browse-labels").size());
        assertTrue(style.getImage("tafi-pill-a") != null && style.getImage("tafi-pill-b") != null);

        // The routes span latitude 46.765 to 46.780 and longitude 23.590 to 23.630, so the centre
        // lies near 46.7725, within 0.003 of 46.775, and exactly 23.61; the move also sends one
        // following=false.
        assertEquals("null", call(dart, "fitRoutes", Map.of("padding", Map.of("top", 24, "bottom", 120))));
        CameraPosition camera = map(view).getCameraPosition();
        assertEquals(46.775, camera.target.getLatitude(), 0.003);
        assertEquals(23.61, camera.target.getLongitude(), 1e-6);
        assertEquals(List.of("following {following=false}"), events);

        String zones = "{\"type\":\"FeatureCollection\",\"features\":[" + zone("forbidden") + "," + zone("info") + "]}";
        assertEquals("null", call(dart, "setZones", Map.of("geojson", zones)));
        assertEquals(zones, geoJson(style, "tafi-browse-zones"));
        // A single Feature instead of a FeatureCollection is refused with bad_args, and the source
        // keeps the zones it had.
        assertEquals("bad_args", call(dart, "setZones", Map.of("geojson", "{\"type\":\"Feature\"}")));
        assertEquals(zones, geoJson(style, "tafi-browse-zones"));

        // The heavy flag becomes heavy:true and a missing flag heavy:false, in input order.
        assertEquals("null", call(dart, "setLive", Map.of("jams", List.of(Map.of("shape", JAM, "heavy", true), Map.of("shape", ROUTE_B)))));
        assertEquals(List.of("{\"heavy\":true}", "{\"heavy\":false}"), properties(style, "tafi-browse-live"));
    }

    @Test
    public void browseMapFollowsTheDevice() throws Exception {
        // Granted so the view may take fixes from the shadow LocationManager.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        MapView view = createView(RenvaLixPlugin.BROWSE_MAP_VIEW, 8, Map.of("center", List.of(46.77, 23.6)));
        MethodChannel dart = dartEnd(8);
        Style style = loadedStyle(view);

        call(dart, "streamFixes", Map.of("on", true));
        // setPin moves the camera onto the pin and stops following, which sends following=false.
        call(dart, "setPin", Map.of("lat", 46.775, "lng", 23.61));
        assertEquals(List.of("following {following=false}"), events);
        assertEquals(46.775, map(view).getCameraPosition().target.getLatitude(), 1e-9);
        // recenter resumes following, so the next fix sends following=true and then a fix event.
        call(dart, "recenter", null);
        fix(style, 46.7712, 23.5923, 45);

        assertEquals(events.toString(), "following {following=true}", events.get(1));
        // The fix event carries the Location's accuracy 5, course 45, position and speed 8.5, plus
        // its time.
        assertTrue(events.get(2), events.get(2).startsWith("fix {accuracy=5.0, course=45.0, lat=46.7712, lng=23.5923, speed=8.5, t="));
        // The user puck's only property is the course, written as the integer 45.
        assertEquals("{\"course\":45}", properties(style, "tafi-browse-user").get(0));
        CameraPosition camera = map(view).getCameraPosition();
        assertEquals(46.7712, camera.target.getLatitude(), 1e-9);
        // Following without the drive camera keeps the map flat.
        assertEquals(0.0, camera.tilt, 0.0);
        // The drive camera turns to the course and tilts; anything but true turns it off again.
        call(dart, "setDriveCamera", Map.of("on", true));
        camera = map(view).getCameraPosition();
        // Drive camera: bearing 45 from the course, tilt 45, zoom 16.
        assertEquals(List.of(45.0, 45.0, 16.0), List.of(camera.bearing, camera.tilt, camera.zoom));
        call(dart, "setDriveCamera", Map.of("on", "yes"));
        assertEquals(0.0, map(view).getCameraPosition().tilt, 0.0);
        // With streaming off, fix() still waits for the puck to move, yet no event goes to Dart,
        // so events stays at three.
        call(dart, "streamFixes", Map.of("on", false));
        fix(style, 46.7718, 23.5931, 50);
        assertEquals(3, events.size());
    }

    @Test
    public void browseMapFallsBackToTheOpenFreeMapStyleOnce() throws Exception {
        // The style URL now answers 500, which sends the view to its fallback style.
        styleSetting("/broken.json");
        // The fallback style's host is reached through a proxy on this machine, which refuses it.
        List<String> proxied = Collections.synchronizedList(new ArrayList<>());
        // Port 0 picks a free port on the loopback address; up to 5 connections may queue.
        try (ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread refuser = new Thread(() -> {
                while (!proxy.isClosed()) {
                    try (Socket client = proxy.accept()) {
                        // Records the first request line, the CONNECT for the fallback host, then
                        // answers 502 so the tunnel fails.
                        proxied.add(new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII)).readLine());
                        client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    } catch (Exception closed) {
                        return;
                    }
                }
            });
            refuser.start();
            // HTTPS connections in this JVM now go through the local proxy; the finally block
            // clears this so later tests connect directly.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                MapView view = createView(RenvaLixPlugin.BROWSE_MAP_VIEW, 9, Map.of());
                dartEnd(9);
                // Waits for the proxied request and the single event, then idles one more
                // simulated second so a second attempt would have time to show.
                idleUntil(() -> !proxied.isEmpty() && events.size() == 1);
                idle(Duration.ofSeconds(1));

                // Exactly one style event and one proxied request: the fallback is tried once and
                // not retried after it fails.
                assertEquals(List.of("style {general=true}"), events);
                assertEquals(List.of("CONNECT tiles.openfreemap.org:443 HTTP/1.1"), proxied);
                // Neither style finished loading.
                assertFalse(map(view).getStyle().isFullyLoaded());
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
        }
    }

    @Test
    public void routeMapDrawsTheSessionRouteAndFollowsThePuck() throws Exception {
        // No creation arguments and no per-view channel; the route map is fed through plugin.sink.
        MapView view = createView(RenvaLixPlugin.ROUTE_MAP_VIEW, 3, null);
        Style style = loadedStyle(view);
        plugin.sink.onRoute(new RoutePolyline(new double[] {46.770, 46.772, 46.775, 46.778, 46.780},
                new double[] {23.590, 23.600, 23.610, 23.620, 23.630}, 1));
        idle(Duration.ofSeconds(2));
        // Before any position the whole five-vertex route sits in tafi-route-remaining-near, and
        // the destination is its last vertex in [lng, lat] order.
        assertEquals(List.of(5), points(style, "tafi-route-remaining-near"));
        assertEquals("[23.63,46.78]", coordinates(style, "tafi-destination"));

        // Speeds are in m/s: 14 × 3.6 = 50.4 km/h is the 50 km/h below, and the distance travelled
        // grows from 500 to 1000.
        position(46.7712, 23.5960, 75, 12, 500);
        position(46.7735, 23.6050, 70, 14, 1000);
        // Split at the puck: the first two vertices and the puck travelled, the puck and the last
        // three remaining; the puck turned to the heading; the camera on it at 50 km/h: zoom 17.188.
        assertEquals(List.of(3), points(style, "tafi-route-travelled"));
        assertEquals(List.of(4), points(style, "tafi-route-remaining"));
        assertEquals("[23.605,46.7735]", coordinates(style, "tafi-puck"));
        CameraPosition camera = map(view).getCameraPosition();
        // The camera sits on the puck with bearing 70 from the heading and tilt 55.
        assertEquals(List.of(46.7735, 70.0, 55.0), List.of(camera.target.getLatitude(), camera.bearing, camera.tilt));
        assertEquals(17.188, camera.zoom, 1e-9);

        // padding[3] is MapLibre's bottom inset, taken from the bottom value of 200.
        call(new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL), "setRoutePadding", Map.of("top", 40, "bottom", 200));
        assertEquals(200.0, map(view).getCameraPosition().padding[3], 0.0);
        // The overview replies true, leaves following with a routeFollowing false event and
        // flattens the camera.
        assertEquals("true", call(new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL), "showRouteOverview", null));
        camera = map(view).getCameraPosition();
        assertEquals(46.776, camera.target.getLatitude(), 0.001);
        assertEquals(23.615, camera.target.getLongitude(), 1e-6);
        assertEquals(0.0, camera.tilt, 0.0);
        // followRoute puts the camera back on the puck and sends routeFollowing true.
        call(new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL), "followRoute", null);
        assertEquals(46.7735, map(view).getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(List.of("event {following=false, type=routeFollowing}", "event {following=true, type=routeFollowing}"), events);
    }

    @Test
    public void routeCameraZoomsWithSpeedAndCloseToAManeuver() {
        MapView view = createView(RenvaLixPlugin.ROUTE_MAP_VIEW, 6, null);
        loadedStyle(view);
        GeoPoint at = new GeoPoint(46.7712, 23.596);
        List<List<Double>> cameras = new ArrayList<>();
        // km/h and metres to the maneuver: crawling into a highlighted maneuver, the same without
        // the highlight, 65 km/h, and a motorway.
        for (Object[] drive : new Object[][] {{10.0, 100.0, true}, {10.0, 100.0, false}, {65.0, 100.0, true}, {120.0, null, false}}) {
            // The speed goes to the sink in m/s, so km/h is divided by 3.6; the heading is 90 and
            // the highlight flag comes last.
            plugin.sink.onPosition(at, 90.0, null, (Double) drive[0] / 3.6, (Double) drive[1], 0, true, at, (Boolean) drive[2]);
            idle(Duration.ofSeconds(2));
            CameraPosition camera = map(view).getCameraPosition();
            cameras.add(List.of(Math.round(camera.zoom * 1000) / 1000.0, camera.tilt));
        }
        // Zoom 18 crawling with the highlighted maneuver 100 m ahead, 17.5 without the highlight,
        // 16.75 at 65 km/h and 16 at 120 km/h with no maneuver; tilt is 40 at 10 km/h and 55 at
        // the higher speeds.
        assertEquals(List.of(List.of(18.0, 40.0), List.of(17.5, 40.0), List.of(16.75, 55.0), List.of(16.0, 55.0)), cameras);
    }

    @Test
    public void overlayFeedsReachTheRouteMaps() throws Exception {
        MethodChannel dart = new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL);
        // This map exists before any feed arrives.
        Style style = loadedStyle(createView(RenvaLixPlugin.ROUTE_MAP_VIEW, 4, null));

        assertEquals("null", call(dart, "setSpeedCameras", Map.of("cameras", List.of(
                Map.of("id", "c1", "lat", 46.7745, "lng", 23.608, "kind", "speed", "maxspeedKmh", 50),
                Map.of("id", "c2", "lat", 46.779, "lng", 23.625, "kind", "radar?", "maxspeedKmh", 0),
                Map.of("id", "", "lat", 46.7, "lng", 23.6)))));
        // The camera with an empty id is dropped, the unknown kind becomes other and a maxspeed of
        // 0 becomes null.
        assertEquals(List.of("{\"id\":\"c1\",\"kind\":\"speed\",\"maxspeedKmh\":50}", "{\"id\":\"c2\",\"kind\":\"other\",\"maxspeedKmh\":null}"),
                properties(style, "tafi-speedcams"));
        assertEquals("null", call(dart, "setRestrictions", Map.of("day", Map.of("truck_restriction_line",
                Map.of("paint", Map.of("line-width", 3))))));
        // The day paint sets truck_restriction_line's width, which reads back as the float 3.0.
        assertEquals(3.0f, ((LineLayer) style.getLayer("truck_restriction_line")).getProperty("line-width").value);
        assertEquals("null", call(dart, "setTraffic", Map.of("events", List.of(
                Map.of("id", "t1", "kind", "jam", "severity", "high", "lat", 46.771, "lng", 23.595, "shape", JAM),
                Map.of("id", "t2", "kind", "closure", "lat", 46.776, "lng", 23.612),
                Map.of("id", "t3", "kind", "flood", "severity", "extreme", "lat", 46.779, "lng", 23.624, "blocked", true)))));
        // Only the jam has a shape and becomes a line; its high severity gives tone orange.
        assertEquals(List.of("{\"id\":\"t1\",\"kind\":\"jam\",\"tone\":\"orange\"}"), properties(style, "tafi-traffic-lines"));
        // A closure is drawn as one; an unknown kind is "other", which a blocked flag makes a closure too.
        assertEquals(List.of("{\"id\":\"t2\",\"kind\":\"closure\",\"icon\":\"closure\",\"image\":\"tafi-traffic-closure\"}",
                "{\"id\":\"t3\",\"kind\":\"other\",\"icon\":\"closure\",\"image\":\"tafi-traffic-closure\"}"),
                properties(style, "tafi-traffic-points"));
        String zones = "{\"type\":\"FeatureCollection\",\"features\":[" + zone("warning") + "," + zone("forbidden") + "]}";
        assertEquals("null", call(dart, "setZones", Map.of("geojson", zones)));
        assertEquals(zones, geoJson(style, "tafi-zones"));

        // Payloads of the wrong shape are refused and leave what the maps show.
        assertEquals("bad_args", call(dart, "setSpeedCameras", Map.of("cameras", "c1,c2")));
        assertEquals("bad_args", call(dart, "setRestrictions", Map.of("day", Map.of("unknown_layer", Map.of()))));
        assertEquals("bad_args", call(dart, "setTraffic", Map.of("events", Map.of("t1", "jam"))));
        assertEquals("bad_args", call(dart, "setZones", Map.of("geojson", 42)));
        // Both counts are unchanged after the refused payloads.
        assertEquals(2, properties(style, "tafi-speedcams").size());
        assertEquals(2, properties(style, "tafi-traffic-points").size());
        assertEquals(zones, geoJson(style, "tafi-zones"));
        // A map made later starts with the feeds that came before it.
        Style later = loadedStyle(createView(RenvaLixPlugin.ROUTE_MAP_VIEW, 5, null));
        // The new map gets the two cameras and the zones without any further call.
        assertEquals(2, properties(later, "tafi-speedcams").size());
        assertEquals(zones, geoJson(later, "tafi-zones"));
    }

    @Test
    public void carSurfaceDrawsTheRouteModel() throws Exception {
        // A session whose screen is never created; configure gives it the car context the
        // controller needs.
        Session session = new Session() {
            @Override
            public Screen onCreateScreen(android.content.Intent intent) {
                return null;
            }
        };
        session.configure(app);
        CarNavController car = new CarNavController(session.getCarContext());
        plugin.sink.onRoute(new RoutePolyline(new double[] {46.770, 46.775, 46.780}, new double[] {23.590, 23.610, 23.630}, 1));
        plugin.sink.onPosition(new GeoPoint(46.7725, 23.6), 76.0, null, 10.0, null, 900, true, new GeoPoint(46.7725, 23.6), false);
        // The surface callback the controller registered with the car AppManager.
        SurfaceCallback surface = car.carContext.getCarService(AppManager.class).getSurfaceCallback();
        // An 800 × 480 surface at 160 dpi; carHolder.mapView is read right after.
        surface.onSurfaceAvailable(new SurfaceContainer(new Surface(new SurfaceTexture(0)), 800, 480, 160));
        MapView view = (MapView) ((PlatformView) car.carHolder.mapView).getView();
        // Laid out by hand at the surface size, as createView does for phone views.
        layout(view, 800, 480);
        Style style = loadedStyle(view);

        // The car map holds the preview layers, draws the phone's route model and shows its overview.
        assertTrue(style.getLayer("tafi-car-preview-line") != null);
        assertEquals("[23.6,46.7725]", coordinates(style, "tafi-puck"));
        // The car map starts on the route overview, centred near the route's middle latitude
        // 46.775.
        assertEquals(46.775, map(view).getCameraPosition().target.getLatitude(), 0.001);
        // After MapCommand with 2 the camera is centred on the puck's latitude.
        new MapCommand(car, 2).invoke();
        idle(Duration.ofSeconds(2));
        CameraPosition following = map(view).getCameraPosition();
        assertEquals(46.7725, following.target.getLatitude(), 1e-9);
        // A scroll of 40 on x moves the target to a greater longitude.
        surface.onScroll(40, -20);
        idle(Duration.ofSeconds(1));
        assertTrue(map(view).getCameraPosition().target.getLongitude() > following.target.getLongitude());
        // After a scale by 2 at focus (-1, -1) and MapCommand with 0, the zoom ends exactly 2
        // above the following zoom.
        surface.onScale(-1, -1, 2);
        idle(Duration.ofSeconds(1));
        new MapCommand(car, 0).invoke();
        idle(Duration.ofSeconds(1));
        assertEquals(following.zoom + 2, map(view).getCameraPosition().zoom, 1e-9);

        // The first lane has no chosen direction and is not highlighted; the second chooses
        // straight among straight and right and is highlighted; the icon's bitmap is 192 × 96.
        CarIcon lanes = (CarIcon) new TurnIconRenderer(List.of(new CarLane(null, new ArrayList<>(List.of("left")), false),
                new CarLane("straight", new ArrayList<>(List.of("straight", "right")), true)), false, false).invoke();
        Bitmap icon = lanes.getIcon().getBitmap();
        assertEquals(List.of(192, 96), List.of(icon.getWidth(), icon.getHeight()));
        // Destroying the surface clears the car map view.
        surface.onSurfaceDestroyed(null);
        assertNull(car.carHolder.mapView);
    }

    // ── helpers ──────────────────────────────────────────────────────────

    private void styleSetting(String path) {
        // The same URL for light and dark, so either choice loads the served style; commit writes
        // before the factory reads it.
        app.getSharedPreferences("tafi_nav_map_style", Context.MODE_PRIVATE).edit()
                .putString("light", baseUrl + path).putString("dark", baseUrl + path).commit();
    }

    /** As the engine does: the registered factory makes the view, which is then laid out. */
    private MapView createView(String type, int id, Map args) {
        // The factory registered under this type on attach makes the view, which is laid out at
        // 1080 × 1920.
        PlatformView view = registry.factories.get(type).create(app, id, args);
        views.add(view);
        layout(view.getView(), 1080, 1920);
        return (MapView) view.getView();
    }

    private MethodChannel dartEnd(int id) {
        // Calls the view makes to Dart go into the same events list as the plug-in channel's.
        MethodChannel channel = new MethodChannel(engine.dart(), "com.dradevo.nav/map/" + id);
        channel.setMethodCallHandler((call, result) -> {
            events.add(call.method + " " + (call.arguments instanceof Map ? new java.util.TreeMap((Map) call.arguments) : call.arguments));
            result.success(null);
        });
        return channel;
    }

    /** Calls from Dart and waits for the reply: its value, or the error code. */
    private static String call(MethodChannel channel, String method, Object args) {
        // One slot the anonymous Result can fill; String.valueOf turns a null success into "null",
        // the value tests compare with.
        String[] reply = new String[1];
        channel.invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = String.valueOf(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = code;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        // Waits for the reply, then idles two simulated seconds so delayed work the call started
        // can finish.
        idleUntil(() -> reply[0] != null);
        idle(Duration.ofSeconds(2));
        return reply[0];
    }

    private void position(double lat, double lng, double heading, double speed, double traveled) {
        GeoPoint at = new GeoPoint(lat, lng);
        // The same point goes to the sink twice, then two simulated seconds let the route and
        // camera settle.
        plugin.sink.onPosition(at, heading, null, speed, null, traveled, true, at, false);
        idle(Duration.ofSeconds(2));
    }

    /** The device's GPS reports a fix, which its location thread hands on to the browse map's puck. */
    private void fix(Style style, double lat, double lng, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(8.5f);
        fix.setBearing(bearing);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers the fix to the listeners registered on it.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Polls until the user source exists and its coordinates match [lng, lat] as text, so the
        // doubles must print as the source stores them.
        idleUntil(() -> {
            try {
                return geoJson(style, "tafi-browse-user") != null
                        && coordinates(style, "tafi-browse-user").equals("[" + lng + "," + lat + "]");
            } catch (Exception e) {
                // Checked exceptions are rethrown as AssertionError because a BooleanSupplier
                // cannot throw them.
                throw new AssertionError(e);
            }
        });
        idle(Duration.ofSeconds(2));
    }

    private static String zone(String tone) {
        // A closed ring ending on its first point; only the tone property differs between zones.
        return "{\"type\":\"Feature\",\"properties\":{\"tone\":\"" + tone + "\"},\"geometry\":{\"type\":\"Polygon\","
                + "\"coordinates\":[[[23.6,46.77],[23.61,46.77],[23.61,46.78],[23.6,46.77]]]}}";
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static MapLibreMap map(MapView view) {
        // getMapAsync hands the map to a callback; the array lets the lambda keep it while
        // idleUntil runs the looper.
        MapLibreMap[] map = new MapLibreMap[1];
        view.getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static Style loadedStyle(MapView view) {
        MapLibreMap map = map(view);
        // Ready once the style is fully loaded and holds the route map's puck layer or the browse
        // map's user layer.
        idleUntil(() -> map.getStyle() != null && map.getStyle().isFullyLoaded()
                && (map.getStyle().getLayer("tafi-puck-layer") != null || map.getStyle().getLayer("tafi-browse-user-layer") != null));
        idle(Duration.ofSeconds(1));
        return map.getStyle();
    }

    /** The GeoJSON last set on a source (the stand-in keeps it; MapLibre has no getter for it). */
    private static String geoJson(Style style, String source) throws Exception {
        // Reads the private geoJson field by reflection; getDeclaredField throws if GeoJsonSource
        // has no such field.
        Field field = GeoJsonSource.class.getDeclaredField("geoJson");
        field.setAccessible(true);
        return (String) field.get(style.getSource(source));
    }

    private static List<JSONObject> features(Style style, String source) throws Exception {
        JSONObject root = new JSONObject(geoJson(style, source));
        // A source holding a single Feature has no features array, so the root counts as its one
        // feature.
        JSONArray array = root.optJSONArray("features");
        List<JSONObject> features = new ArrayList<>();
        if (array == null) {
            features.add(root);
        } else {
            for (int i = 0; i < array.length(); i++) features.add(array.getJSONObject(i));
        }
        return features;
    }

    private static List<String> properties(Style style, String source) throws Exception {
        List<String> out = new ArrayList<>();
        for (JSONObject feature : features(style, source)) out.add(feature.getJSONObject("properties").toString());
        return out;
    }

    private static List<Integer> points(Style style, String source) throws Exception {
        List<Integer> out = new ArrayList<>();
        // How many positions each feature's coordinates hold, e.g. 5 for the five-vertex route.
        for (JSONObject feature : features(style, source)) out.add(feature.getJSONObject("geometry").getJSONArray("coordinates").length());
        return out;
    }

    private static String coordinates(Style style, String source) throws Exception {
        // Only the first feature's coordinates, as JSON text in [lng, lat] order such as
        // [23.63,46.78].
        return features(style, source).get(0).getJSONObject("geometry").getJSONArray("coordinates").toString();
    }

    private static void idle(Duration time) {
        // Advances the main looper's clock by the given time and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void idleUntil(BooleanSupplier done) {
        // A 10-second wall-clock limit; each round runs the due main-looper tasks, then sleeps 5
        // ms so the HTTP server and location threads can move on.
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
