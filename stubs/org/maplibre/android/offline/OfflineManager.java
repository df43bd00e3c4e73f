// Stand-in for MapLibre's OfflineManager: the offline regions and the ambient cache of the app's
// offline database (mbgl-offline.db in its files folder). The work is done on a worker thread and
// every callback comes on the main looper.
package org.maplibre.android.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class OfflineManager {
    public interface FileSourceCallback {
        void onSuccess();

        void onError(String message);
    }

    public interface ListOfflineRegionsCallback {
        void onList(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion offlineRegion);

        void onError(String error);
    }

    public interface GetOfflineRegionCallback {
        void onRegion(OfflineRegion offlineRegion);

        void onRegionNotFound();

        void onError(String error);
    }

    public interface MergeOfflineRegionsCallback {
        void onMerge(OfflineRegion[] offlineRegions);

        void onError(String error);
    }

    public static final Companion Companion = new Companion();
    private static OfflineManager instance;

    final Context context;
    final OfflineDatabase database;
    final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "MapLibre-OfflineManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Long, OfflineRegion> regions = new HashMap<>();

    private OfflineManager(Context context) {
        this.context = context;
        this.database = new OfflineDatabase(new File(context.getFilesDir(), "mbgl-offline.db"));
    }

    public static OfflineManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final class Companion {
        public synchronized OfflineManager getInstance(Context context) {
            Context app = context.getApplicationContext();
            // A different application context replaces the instance with a fresh one, where
            // MapLibre keeps its first instance for the process.
            if (instance == null || instance.context != app) {
                instance = new OfflineManager(app);
            }
            return instance;
        }
    }

    public void listOfflineRegions(ListOfflineRegionsCallback callback) {
        work(() -> regions(database.regions(null)), callback::onList, callback::onError);
    }

    public void getOfflineRegion(long regionId, GetOfflineRegionCallback callback) {
        work(() -> regions(database.regions(regionId)), found -> {
            if (found.length == 0) {
                callback.onRegionNotFound();
            } else {
                callback.onRegion(found[0]);
            }
        }, callback::onError);
    }

    public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata, CreateOfflineRegionCallback callback) {
        work(() -> region(database.createRegion(DefinitionJson.write(definition), metadata), definition, metadata),
                callback::onCreate, callback::onError);
    }

    /** Merges the regions of another offline database file into this one; the file must exist. */
    public void mergeOfflineRegions(String path, MergeOfflineRegionsCallback callback) {
        work(() -> {
            if (!new File(path).canRead()) {
                throw new IllegalArgumentException("Secondary database needs to be readable: " + path);
            }
            List<Long> merged = database.merge(path);
            OfflineRegion[] result = new OfflineRegion[merged.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = regions(database.regions(merged.get(i)))[0];
            }
            return result;
        }, callback::onMerge, callback::onError);
    }

    public void setMaximumAmbientCacheSize(long size, FileSourceCallback callback) {
        work(() -> {
            // The size is used only for this one trim, where MapLibre keeps it as a lasting limit
            // that later caching also keeps to.
            database.trimAmbient(size);
            return null;
        }, done -> callback.onSuccess(), callback::onError);
    }

    public void invalidateAmbientCache(FileSourceCallback callback) {
        work(() -> {
            database.invalidateAmbient();
            return null;
        }, done -> callback.onSuccess(), callback::onError);
    }

    /** Runs task on the worker thread; its result, or the message of what it threw, goes back on the main looper. */
    <T> void work(Callable<T> task, Consumer<T> onResult, Consumer<String> onError) {
        worker.execute(() -> {
            try {
                T result = task.call();
                main.post(() -> onResult.accept(result));
            } catch (Exception e) {
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                main.post(() -> onError.accept(message));
            }
        });
    }

    void forget(long regionId) {
        synchronized (regions) {
            regions.remove(regionId);
        }
    }

    private OfflineRegion[] regions(List<Object[]> rows) throws Exception {
        OfflineRegion[] result = new OfflineRegion[rows.size()];
        for (int i = 0; i < result.length; i++) {
            Object[] row = rows.get(i);
            result[i] = region((Long) row[0], DefinitionJson.read((String) row[1]), (byte[]) row[2]);
        }
        return result;
    }

    /** One region object per region id, so its observer and download state are the region's own. */
    private OfflineRegion region(long id, OfflineRegionDefinition definition, byte[] metadata) {
        synchronized (regions) {
            OfflineRegion region = regions.get(id);
            if (region == null) {
                region = new OfflineRegion(this, id, definition, metadata);
                regions.put(id, region);
            }
            return region;
        }
    }
}
