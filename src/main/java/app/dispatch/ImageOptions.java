package app.dispatch;

import android.util.Size;

import app.resolution.ResolutionSelector;

/**
 * The options of a use case's images: target size, how a slow analyzer is kept up with, how sizes
 * are chosen, and mirroring.
 */
public interface ImageOptions {
    Option<Size> targetResolutionOption = MetadataReader.KEY_SIZE;
    Option<Integer> backpressureStrategyOption = Option.create("camerax.core.imageAnalysis.backpressureStrategy", int.class);
    Option<ResolutionSelector> resolutionSelectorOption = Option.create("camerax.core.imageOutput.resolutionSelector", ResolutionSelector.class);
    Option<Integer> mirrorModeOption = Option.create("camerax.core.imageOutput.mirrorMode", int.class);
}
