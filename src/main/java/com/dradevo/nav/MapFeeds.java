package com.dradevo.nav;

import app.encoding.RouteMath;
import app.nav.GeoBounds;
import app.nav.HatchStyles;
import app.nav.Insets;
import app.nav.RestrictionLayers;
import app.nav.RouteMapView;
import app.nav.SpeedCamLayer;
import app.nav.TrafficLayers;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The plug-in's map calls: the overlay feeds that every route map draws (speed cameras, truck
 * restrictions, traffic, zones), and the padding and camera of the phone's route maps.
 */
final class MapFeeds {
    private MapFeeds() {
    }

    static void onMethodCall(RenvaLixPlugin plugin, MethodCall call, MethodChannel.Result result) {
        Object args = call.arguments;
        switch (call.method) {
            case "setSpeedCameras":
                reply(result, SpeedCamLayer.applyCameraPayload(args), "{cameras: [{id, lat, lng, kind, maxspeedKmh}]}");
                break;
            case "setRestrictions":
                reply(result, RestrictionLayers.updatePayload(args), "{day, night: {layer: {filter, paint, layout}}, rings}");
                break;
            case "setTraffic":
                reply(result, TrafficLayers.applyPayload(args), "{events: [{id, kind, severity, blocked, lat, lng, shape}]}");
                break;
            case "setZones":
                reply(result, HatchStyles.applyZones(args), "{geojson: FeatureCollection}");
                break;
            case "setRoutePadding": {
                // Like the browse map's padding: a missing or non-positive edge is 0.
                Map p = args instanceof Map ? (Map) args : null;
                if (p == null) {
                    result.error("bad_args", "setRoutePadding: {top, left, bottom, right} expected", null);
                    return;
                }
                plugin.routeModel.setPadding(new Insets(RouteMath.optionalDouble("left", p), RouteMath.optionalDouble("top", p),
                        RouteMath.optionalDouble("right", p), RouteMath.optionalDouble("bottom", p)));
                result.success(null);
                break;
            }
            case "showRouteOverview": {
                // Without a route there is nothing to fit: the reply says whether an overview shows.
                GeoBounds bounds = plugin.routeModel.routeBounds();
                if (bounds != null) {
                    for (Object listener : plugin.routeModel.listeners) {
                        RouteMapView view = (RouteMapView) listener;
                        if (!view.role.isCarScreen) {
                            view.showOverview(bounds);
                        }
                    }
                }
                result.success(bounds != null);
                break;
            }
            default: {
                for (Object listener : plugin.routeModel.listeners) {
                    RouteMapView view = (RouteMapView) listener;
                    if (!view.role.isCarScreen) {
                        view.resumeFollowing();
                    }
                }
                result.success(null);
            }
        }
    }

    /** null when the payload was taken, else bad_args naming the shape expected. */
    private static void reply(MethodChannel.Result result, boolean taken, String expected) {
        if (taken) {
            result.success(null);
        } else {
            result.error("bad_args", expected + " expected", null);
        }
    }
}
