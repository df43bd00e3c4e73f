// Stand-in for CameraX camera2's UseCaseCameraRequestControlImpl (camera-camera2 is not served):
// keeps the capture-request parameters of a use-case camera, by parameter type. The camera graph
// that would carry them to the camera is not modelled, so each change is in force as soon as it is
// kept.
package androidx.camera.camera2.impl;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import androidx.camera.camera2.config.UseCaseGraphContext;
import androidx.camera.core.CameraXConfig;

import app.camerapipe.ParameterType;
import app.camerapipe.RequestControl;

import kotlin.Unit;

import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

public final class UseCaseCameraRequestControlImpl implements RequestControl {
    private final Provider<?> capturePipeline;
    private final Provider<?> useCaseCameraState;
    private final UseCaseGraphContext graphContext;
    private final Provider<?> useCaseSurfaceManager;
    private final UseCaseThreads threads;
    private final CameraXConfig cameraXConfig;
    private final Map<ParameterType, Map<Object, Object>> parameters = new EnumMap<>(ParameterType.class);

    public UseCaseCameraRequestControlImpl(
            Provider<?> capturePipeline, Provider<?> useCaseCameraState,
            UseCaseGraphContext graphContext, Provider<?> useCaseSurfaceManager,
            UseCaseThreads threads, CameraXConfig cameraXConfig) {
        this.capturePipeline = capturePipeline;
        this.useCaseCameraState = useCaseCameraState;
        this.graphContext = graphContext;
        this.useCaseSurfaceManager = useCaseSurfaceManager;
        this.threads = threads;
        this.cameraXConfig = cameraXConfig;
    }

    @Override
    public synchronized Deferred<?> updateParameters(Map<?, ?> values, ParameterType type) {
        parameters.computeIfAbsent(type, t -> new LinkedHashMap<>()).putAll(values);
        return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
    }

    @Override
    public synchronized Deferred<?> removeParameters(Set<?> keys, ParameterType type) {
        Map<Object, Object> kept = parameters.get(type);
        if (kept != null) {
            kept.keySet().removeAll(keys);
        }
        return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
    }
}
