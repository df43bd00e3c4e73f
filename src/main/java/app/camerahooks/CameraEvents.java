package app.camerahooks;

import app.dispatch.CameraTarget;

/**
 * Asks a camera whether it supports a session configuration.
 */
public interface CameraEvents {
    boolean isSessionSupported(CameraTarget target);
}
