package app.dispatch;

import app.camera.config.DynamicRangeSpec;

/**
 * The dynamic range option of a use case.
 */
public interface DynamicRangeOptions {
    Option<DynamicRangeSpec> dynamicRangeOption = Option.create("camerax.core.useCase.dynamicRange", DynamicRangeSpec.class);
}
