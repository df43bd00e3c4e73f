/*
 * Prepares a mutable option set for one of three camera use cases and turns it into the matching
 * immutable config. The constructor stamps the use case type, target class and, when missing, a
 * unique target name into the given config, and rejects a config already aimed at another class.
 * getConfig then exposes the live config for further options, and getUseCaseConfig wraps its state
 * according to kind.
 */
package app.camera.config;

import app.dispatch.Config;
import app.dispatch.ConfigProvider;
import app.dispatch.ImageAnalysisConfig;
import app.dispatch.ImageCaptureConfig;
import app.dispatch.ImageOptions;
import app.dispatch.MutableConfig;
import app.dispatch.Option;
import app.dispatch.OptionsBundle;
import app.dispatch.PreviewConfig;
import app.dispatch.UseCaseConfig;
import app.dispatch.UseCaseType;
import app.renvalix.RenvaLixOptions;

import java.util.UUID;

/**
 * Builds the configuration of an image analysis (kind 0), image capture (kind 1) or preview
 * (kind 2) use case.
 */
public final class ImageAnalysisBuilder implements ConfigProvider {

  /**
   * Read by the constructor to stamp options and later by getUseCaseConfig to pick the config
   * type, so both see the same value unless it is reassigned.
   */
  public int kind;
  public final MutableConfig config;

  /** Creates a builder backed by a new, empty configuration; unknown kinds fall back to 0. */
  public ImageAnalysisBuilder(int kind) {
    this(MutableConfig.create(), kind == 1 || kind == 2 ? kind : 0);
  }

  /**
   * Stores kind as given without narrowing it; the switch below treats every value other than 1
   * and 2 as analysis.
   */
  public ImageAnalysisBuilder(MutableConfig configuration, int kind) {
    this.kind = kind;
    this.config = configuration;

    switch (kind) {
      case 1: {
        Option targetClassOption = RenvaLixOptions.targetClassOption;
        Class<?> oldConfigClass =
            (Class<?>) config.retrieveOption(targetClassOption, null);

        // A target class already present, for example from a reused config, must be this use
        // case's class; an absent one passes and is set below.
        if (oldConfigClass != null && !oldConfigClass.equals(CaptureUseCase.class)) {
          throw new IllegalArgumentException(
              "Invalid target class configuration for "
                  + this
                  + ": "
                  + oldConfigClass);
        }

        config.insertOption(UseCaseConfig.useCaseTypeOption, UseCaseType.IMAGE_CAPTURE);
        config.insertOption(targetClassOption, CaptureUseCase.class);

        Option targetNameOption = RenvaLixOptions.targetNameOption;
        // Only a missing name is generated, so a caller's own name survives; a generated one is
        // the canonical class name, a hyphen and a random UUID.
        if (config.retrieveOption(targetNameOption, null) == null) {
          config.insertOption(targetNameOption,
              CaptureUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
        break;
      }
      case 2: {
        Option targetClassOption = RenvaLixOptions.targetClassOption;
        Class<?> oldConfigClass =
            (Class<?>) config.retrieveOption(targetClassOption, null);

        if (oldConfigClass != null && !oldConfigClass.equals(PreviewUseCase.class)) {
          throw new IllegalArgumentException(
              "Invalid target class configuration for "
                  + this
                  + ": "
                  + oldConfigClass);
        }

        config.insertOption(UseCaseConfig.useCaseTypeOption, UseCaseType.PREVIEW);
        config.insertOption(targetClassOption, PreviewUseCase.class);

        Option targetNameOption = RenvaLixOptions.targetNameOption;
        if (config.retrieveOption(targetNameOption, null) == null) {
          config.insertOption(targetNameOption,
              PreviewUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }

        // An unset mirror mode (-1) defaults to 2 for previews.
        Option mirrorModeOption = ImageOptions.mirrorModeOption;
        if (((Integer) config.retrieveOption(mirrorModeOption, Integer.valueOf(-1))).intValue() == -1) {
          config.insertOption(mirrorModeOption, 2);
        }
        break;
      }
      // Handles kind 0 and any other value, setting up the analysis use case the same way as the
      // capture branch.
      default: {
        Option targetClassOption = RenvaLixOptions.targetClassOption;
        Class<?> oldConfigClass =
            (Class<?>) config.retrieveOption(targetClassOption, null);

        if (oldConfigClass != null && !oldConfigClass.equals(AnalysisUseCase.class)) {
          throw new IllegalArgumentException(
              "Invalid target class configuration for "
                  + this
                  + ": "
                  + oldConfigClass);
        }

        config.insertOption(UseCaseConfig.useCaseTypeOption, UseCaseType.IMAGE_ANALYSIS);
        config.insertOption(targetClassOption, AnalysisUseCase.class);

        Option targetNameOption = RenvaLixOptions.targetNameOption;
        if (config.retrieveOption(targetNameOption, null) == null) {
          config.insertOption(targetNameOption,
              AnalysisUseCase.class.getCanonicalName() + "-" + UUID.randomUUID());
        }
        break;
      }
    }
  }

  /**
   * Returns the live mutable config itself, so options inserted through it after construction show
   * up in later getUseCaseConfig calls.
   */
  @Override
  public final Config getConfig() {
    return config;
  }

  /** Builds an immutable use case configuration of this builder's kind from the current state. */
  @Override
  public final UseCaseConfig getUseCaseConfig() {
    // Kind 0 gives an analysis config, 1 a capture config and every other value a preview config.
    switch (kind) {
      case 0:
        return new ImageAnalysisConfig(OptionsBundle.from(config));
      case 1:
        return new ImageCaptureConfig(OptionsBundle.from(config));
      default:
        return new PreviewConfig(OptionsBundle.from(config));
    }
  }
}
