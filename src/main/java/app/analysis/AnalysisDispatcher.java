package app.analysis;

import app.camera.config.ImageProxy;

/**
 * Receives each analyzed image; the app's analysis runs here.
 */
public interface AnalysisDispatcher {
    void dispatch(ImageProxy image);
}
