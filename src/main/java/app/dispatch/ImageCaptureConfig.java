package app.dispatch;

/**
 * The fixed configuration of an image capture use case.
 */
public final class ImageCaptureConfig extends OptionsBundle implements UseCaseConfig, MetadataReader {
    public ImageCaptureConfig(OptionsBundle config) {
        super(config.values);
    }
}
