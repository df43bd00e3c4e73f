package app.nav;

import java.util.List;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

/**
 * List callback: forwards the region array or the failure to its
 * handlers.
 */
    public final class OfflineListCallback implements OfflineManager.ListOfflineRegionsCallback {
        public final f4.l_2 listHandler;
        public final f4.l_2 errorHandler;

        public OfflineListCallback(f4.l_2 listHandler, f4.l_2 errorHandler) {
            this.listHandler = listHandler;
            this.errorHandler = errorHandler;
        }

        /**
         * Forwards only the message string. There is no exception to pass on.
         */
        @Override
        public void onError(String message) {
            g4.j_2.e(message, "error");
            this.errorHandler.f(message);
        }

        @Override
        public void onList(OfflineRegion[] offlineRegions) {
            // A null array is swapped for an empty one, so listHandler gets the same result as for
            // zero regions.
            List acc = S3.l_2.s(offlineRegions != null ? offlineRegions : new OfflineRegion[0]);
            this.listHandler.f(acc);
        }
    }
