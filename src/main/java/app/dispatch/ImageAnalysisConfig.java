package app.dispatch;

/**
 * The fixed configuration of an image analysis use case.
 */
public final class ImageAnalysisConfig extends OptionsBundle implements UseCaseConfig, MetadataReader {
    public ImageAnalysisConfig(OptionsBundle config) {
        super(config.values);
    }
}
