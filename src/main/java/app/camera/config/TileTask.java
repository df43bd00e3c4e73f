/*
 * Runs one of two background jobs chosen by the constructor used, keeping their inputs in shared
 * untyped fields that run casts back according to kind. Kind 0 finishes an analysis frame: it
 * checks that the analyzer is attached, builds image info and a crop, hands the result to the
 * dispatcher and completes the future. Kind 1 prepares an offline tile pack, updating tile expiry
 * on a copy when space allows or in place otherwise, then posts a region update to the region
 * manager's handler.
 */
package app.camera.config;

import app.dispatch.TagBundle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.encoding.TilePackUpdater;

import app.nav.OfflineRegionManager;
import app.nav.PackCopy;

import app.analysis.AnalysisDispatcher;
import io.flutter.plugin.common.MethodChannel;
import app.files.FileCopier;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import app.os.DetachedException;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import app.util.HashCombiner;
import app.update.RegionUpdateTask;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class TileTask implements Runnable {
  public final Object primary;
  public final Object secondary;
  public final int kind;
  public final Object extra;
  public final Object label;
  public final Object suffix;
  public final Object state;
  public final Object callback;

  public TileTask(ImageAnalyzer analyzer, ImageProxy image, Matrix matrix, ImageProxy imageProxyOut, Rect rect, AnalysisDispatcher analyzer2, Completer completer) {
    this.kind = 0;
    this.primary = analyzer;
    this.secondary = image;
    this.label = matrix;
    this.extra = imageProxyOut;
    this.suffix = rect;
    this.state = analyzer2;
    this.callback = completer;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        ImageAnalyzer analyzer = (ImageAnalyzer) this.primary;
        ImageProxy image = (ImageProxy) this.secondary;
        Matrix matrix = (Matrix) this.label;
        ImageProxy imageProxyOut = (ImageProxy) this.extra;
        Rect rect = (Rect) this.suffix;
        AnalysisDispatcher analyzer2 = (AnalysisDispatcher) this.state;
        Completer completer = (Completer) this.callback;
        // A detached analyzer fails the future with DetachedException and the frame is not
        // dispatched.
        if (!analyzer.attached) {
          completer.setException(new DetachedException("ImageAnalysis is detached"));
          return;
        }
        TagBundle tagBundle = image.getInfo().getTagBundle();
        long timestamp = image.getInfo().getTimestamp();
        // Mirrored analyzers report zero rotation; otherwise the analyzer's own rotationDegrees is
        // passed on.
        int rotationDegrees = analyzer.isMirrored ? 0 : analyzer.rotationDegrees;
        Padding imageInfo = new Padding(tagBundle,
            timestamp,
            rotationDegrees,
            matrix,
            image.getInfo().getRotation());
        ScanFinisher finisher = new ScanFinisher(imageProxyOut,
            null,
            imageInfo);
        // An empty input rectangle leaves the finisher's crop untouched; otherwise a copy is
        // clipped to the finisher's width and height, e.g. (600,400,800,600) on 640x480 becomes
        // (600,400,640,480), and a rectangle with no overlap is emptied.
        if (!rect.isEmpty()) {
          Rect rect2 = new Rect(rect);
          if (!rect2.intersect(0,
              0,
              finisher.width,
              finisher.height)) {
            rect2.setEmpty();
          }
          // The intersected rectangle becomes the handed image's crop, under the finisher's lock.
          synchronized (finisher.lock) { finisher.cropRect = rect2; }
        }
        // The frame is dispatched before the future completes with null, so completion follows
        // handing the image on.
        analyzer2.dispatch(finisher);
        completer.set(null);
        return;
      }
      default: {
        String path = (String) this.primary;
        Long freeBytes = (Long) this.secondary;
        OfflineRegionManager regionManager = (OfflineRegionManager) this.extra;
        String regionId = (String) this.label;
        String regionName = (String) this.suffix;
        List items = (List) this.state;
        MethodChannel.Result callback = (MethodChannel.Result) this.callback;

        // Checks whether the pack holds tiles without an expiry.
        Object outcome;
        // Any error opening or querying the database becomes a failure result instead of
        // propagating.
        try {
          SQLiteDatabase database = SQLiteDatabase.openDatabase(path, null, 17);
          boolean hasUnexpiringTiles;
          // On error the cursor and then the database are closed with the error attached before
          // rethrowing; on success they are closed in the same order.
          try {
            Cursor cursor = database.rawQuery("SELECT 1 FROM tiles WHERE expires IS NULL LIMIT 1", null);
            try {
              hasUnexpiringTiles = cursor.moveToFirst();
            } catch (Throwable e) {
              CloseableKt.closeFinally(cursor, e);
              throw e;
            }
            cursor.close();
          } catch (Throwable e) {
            CloseableKt.closeFinally(database, e);
            throw e;
          }
          database.close();
          outcome = hasUnexpiringTiles;
        } catch (Throwable e) {
          outcome = ResultKt.createFailure(e);
        }

        Boolean fallback = Boolean.FALSE;
        PackCopy tileSource = null;
        // A failed check counts as false, so a pack that could not be read is used in place
        // without changes, just like a pack whose tiles all expire.
        if (!(Boolean) (outcome instanceof Failure ? fallback : outcome)) {
          tileSource = new PackCopy(path, false);
        } else {
          File file = new File(path);
          File installFile = new File(path.concat(".install"));
          // Copies only when the free space covers twice the pack size plus 64 MiB.
          if (freeBytes == null || freeBytes >= file.length() * 2 + 67108864L) {
            Object copyOutcome;
            try {
              FileCopier.copy(file, installFile);
              copyOutcome = installFile;
            } catch (Throwable e) {
              copyOutcome = ResultKt.createFailure(e);
            }
            Throwable copyError = copyOutcome instanceof Failure ? ((Failure) copyOutcome).exception : null;
            String problem;
            // A copy error becomes the problem text; otherwise expiry is updated on the copy, and
            // that update's result is the problem or null.
            if (copyError == null || (problem = HashCombiner.concat("pack file not copied: ", copyError.getMessage())) == null) {
              String installPath = installFile.getPath();
              Intrinsics.checkNotNullExpressionValue(installPath, "getPath(...)");
              problem = TilePackUpdater.updateTilesExpiry(installPath);
            }
            // Only a copy whose expiry update succeeded is used, marked by true; a failed one is
            // logged and deleted.
            if (problem == null) {
              String installPath = installFile.getPath();
              Intrinsics.checkNotNullExpressionValue(installPath, "getPath(...)");
              tileSource = new PackCopy(installPath, true);
            } else {
              Log.w("RenvaLix", HashCombiner.join("offline pack ", file.getName(), ": ", problem, "; pinned in place"));
              installFile.delete();
            }
          }
          // Reached when space was short or the copy failed; expiry is then updated on the
          // original file, which is used even if the update reports a problem.
          if (tileSource == null) {
            String problem = TilePackUpdater.updateTilesExpiry(path);
            if (problem != null) {
              Log.w("RenvaLix", "offline pack " + file.getName() + ": " + problem);
            }
            tileSource = new PackCopy(path, false);
          }
        }
        // The result goes back through the region manager's handler, so the region update runs
        // there rather than on the thread calling run.
        regionManager.handler.post(new RegionUpdateTask(regionManager, tileSource, regionId, regionName, items, callback, 1));
        return;
      }
    }
  }

  public TileTask(String path, Long freeBytes, OfflineRegionManager regionManager, String regionId, String regionName, ArrayList items, MethodChannel.Result callback) {
    this.kind = 1;
    this.primary = path;
    this.secondary = freeBytes;
    this.extra = regionManager;
    this.label = regionId;
    this.suffix = regionName;
    this.state = items;
    this.callback = callback;
  }
}
