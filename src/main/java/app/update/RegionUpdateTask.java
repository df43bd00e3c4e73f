package app.update;

import app.nav.MergeCallback;
import app.nav.OfflineRegionManager;
import app.nav.PackCopy;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import org.maplibre.android.offline.OfflineManager;

/**
 * Kind 1 merges a side-loaded offline pack file into the offline database, on the manager's
 * handler; MergeCallback goes on with the pack and answers the result.
 */
public final class RegionUpdateTask implements Runnable {
    public final OfflineRegionManager manager;
    public final PackCopy source;
    public final String packId;
    public final String version;
    /** The pack's bounds, [west, south, east, north]. */
    public final List bounds;
    public final MethodChannel.Result result;
    public final int kind;

    public RegionUpdateTask(OfflineRegionManager manager, PackCopy source, String packId, String version, List bounds, MethodChannel.Result result, int kind) {
        this.manager = manager;
        this.source = source;
        this.packId = packId;
        this.version = version;
        this.bounds = bounds;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        OfflineManager.Companion.getInstance(manager.context).mergeOfflineRegions(source.path,
                new MergeCallback(source, result, packId, version, manager, bounds));
    }
}
