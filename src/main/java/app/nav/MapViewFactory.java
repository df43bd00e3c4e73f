/*
 * Creates MapLibre map views after a one-time setup for the whole process. That setup initializes
 * MapLibre, caps the offline ambient cache and revalidates the map cache. createMapView always
 * runs ensureInitialized before building a view. findLineLayerInsertionId is a separate helper
 * that tells callers where to insert line layers so they sit below the labels above the existing
 * lines.
 */
package app.nav;

import android.content.Context;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.maplibre.android.MapLibre;
import org.maplibre.android.maps.MapLibreMapOptions;
import org.maplibre.android.maps.MapView;
import org.maplibre.android.maps.Style;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.layers.LineLayer;
import org.maplibre.android.style.layers.SymbolLayer;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

public final class MapViewFactory {

    /**
     * Written only inside the lock, after setup has finished. Because it is volatile, a thread
     * that reads true also sees the completed setup.
     */
    public static volatile boolean initialized;
    public static final MapViewFactory INSTANCE = new MapViewFactory();

    // Returns the id of the first symbol layer above the topmost line layer, or null.
    public static String findLineLayerInsertionId(Style style) {
        Intrinsics.checkNotNullParameter(style, "style");
        List<Layer> layers = style.getLayers();
        Intrinsics.checkNotNullExpressionValue(layers, "getLayers(...)");
        // The scan starts from the end, so the first LineLayer it finds is the topmost one. If the
        // style has no line layer, lastLineIndex is -1.
        ListIterator<Layer> reverseIterator = layers.listIterator(layers.size());

        int lastLineIndex;
        while (true) {
            if (!reverseIterator.hasPrevious()) {
                lastLineIndex = -1;
                break;
            }

            if ((Layer) reverseIterator.previous() instanceof LineLayer) {
                // After previous(), nextIndex() equals the index of the element just returned.
                lastLineIndex = reverseIterator.nextIndex();
                break;
            }
        }

        Iterator<Layer> layerIterator = layers.iterator();
        Intrinsics.checkNotNullParameter(layerIterator, "iterator");

        int index = 0;
        IndexedValue indexedLayer;
        while (true) {
            if (!layerIterator.hasNext()) {
                indexedLayer = null;
                break;
            }
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            indexedLayer = new IndexedValue(index, layerIterator.next());
            Layer layer = (Layer) indexedLayer.getValue();
            // For example, with layers [background, roads(line), labels(symbol), pois(symbol)],
            // lastLineIndex is 1, so the result is "labels". Without line layers, the first symbol
            // layer anywhere is returned. With no symbol layer above the lines, the result is
            // null.
            if (indexedLayer.getIndex() > lastLineIndex && layer instanceof SymbolLayer) {
                break;
            }

            index = nextIndex;
        }

        if (indexedLayer != null) {
            Layer layer = (Layer) indexedLayer.getValue();
            if (layer != null) {
                return layer.getId();
            }
        }
        return null;
    }

    public final MapView createMapView(Context context, int backgroundColor) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.ensureInitialized(context);
        // The view renders to a texture that is not translucent, and it shows backgroundColor
        // while loading. The logo, attribution and compass overlays are all turned off.
        MapLibreMapOptions options = MapLibreMapOptions.createFromAttributes(context).textureMode(true).translucentTextureSurface(false).foregroundLoadColor(backgroundColor).logoEnabled(false).attributionEnabled(false).compassEnabled(false);
        Intrinsics.checkNotNullExpressionValue(options, "compassEnabled(...)");
        MapView view = new MapView(context, options);
        view.setBackgroundColor(backgroundColor);
        return view;
    }

    public final void ensureInitialized(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (initialized) {
            return;
        }
        // The unlocked read above skips the lock once setup is done. The check is repeated here so
        // that concurrent first calls run setup only once. If any step throws, the flag stays
        // false and the next call tries setup again.
        synchronized (this) {
            if (!initialized) {
                MapLibre.getInstance(context.getApplicationContext());
                OfflineManager.Companion companion = OfflineManager.Companion;
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                // Cap the ambient tile cache at 256 MiB.
                companion.getInstance(applicationContext).setMaximumAmbientCacheSize(268435456L, new MapCacheSizeCallback());
                MapCacheRevalidator.revalidateMapCache(context);
                initialized = true;
            }
        }
    }
}
