package app.camera.config;

import app.dispatch.UseCaseConfig;

/**
 * A builder of a use case's fixed configuration.
 */
public interface ConfigBuilder {
    /** The configuration made from the options set so far; later changes do not reach it. */
    UseCaseConfig getUseCaseConfig();
}
