// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewRegistry: view factories
// by view type, which the engine asks for a view when Dart creates one.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistry {
    public final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }
}
