package com.dradevo.nav;

import android.content.Context;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.camera.config.TileTask;
import app.nav.MapCallback;
import app.nav.OfflineDownloadTask;
import app.nav.OfflineListCallback;
import app.nav.OfflineRegionManager;
import app.nav.PackCopy;
import app.nav.callback.CallbackFunction1;
import app.renvalix.MapCallbacks;
import app.update.RegionUpdateTask;
import callbacks.CallbackWrapper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.maplibre.android.offline.OfflineManager;

/**
 * The plug-in's offline pack calls: download (or refresh) a pack's style for its bounds, list the
 * stored packs, delete one, import a pack file, and install a side-loaded pack file with its tiles'
 * expiries pinned. Every failure answers the error code pack_failed.
 */
final class OfflinePacks {
    /** The offline packs of the plug-in, on the main thread. */
    final OfflineRegionManager manager;
    /** Reads and pins side-loaded pack files away from the main thread. */
    private final ExecutorService files = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "RenvaLix-packs");
        thread.setDaemon(true);
        return thread;
    });

    OfflinePacks(Context context, Handler main) {
        manager = new OfflineRegionManager(context, main);
    }

    void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            String id = call.argument("id");
            String version = call.argument("version");
            List bounds = call.argument("bounds");
            String path = call.argument("path");
            switch (call.method) {
                case "downloadPack": {
                    CallbackWrapper reply = new CallbackWrapper(result, id, version, 3);
                    list(new OfflineDownloadTask(id, version, bounds, reply, manager, 0), reply, result);
                    break;
                }
                case "listPacks":
                    list(new MapCallbacks(4, manager, new CallbackFunction1(28, result)), new MapCallback(result, 0), result);
                    break;
                case "deletePack":
                    // A null id would match every region without a pack key: the route corridor's.
                    if (id == null) throw new IllegalArgumentException("deletePack needs an id");
                    list(new MapCallbacks(3, id, new CallbackFunction1(28, result)), new MapCallback(result, 1), result);
                    break;
                case "importPack":
                    new RegionUpdateTask(manager, new PackCopy(path, false), id, version, bounds, result, 1).run();
                    break;
                case "installPack":
                    files.execute(new TileTask(path, freeBytes(path), manager, id, version,
                            bounds == null ? null : new ArrayList(bounds), result));
                    break;
                default:
                    result.notImplemented();
            }
        } catch (Exception e) {
            fail(result, e);
        }
    }

    /** Lists the stored regions for onList; a failure of it answers pack_failed. */
    private void list(Function1 onList, Function1 onError, MethodChannel.Result result) {
        OfflineManager.Companion.getInstance(manager.context).listOfflineRegions(new OfflineListCallback(regions -> {
            try {
                onList.invoke(regions);
            } catch (Exception e) {
                fail(result, e);
            }
            return Unit.INSTANCE;
        }, onError));
    }

    /** The bytes free beside the pack file, or null when the file system can't tell. */
    private static Long freeBytes(String path) {
        try {
            return new StatFs(new File(path).getAbsoluteFile().getParent()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void fail(MethodChannel.Result result, Exception e) {
        result.error("pack_failed", e.getMessage() != null ? e.getMessage() : e.toString(), null);
    }
}
