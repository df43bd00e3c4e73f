package app.dispatch;

/**
 * The fixed configuration of a preview use case.
 */
public final class PreviewConfig extends OptionsBundle implements UseCaseConfig, MetadataReader {
    public PreviewConfig(OptionsBundle config) {
        super(config.values);
    }
}
