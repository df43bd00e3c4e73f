package app.nav;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.encoding.RegionMetadataParser;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

/**
 * The offline packs of the app: starts region downloads, and after a restart resumes the style
 * regions of the packs once the network is there.
 *
 * downloadState tracks that resume: first once it is done (or given up), second while a listing
 * for it runs, third while it is owed because the network was down.
 */
public final class OfflineRegionManager {
    public final Context context;
    /** The handler that offline callbacks, network changes and timeouts are posted to. */
    public final Handler handler;
    public final ToggleState downloadState = new ToggleState();
    /** The network watch registered while a resume is owed, or null. */
    public NetworkChangeCallback networkCallback;

    public OfflineRegionManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** {"connected": whether the active network reaches the internet}. */
    public Map getNetworkState() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = manager != null ? manager.getNetworkCapabilities(manager.getActiveNetwork()) : null;
        boolean connected = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        return Collections.singletonMap("connected", connected);
    }

    /**
     * Asks for the status of every pack style region among the regions; one that is not complete
     * is downloaded again (StyleRegionStatusCallback).
     */
    public void updateRegionStatuses(List regions) {
        for (Object item : regions) {
            OfflineRegion region = (OfflineRegion) item;
            RegionKey key = RegionMetadataParser.parse(region.getMetadata());
            if (key != null && key.complete) {
                region.getStatus(new StyleRegionStatusCallback(key, this, region));
            }
        }
    }

    /** Marks the owed resume as done, before the listed regions are applied. */
    public void clearPacks() {
        downloadState.third = false;
        downloadState.second = false;
        downloadState.first = true;
    }

    /**
     * Downloads the region, watched by an OfflineObserver that reports to the batch (null for
     * none) under the pack id.
     */
    public static void startDownload(OfflineRegion region, GraphProvider batch, String packId) {
        region.setObserver(new OfflineObserver(region, batch, packId));
        region.setDownloadState(1);
    }

    /**
     * Runs after a network change: when a resume is owed, none is being listed and the network is
     * connected, lists the stored regions to resume (StyleResumeCallback).
     */
    public static void poll(OfflineRegionManager manager) {
        ToggleState state = manager.downloadState;
        if (!state.third || state.second) {
            return;
        }
        if (!Boolean.TRUE.equals(manager.getNetworkState().get("connected"))) {
            return;
        }
        state.second = true;
        OfflineManager.Companion.getInstance(manager.context).listOfflineRegions(
                new OfflineListCallback(new StyleResumeCallback(manager, 0), new StyleResumeCallback(manager, 1)));
    }
}
