// Stand-in for MapLibre's OfflineRegion: a region of the offline database. While its download state is
// active, a download thread fetches its style, TileJSON and tiles into the database (see
// OfflineDownload) and tells the observer, on the main looper, of its status and of failures, retrying
// a failed pass with a growing delay. Every callback comes on the main looper.
package org.maplibre.android.offline;

public class OfflineRegion {
    public static final int STATE_INACTIVE = 0;
    public static final int STATE_ACTIVE = 1;

    public interface OfflineRegionObserver {
        void onStatusChanged(OfflineRegionStatus status);

        void onError(OfflineRegionError error);

        void mapboxTileCountLimitExceeded(long limit);
    }

    public interface OfflineRegionStatusCallback {
        void onStatus(OfflineRegionStatus status);

        void onError(String error);
    }

    public interface OfflineRegionDeleteCallback {
        void onDelete();

        void onError(String error);
    }

    public interface OfflineRegionInvalidateCallback {
        void onInvalidate();

        void onError(String error);
    }

    public interface OfflineRegionUpdateMetadataCallback {
        void onUpdate(byte[] metadata);

        void onError(String error);
    }

    final OfflineManager manager;
    private final long id;
    private final OfflineRegionDefinition definition;
    private volatile byte[] metadata;
    private volatile OfflineRegionObserver observer;
    private int state = STATE_INACTIVE;
    private boolean downloading;
    private boolean poked;

    OfflineRegion(OfflineManager manager, long id, OfflineRegionDefinition definition, byte[] metadata) {
        this.manager = manager;
        this.id = id;
        this.definition = definition;
        this.metadata = metadata;
    }

    public long getId() {
        return id;
    }

    public OfflineRegionDefinition getDefinition() {
        return definition;
    }

    public byte[] getMetadata() {
        return metadata;
    }

    public void setObserver(OfflineRegionObserver observer) {
        this.observer = observer;
    }

    /** Starts the download when set active; set active again while a failed pass waits, it retries at once. */
    public synchronized void setDownloadState(int state) {
        this.state = state;
        poked = true;
        notifyAll();
        if (state == STATE_ACTIVE && !downloading) {
            downloading = true;
            Thread thread = new Thread(new OfflineDownload(this), "MapLibre-OfflineDownload-" + id);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void getStatus(OfflineRegionStatusCallback callback) {
        manager.work(() -> OfflineDownload.status(this), callback::onStatus, callback::onError);
    }

    public void delete(OfflineRegionDeleteCallback callback) {
        setDownloadState(STATE_INACTIVE);
        manager.work(() -> {
            manager.database.deleteRegion(id);
            manager.forget(id);
            return null;
        }, done -> callback.onDelete(), callback::onError);
    }

    public void invalidate(OfflineRegionInvalidateCallback callback) {
        manager.work(() -> {
            manager.database.invalidateRegion(id);
            return null;
        }, done -> callback.onInvalidate(), callback::onError);
    }

    public void updateMetadata(byte[] bytes, OfflineRegionUpdateMetadataCallback callback) {
        manager.work(() -> {
            manager.database.updateMetadata(id, bytes);
            metadata = bytes;
            return bytes;
        }, callback::onUpdate, callback::onError);
    }

    synchronized int downloadState() {
        return state;
    }

    /** Waits up to delayMs while the region stays active; false once it is no longer active. */
    synchronized boolean awaitRetry(long delayMs) throws InterruptedException {
        poked = false;
        long end = delayMs == Long.MAX_VALUE ? Long.MAX_VALUE : System.currentTimeMillis() + delayMs;
        while (state == STATE_ACTIVE && !poked && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return state == STATE_ACTIVE;
    }

    /** Ends the download thread unless the region became active again, in which case it goes on. */
    synchronized boolean finishDownload() {
        if (state == STATE_ACTIVE) {
            return false;
        }
        downloading = false;
        return true;
    }

    void report(OfflineRegionStatus status) {
        manager.main.post(() -> {
            OfflineRegionObserver current = observer;
            if (current != null) {
                current.onStatusChanged(status);
            }
        });
    }

    void report(OfflineRegionError error) {
        manager.main.post(() -> {
            OfflineRegionObserver current = observer;
            if (current != null) {
                current.onError(error);
            }
        });
    }
}
