package app.car;

import java.util.ArrayList;
import java.util.Map;

import app.encoding.NavStateParser;
import app.encoding.NavigationProgressParser;
import app.encoding.TextsParser;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * What the phone app sends to the car screens over the Android Auto channel. Each value is kept on
 * CarBridge, where a car screen opened later reads it, and handed to the car controllers now
 * open, which then redraw: "navState" (the guidance state), "progress" (the trip progress),
 * "texts" (the localized strings) and "settings" (destination name and units).
 */
public final class CarChannelHandler implements MethodChannel.MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object args = call.arguments;
        switch (call.method) {
            case "navState":
                CarBridge.lastValue = args;
                for (CarNavController car : controllers()) {
                    car.navState = NavStateParser.parseNavState(args);
                }
                break;
            case "progress":
                CarBridge.settings = args instanceof Map ? (Map) args : null;
                for (CarNavController car : controllers()) {
                    car.guidance = NavigationProgressParser.parseProgressState(CarBridge.settings);
                }
                break;
            case "texts":
                CarBridge.lastResult = args;
                for (CarNavController car : controllers()) {
                    car.strings = TextsParser.parse(args);
                }
                break;
            case "settings":
                CarBridge.applySettings(args instanceof Map ? (Map) args : null, false);
                break;
            default:
                result.notImplemented();
                return;
        }
        for (CarNavController car : controllers()) {
            car.refresh(false);
        }
        result.success(null);
    }

    private static ArrayList<CarNavController> controllers() {
        ArrayList<CarNavController> open = new ArrayList<>();
        for (Object listener : CarBridge.listeners) {
            if (listener instanceof CarNavController) {
                open.add((CarNavController) listener);
            }
        }
        return open;
    }
}
