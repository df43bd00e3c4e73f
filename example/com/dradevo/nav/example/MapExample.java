/*
 * Drives the plug-in's map views from a script under Robolectric, printing only what changed after
 * each command. run serves the style resource from a loopback server, stores its URL under "light"
 * and "dark" in the tafi_nav_map_style preferences, grants location, and attaches the plug-in
 * before reading any line. Each line is split into words and JSON arguments and dispatched by
 * run(words, args). settle then advances the main looper, and print compares each map's layers,
 * GeoJSON sources and camera with the last text remembered in shown. Views created by "view" and
 * the car surface are added to maps, which print walks in insertion order.
 */
package com.dradevo.nav.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import androidx.car.app.AppManager;
import androidx.car.app.Screen;
import androidx.car.app.Session;
import androidx.car.app.SurfaceCallback;
import androidx.car.app.SurfaceContainer;

import app.car.CarNavController;
import app.car.MapCommand;
import app.nav.RoutePolyline;

import com.dradevo.nav.RenvaLixPlugin;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.GeoJsonSource;
import org.maplibre.android.style.sources.Source;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the Flutter engine, the guidance session, the device's location and the Android Auto host
 * around the plug-in's map views, reading the script named by -Dscript (see example/map-views.script
 * for its commands). A server on this machine gives the map style, and the style setting points the
 * maps at it. After each command it prints the replies, what the plug-in and the views send to Dart,
 * and for every map the sources that changed and the camera when it moved.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DartMessenger engine = new DartMessenger();
    private final PlatformViewRegistry registry = new PlatformViewRegistry();
    private final RenvaLixPlugin plugin = new RenvaLixPlugin();
    /**
     * Maps by script name, such as "browse:3", or "car" for the car surface; insertion order is
     * the print order.
     */
    private final Map<String, MapView> maps = new LinkedHashMap<>();
    /**
     * Only platform views created by "view", kept so that "dispose" can reach them.
     */
    private final Map<String, PlatformView> views = new LinkedHashMap<>();
    /**
     * Last printed text per key; show prints a key only when its text differs from this.
     */
    private final Map<String, String> shown = new LinkedHashMap<>();
    /**
     * Created on the first car command and reused afterwards.
     */
    private CarNavController car;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            System.out.println("usage: -Dscript=FILE (see example/map-views.script)");
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/style.json", exchange -> {
            byte[] body;
            // The resource is read again for every request, and its length is sent as the content
            // length.
            try (InputStream in = getClass().getResourceAsStream("/map/style.json")) {
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/style.json";
        // commit writes synchronously, so the style URLs are in place before the plug-in is
        // attached below.
        app.getSharedPreferences("tafi_nav_map_style", Context.MODE_PRIVATE).edit()
                .putString("light", url).putString("dark", url).commit();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine, registry, name -> name));
        // Prints every call the plug-in makes to Dart and answers each with success null.
        new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL).setMethodCallHandler((call, result) -> {
            System.out.println("  plugin -> dart: " + call.method + " " + call.arguments);
            result.success(null);
        });
        try {
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // Arguments start at the first brace, and the words before it are split on single
                // spaces, so "view route:7 {...}" gives words view and route:7 and a map of
                // arguments.
                int brace = line.indexOf('{');
                String[] words = (brace < 0 ? line : line.substring(0, brace)).trim().split(" ");
                Object args = brace < 0 ? null : ExampleHost.toJava(new JSONObject(line.substring(brace)));
                run(words, args);
                settle();
                print();
            }
        } finally {
            server.stop(0);
        }
    }

    private void run(String[] words, Object args) throws Exception {
        String what = words.length > 1 ? words[1] : "";
        // Without a JSON object an empty map is used, so number() returns null for every key
        // instead of failing.
        Map a = args instanceof Map ? (Map) args : Map.of();
        switch (words[0]) {
            case "view": {
                // view browse|route ID {creation args}: the engine asks the registered factory.
                String[] kindAndId = what.split(":");
                PlatformViewFactory factory = registry.factories.get(
                        kindAndId[0].equals("browse") ? RenvaLixPlugin.BROWSE_MAP_VIEW : RenvaLixPlugin.ROUTE_MAP_VIEW);
                // Arguments go through the factory's own codec, as the engine would deliver them;
                // rewind moves the buffer back to its start so decoding reads from the first byte.
                ByteBuffer encoded = factory.getCreateArgsCodec().encodeMessage(args);
                encoded.rewind();
                int id = Integer.parseInt(kindAndId[1]);
                PlatformView view = factory.create(app, id, factory.getCreateArgsCodec().decodeMessage(encoded));
                // Every script view is laid out at 1080 by 1920.
                layout(view.getView(), 1080, 1920);
                views.put(what, view);
                maps.put(what, (MapView) view.getView());
                // The per-view channel is named by the numeric id, and its handler tags the calls
                // it prints with the script name.
                MethodChannel channel = new MethodChannel(engine.dart(), "com.dradevo.nav/map/" + id);
                channel.setMethodCallHandler((call, result) -> {
                    System.out.println("  " + what + " -> dart: " + call.method + " " + call.arguments);
                    result.success(null);
                });
                break;
            }
            case "dispose":
                // The name must be one created by "view"; otherwise remove returns null and
                // dispose throws.
                views.remove(what).dispose();
                maps.remove(what);
                System.out.println("  " + what + " disposed");
                break;
            case "plugin":
                // The second word is the method name on the plug-in's channel.
                new MethodChannel(engine.dart(), RenvaLixPlugin.CHANNEL).invokeMethod(what, args, reply("plugin"));
                break;
            case "map":
                // map browse:ID METHOD {args}: Dart calls the view's own channel.
                new MethodChannel(engine.dart(), "com.dradevo.nav/map/" + what.substring(what.indexOf(':') + 1))
                        .invokeMethod(words[2], args, reply(what));
                break;
            case "session":
                // The guidance session hands the plug-in its route and positions.
                if (what.equals("route")) {
                    // The lats and lngs lists are turned into double arrays of the same length.
                    plugin.sink.onRoute(new RoutePolyline(doubles(a.get("lats")), doubles(a.get("lngs")), 1));
                } else {
                    // Missing numeric keys arrive as null, and the same point is passed in both
                    // point positions.
                    plugin.sink.onPosition(point(a), number(a, "heading"), null, number(a, "speed"), number(a, "maneuver"),
                            number(a, "traveled"), true, point(a), false);
                }
                break;
            case "device": {
                // The device's location provider reports a fix.
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(number(a, "lat"));
                fix.setLongitude(number(a, "lng"));
                fix.setSpeed(number(a, "speed").floatValue());
                fix.setBearing(number(a, "bearing").floatValue());
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
                break;
            }
            case "car":
                car(what, a);
                break;
            default:
                throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    /** The Android Auto host: a session's car context, its map surface, and the driver's gestures and buttons. */
    private void car(String what, Map a) {
        // The first car command builds a session, configures it with the application and creates
        // the controller from its car context.
        if (car == null) {
            Session session = new Session() {
                @Override
                public Screen onCreateScreen(android.content.Intent intent) {
                    return null;
                }
            };
            session.configure(app);
            car = new CarNavController(session.getCarContext());
        }
        // The surface callback is read from AppManager on every car command.
        SurfaceCallback surface = car.carContext.getCarService(AppManager.class).getSurfaceCallback();
        switch (what) {
            case "surface": {
                int width = number(a, "width").intValue();
                int height = number(a, "height").intValue();
                surface.onSurfaceAvailable(new SurfaceContainer(new Surface(new SurfaceTexture(0)), width, height, 160));
                // The car map's view is laid out at the surface's size and printed under "car"
                // from then on.
                View view = ((PlatformView) car.carHolder.mapView).getView();
                layout(view, width, height);
                maps.put("car", (MapView) view);
                break;
            }
            case "visibleArea":
                surface.onVisibleAreaChanged(new android.graphics.Rect(number(a, "left").intValue(), number(a, "top").intValue(),
                        number(a, "right").intValue(), number(a, "bottom").intValue()));
                break;
            case "scroll":
                surface.onScroll(number(a, "dx").floatValue(), number(a, "dy").floatValue());
                break;
            case "scale":
                surface.onScale(number(a, "x").floatValue(), number(a, "y").floatValue(), number(a, "factor").floatValue());
                break;
            default:
                // The map buttons: zoomIn, zoomOut, follow, overview.
                new MapCommand(car, List.of("zoomIn", "zoomOut", "follow", "overview").indexOf(what)).invoke();
        }
    }

    /**
     * Prints how a call from the script ended, tagged with where it was sent.
     */
    private MethodChannel.Result reply(String from) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("  " + from + " reply: success " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("  " + from + " reply: error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println("  " + from + " reply: not implemented");
            }
        };
    }

    /** Runs the main looper, with the map's eases, until the background work (styles, routes, jams) is in. */
    private void settle() throws InterruptedException {
        // Forty rounds of 500 ms looper time give 20 seconds of virtual time, and each real 10 ms
        // sleep lets background threads post their results.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }

    /** Prints each map's sources that changed, its plug-in layers when they first appear, and its camera when it moved. */
    private void print() throws Exception {
        for (Map.Entry<String, MapView> entry : maps.entrySet()) {
            // A one-slot array receives the map from the lambda, and idling the looper lets the
            // callback run; a map not ready yet is skipped this round.
            MapLibreMap[] map = new MapLibreMap[1];
            entry.getValue().getMapAsync(m -> map[0] = m);
            shadowOf(Looper.getMainLooper()).idle();
            if (map[0] == null) continue;
            String name = entry.getKey();
            Style style = map[0].getStyle();
            if (style != null && style.isFullyLoaded()) {
                // The plug-in's layers when the style comes; after that every layer whose filter or
                // properties change, and the layer order when it changes.
                boolean fresh = !shown.containsKey(name + " layers");
                List<String> layers = new ArrayList<>();
                List<String> order = new ArrayList<>();
                for (Layer layer : style.getLayers()) {
                    if (layer.getId().startsWith("tafi-")) layers.add(layer.getId());
                    order.add(layer.getId());
                    String key = name + " layer " + layer.getId();
                    if (fresh) shown.put(key, describe(layer));
                    else show(key, describe(layer));
                }
                // Prints the count and ids of the layers whose id starts with "tafi-", only when
                // that list changes.
                show(name + " layers", layers.size() + " " + layers);
                if (fresh) shown.put(name + " layer order", String.valueOf(order));
                else show(name + " layer order", String.valueOf(order));
                // Style keeps its sources in a private map, read here by reflection; only GeoJSON
                // sources are printed, through their stored text.
                Field field = Style.class.getDeclaredField("sources");
                field.setAccessible(true);
                for (Source source : ((Map<String, Source>) field.get(style)).values()) {
                    if (source instanceof GeoJsonSource) {
                        show(name + " source " + source.getId(), describe(geoJson((GeoJsonSource) source)));
                    }
                }
            }
            // The camera is compared even while the style is still loading.
            show(name + " camera", String.valueOf(map[0].getCameraPosition()));
        }
    }

    private void show(String key, String value) {
        // put returns the previous text, so a new key or a changed value prints, and a repeat
        // stays silent.
        if (!Objects.equals(shown.put(key, value), value)) {
            System.out.println("  " + key + ": " + value);
        }
    }

    /** A FeatureCollection as its features: geometry type, point count and properties. */
    private static String describe(String geoJson) throws Exception {
        // A missing GeoJSON string prints "unset", and a root without a features array is treated
        // as a single feature. A lone LineString feature with 12 coordinates gives "1 features:
        // LineString(12 points)" followed by its properties.
        if (geoJson == null) return "unset";
        JSONObject root = new JSONObject(geoJson);
        JSONArray features = root.optJSONArray("features");
        if (features == null) features = new JSONArray().put(root);
        StringBuilder out = new StringBuilder().append(features.length()).append(" features");
        for (int i = 0; i < features.length(); i++) {
            JSONObject feature = features.getJSONObject(i);
            JSONObject geometry = feature.getJSONObject("geometry");
            JSONArray coordinates = geometry.getJSONArray("coordinates");
            out.append(i == 0 ? ": " : "; ").append(geometry.getString("type"));
            out.append(geometry.getString("type").equals("Point") ? coordinates.toString()
                    : "(" + coordinates.length() + " points)");
            out.append(' ').append(feature.optJSONObject("properties"));
        }
        return out.toString();
    }

    /** A layer's filter and the properties set on it. */
    private static String describe(Layer layer) throws Exception {
        // Reads the private filter and properties fields by reflection, printing only the property
        // values.
        Field filter = Layer.class.getDeclaredField("filter");
        Field properties = Layer.class.getDeclaredField("properties");
        filter.setAccessible(true);
        properties.setAccessible(true);
        return "filter " + filter.get(layer) + ", " + ((Map) properties.get(layer)).values();
    }

    private static String geoJson(GeoJsonSource source) throws Exception {
        Field field = GeoJsonSource.class.getDeclaredField("geoJson");
        field.setAccessible(true);
        return (String) field.get(source);
    }

    /**
     * Measures at exactly the given size and then places the view at the origin, so the map has a
     * size to draw to.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static app.nav.GeoPoint point(Map a) {
        return new app.nav.GeoPoint(number(a, "lat"), number(a, "lng"));
    }

    /**
     * A missing key or a value that is not a number gives null.
     */
    private static Double number(Map a, String key) {
        Object value = a.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /**
     * Each element must be a Number, and a null list throws.
     */
    private static double[] doubles(Object list) {
        List values = (List) list;
        double[] out = new double[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = ((Number) values.get(i)).doubleValue();
        return out;
    }
}
