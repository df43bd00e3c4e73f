// Stand-in for CameraX camera2's DeferredUseCaseCameraRequestControl (camera-camera2 is not
// served): a request control that gets the real one from its provider when a change comes, and
// hands the change on to it.
package androidx.camera.camera2.impl;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.camerapipe.ParameterType;
import app.camerapipe.RequestControl;

import kotlinx.coroutines.Deferred;

public final class DeferredUseCaseCameraRequestControl implements RequestControl {
    private final Provider<?> requestControl;
    private final UseCaseThreads threads;

    public DeferredUseCaseCameraRequestControl(Provider<?> requestControl, UseCaseThreads threads) {
        this.requestControl = requestControl;
        this.threads = threads;
    }

    @Override
    public Deferred<?> updateParameters(Map<?, ?> values, ParameterType type) {
        return ((RequestControl) requestControl.get()).updateParameters(values, type);
    }

    @Override
    public Deferred<?> removeParameters(Set<?> keys, ParameterType type) {
        return ((RequestControl) requestControl.get()).removeParameters(keys, type);
    }
}
