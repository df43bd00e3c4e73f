package app.camerapipe;

import java.util.List;
import java.util.Map;

import app.dispatch.CameraTarget;

/**
 * The configuration of a camera graph for one CameraX session config, as GraphConfigFactory
 * builds it: the camera, the operating mode, the session's parameters and the listeners every
 * request gets.
 */
public final class GraphConfig {
    /** Operating modes: a regular session, a constrained high-speed session, a camera2 extension. */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_HIGH_SPEED = 1;
    public static final int MODE_EXTENSION = 2;

    public final String cameraId;
    public final int sessionMode;
    public final CameraTarget sessionConfig;
    public final Map<Object, Object> sessionParameters;
    public final List<Object> defaultListeners;

    public GraphConfig(String cameraId, int sessionMode, CameraTarget sessionConfig,
            Map<Object, Object> sessionParameters, List<Object> defaultListeners) {
        this.cameraId = cameraId;
        this.sessionMode = sessionMode;
        this.sessionConfig = sessionConfig;
        this.sessionParameters = sessionParameters;
        this.defaultListeners = defaultListeners;
    }
}
