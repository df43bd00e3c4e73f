/*
 * Adapts MapLibre's offline region listing to two Kotlin function handlers given at construction:
 * a successful listing arrives as a List, and a failure arrives as its message string.
 */
package app.nav;

import java.util.List;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * List callback: forwards the region array or the failure to its
 * handlers.
 */
    public final class OfflineListCallback implements OfflineManager.ListOfflineRegionsCallback {
        public final Function1 listHandler;
        public final Function1 errorHandler;

        public OfflineListCallback(Function1 listHandler, Function1 errorHandler) {
            this.listHandler = listHandler;
            this.errorHandler = errorHandler;
        }

        @Override
        public void onError(String message) {
            // A null message throws here under the name "error" before the error handler runs.
            Intrinsics.checkNotNullParameter(message, "error");
            this.errorHandler.invoke(message);
        }

        @Override
        public void onList(OfflineRegion[] offlineRegions) {
            // A null array becomes an empty list, so the list handler always receives a non-null
            // List.
            List acc = ArraysKt.toList(offlineRegions != null ? offlineRegions : new OfflineRegion[0]);
            this.listHandler.invoke(acc);
        }
    }
