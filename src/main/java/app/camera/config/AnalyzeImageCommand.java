/*
 * Bridges a callback-to-future adapter to an analysis step: attachCompleter packs the stored
 * analyzer, images, matrix, crop rectangle and dispatcher together with the completer into a
 * TileTask and runs it on the stored executor, so the future finishes only when that task sets a
 * value or an exception.
 */
package app.camera.config;

import app.analysis.AnalysisDispatcher;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.concurrent.Executor;

public final class AnalyzeImageCommand implements Resolver {
  public final ImageAnalyzer analyzer;
  public final Executor executor;
  public final ImageProxy source;
  public final Matrix matrix;
  public final ImageProxy target;
  public final Rect cropRect;
  public final AnalysisDispatcher listener;

  public AnalyzeImageCommand(ImageAnalyzer analyzer, Executor executor, ImageProxy image, Matrix matrix, ImageProxy imageProxyOut, Rect rect, AnalysisDispatcher analyzer2) {
    this.analyzer = analyzer;
    this.executor = executor;
    this.source = image;
    this.matrix = matrix;
    this.target = imageProxyOut;
    this.cropRect = rect;
    this.listener = analyzer2;
  }

  @Override
  public final Object attachCompleter(Completer completer) {
    TileTask task = new TileTask(this.analyzer,
            this.source,
            this.matrix,
            this.target,
            this.cropRect,
            this.listener,
        completer
    );
    this.executor.execute(task);
    // The returned string serves only as the adapter's debug label for the future.
    return "analyzeImage";
  }
}
