/*
 * Builds, once at class load, the shared default analysis configuration: an analysis builder's
 * mutable config gets a 640x480 target resolution, room for one queued image, backpressure
 * strategy 0, a best-effort resolution selector with the default filter and an SDR dynamic range,
 * and is then wrapped into an immutable analysis config.
 */
package app.camera.config;

import app.dispatch.DynamicRangeOptions;
import app.dispatch.ImageAnalysisConfig;
import app.dispatch.ImageOptions;
import app.dispatch.MutableConfig;
import app.dispatch.OptionsBundle;
import app.dispatch.UseCaseConfig;
import app.resolution.ResolutionFilter;
import app.resolution.ResolutionSelector;
import app.resolution.ResolutionStrategy;
import app.size.ResolutionDefaults;

import android.util.Size;

/**
 * Holds the default image analysis configuration.
 */
public final class DefaultAnalysis {
  public static final ImageAnalysisConfig defaultConfig;

  static {
    Size outputAnalyserSize = new Size(640, 480);
    ResolutionFilter resolutionFilter = new ResolutionFilter(ResolutionDefaults.FILTER);
    ResolutionSelector imageAnalyzerResolutionSelector =
        new ResolutionSelector(ResolutionStrategy.BEST_EFFORT, resolutionFilter);

    // Kind 0 also fills in the analysis use case type, target class and a target name with a
    // random UUID, so the name differs for each process.
    ImageAnalysisBuilder newUseCase = new ImageAnalysisBuilder(0);
    MutableConfig config = newUseCase.config;
    config.insertOption(ImageOptions.targetResolutionOption, outputAnalyserSize);
    config.insertOption(UseCaseConfig.maxImagesOption, 1);
    config.insertOption(ImageOptions.backpressureStrategyOption, 0);
    config.insertOption(ImageOptions.resolutionSelectorOption, imageAnalyzerResolutionSelector);

    // Currently only supports SDR.
    DynamicRangeSpec dynamicRange = DynamicRangeSpec.SDR;
    if (!dynamicRange.equals(dynamicRange)) {
      throw new UnsupportedOperationException("ImageAnalysis currently only supports SDR");
    }
    config.insertOption(DynamicRangeOptions.dynamicRangeOption, dynamicRange);

    defaultConfig = new ImageAnalysisConfig(OptionsBundle.from(config));
  }
}
