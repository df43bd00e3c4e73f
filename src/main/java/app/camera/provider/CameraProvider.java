package app.camera.provider;

import javax.inject.Provider;

/**
 * Hands out the value of the provider it holds.
 */
public final class CameraProvider {
    public final Provider<?> holder;

    public CameraProvider(Provider<?> holder) {
        this.holder = holder;
    }
}
