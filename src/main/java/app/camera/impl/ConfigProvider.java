package app.camera.impl;

import app.dispatch.MutableConfig;

/**
 * A builder whose options can be edited in place.
 */
public interface ConfigProvider {
    /** The options the builder writes to. */
    MutableConfig getMutableConfig();
}
