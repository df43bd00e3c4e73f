package app.camerapipe;

import androidx.camera.core.CameraXConfig;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import app.camera.di.CameraDeviceInfo;
import app.camera.quirk.QuirkSource;
import app.capture.Collector;
import app.dispatch.CameraTarget;
import app.ids.CameraTag;
import app.quirksettings.QuirkSettings;

/**
 * Builds camera graph configs for one camera: its callbacks and request listeners go into every
 * config, and the session parameters follow the operating mode.
 */
public final class GraphConfigFactory {
    /** The session parameter key under which a camera2 extension session names its extension. */
    public static final String EXTENSION_MODE_KEY = "camera2.extension.mode";

    private final CaptureDefaults callbackMap;
    private final CaptureTemplates requestListener;
    private final CameraTag cameraConfig;

    /**
     * The quirks, zero-shutter-lag control, template overrides, metadata, CameraX config and interop
     * callbacks concern the session's streams and request templates, which the configs built here
     * do not carry; cameraXConfig and interopCallbacks may be null.
     */
    public GraphConfigFactory(CaptureDefaults callbackMap, CaptureTemplates requestListener,
            CameraTag cameraConfig, QuirkSource cameraQuirks, Collector zslControl,
            QuirkSettings templateParamsOverride, CameraDeviceInfo cameraMetadata, CameraXConfig cameraXConfig, Object interopCallbacks) {
        this.callbackMap = callbackMap;
        this.requestListener = requestListener;
        this.cameraConfig = cameraConfig;
    }

    /**
     * The graph config for sessionConfig in the given operating mode (GraphConfig.MODE_*). An
     * extension session needs camera2ExtensionMode, which goes into the session parameters. The
     * output-type flag, the graph-state listener and the stream use-case maps concern the
     * session's streams.
     */
    public GraphConfig create(int operatingMode, CameraTarget sessionConfig, boolean setOutputType,
            Object graphStateListener, Integer camera2ExtensionMode, Map surfaceToStreamUseCaseMap,
            Map surfaceToStreamUseHintMap) {
        Map<Object, Object> sessionParameters = new LinkedHashMap<>();
        if (operatingMode == GraphConfig.MODE_EXTENSION) {
            if (camera2ExtensionMode == null) {
                throw new IllegalArgumentException("An extension session needs its extension mode.");
            }
            sessionParameters.put(EXTENSION_MODE_KEY, camera2ExtensionMode);
        }
        return new GraphConfig(cameraConfig.cameraId, operatingMode, sessionConfig, sessionParameters,
                Arrays.asList(callbackMap, requestListener));
    }
}
