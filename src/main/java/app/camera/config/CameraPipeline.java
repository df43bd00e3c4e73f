package app.camera.config;

import app.dispatch.Config;
import app.dispatch.ConfigProvider;
import app.dispatch.GeoJsonWriter;
import app.dispatch.MutableConfig;
import app.dispatch.Option;
import app.dispatch.UseCaseConfig;
import app.dispatch.ViewState;
import app.renvalix.RenvaLixOptions;

/**
 * A use case (image analysis, capture, preview...): the configuration the app gave it, the
 * configurations an extender and the camera add, and the configuration in use, which merges them.
 */
public abstract class CameraPipeline {
    /** The configuration in use: the use case's own, merged with the camera's when attached. */
    public UseCaseConfig activeConfig;
    /** The use case's own configuration, as the app set it. */
    public UseCaseConfig pending;
    /** The options an extender adds; they win over the use case's own. Null when there are none. */
    public UseCaseConfig baseConfig;
    /** The camera's defaults for this kind of use case; the use case's own options win. */
    public UseCaseConfig extraConfig;

    /** A builder of this use case's kind, over a copy of the options of config. */
    public abstract ConfigProvider newBuilder(Config config);

    /** The camera this use case is attached to, or null when it is not attached. */
    public abstract GeoJsonWriter currentWriter();

    /** Tells the use case that its configuration changed, so that it applies it. */
    public abstract void notifyChanged();

    /**
     * Merges, in this order, the camera's defaults, the use case's own options and the extender's
     * options; a later value replaces an earlier one unless that was set with a higher priority.
     * The target name is the use case's own: the defaults' and the extender's are left out.
     * cameraInfo is the camera the result is for; the options alone decide the merge.
     */
    public UseCaseConfig mergeConfigs(ViewState cameraInfo, UseCaseConfig extendedConfig, UseCaseConfig cameraDefaultConfig) {
        MutableConfig merged = MutableConfig.create();
        if (cameraDefaultConfig != null) {
            copyOptions(merged, cameraDefaultConfig);
        }
        for (Option<?> option : pending.getOptions()) {
            copyOption(merged, pending, option);
        }
        if (extendedConfig != null) {
            copyOptions(merged, extendedConfig);
        }
        return newBuilder(merged).getUseCaseConfig();
    }

    private static void copyOptions(MutableConfig to, Config from) {
        for (Option<?> option : from.getOptions()) {
            if (!option.getId().equals(RenvaLixOptions.targetNameOption.getId())) {
                copyOption(to, from, option);
            }
        }
    }

    private static <T> void copyOption(MutableConfig to, Config from, Option<T> option) {
        to.insertOption(option, from.getOptionPriority(option), from.retrieveOption(option));
    }
}
