/*
 * Handles the outcome of merging an offline pack file into the map's offline store. Both outcomes
 * first delete the pack copy when its delete flag is set; a failed delete only logs a warning. On
 * success, the merged regions are searched for the first one whose parsed metadata equals a
 * RegionKey of this pack name and region. That match starts a listing of all stored regions, which
 * feeds an OfflineDownloadTask built from this callback's fields.
 */
package app.nav;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;

import callbacks.CallbackWrapper;
import io.flutter.plugin.common.MethodChannel;
import app.encoding.RegionMetadataParser;
import app.nav.callback.CallbackFunction1;
import app.util.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineRegion;

/**
 * Finishes merging an offline pack file: removes the temporary copy, finds the merged region of
 * this pack and lists the stored regions to go on with it. Reports `pack_failed` when the merge
 * fails or the file holds no region of the pack.
 */
public final class MergeCallback implements OfflineManager.MergeOfflineRegionsCallback {
    /**
     * Copy of the pack file; its delete flag says whether the copy is removed once merging ends.
     */
    public final PackCopy pack;
    /**
     * Flutter result used directly for errors and wrapped for the follow-up step.
     */
    public final MethodChannel.Result callback;
    public final String packName;
    public final String region;
    public final OfflineRegionManager request;
    /**
     * Handed unchanged to the OfflineDownloadTask after a match.
     */
    public final List regions;

    public MergeCallback(PackCopy packCopy, MethodChannel.Result reporter, String packName, String region, OfflineRegionManager offlineRegionManager, List list) {
        this.pack = packCopy;
        this.callback = reporter;
        this.packName = packName;
        this.region = region;
        this.request = offlineRegionManager;
        this.regions = list;
    }

    @Override
    public final void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PackCopy packCopy = this.pack;
        String str = packCopy.path;
        // Removal runs before reporting, so it happens on both success and failure.
        if (packCopy.delete && !new File(str).delete()) {
            Log.w("NavApp", "offline pack copy not removed: ".concat(str));
        }
        Log.w("NavApp", "offline pack " + this.packName + " not merged: " + error);
        this.callback.error("pack_failed", error, null);
    }

    @Override
    public final void onMerge(OfflineRegion[] regions) {
        PackCopy packCopy = this.pack;
        String str = packCopy.path;
        if (packCopy.delete && !new File(str).delete()) {
            Log.w("NavApp", "offline pack copy not removed: ".concat(str));
        }
        // A null array is treated as no regions, which ends in the pack_failed error below.
        if (regions == null) {
            regions = new OfflineRegion[0];
        }
        int length = regions.length;
        int i2 = 0;
        while (true) {
            String packName = this.packName;
            if (i2 >= length) {
                this.callback.error("pack_failed", "the file holds no region of pack " + packName + " " + this.region, null);
                return;
            }
            OfflineRegion offlineRegion = regions[i2];
            // A region matches when its metadata parses to a RegionKey with this pack name and
            // region and the flag false; only the first match is used.
            if (Intrinsics.areEqual(RegionMetadataParser.parse(offlineRegion.getMetadata()), new RegionKey(packName, this.region, false))) {
                Log.i("NavApp", HashCombiner.concat("offline pack ", this.packName, " (", this.region, ") merged"));
                // One wrapper is shared by the download task and the listing's callback function.
                CallbackWrapper callbackWrapper = new CallbackWrapper(this.callback, this.packName, this.region, 3);
                OfflineDownloadTask downloadTask = new OfflineDownloadTask(this.packName, this.region, this.regions, callbackWrapper, this.request, 0);
                CallbackFunction1 callbackFunction1 = new CallbackFunction1(11, callbackWrapper);
                Context context = this.request.context;
                // The listing result goes to an OfflineListCallback built from the download task
                // and the wrapped callback.
                OfflineManager.Companion.getInstance(context).listOfflineRegions(new OfflineListCallback(downloadTask, callbackFunction1));
                return;
            }
            i2++;
        }
    }
}
