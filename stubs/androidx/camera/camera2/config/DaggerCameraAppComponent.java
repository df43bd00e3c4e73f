// Stand-in for CameraX camera2's DaggerCameraAppComponent (camera-camera2 is not served): the
// components that Dagger generates for the camera2 graph (app, camera and use-case camera), with
// the providers that the use-case camera's factory (app.nav.GraphProvider) reads. Dagger fills the
// fields when it builds the graph.
package androidx.camera.camera2.config;

import androidx.camera.camera2.adapter.CameraStateAdapter;
import androidx.camera.camera2.adapter.ZslControl;
import androidx.camera.camera2.compat.workaround.TemplateParamsOverride;
import androidx.camera.camera2.impl.FlashControl;
import androidx.camera.camera2.impl.IntrinsicZoomCalculator;
import androidx.camera.camera2.impl.TorchControl;
import androidx.camera.camera2.impl.UseCaseThreads;
import androidx.camera.camera2.impl.VideoUsageControl;
import androidx.camera.camera2.pipe.CameraDevices;

import app.camera.quirk.QuirkSource;
import app.camerapipe.CameraProperties;
import app.camerapipe.CaptureTemplates;
import app.quirksettings.QuirkSettings;

import javax.inject.Provider;

/**
 * Holds three component classes whose public fields start null and must be set from outside before
 * use: getCameraDevices reads the devices from the CameraPipe in cameraAppConfig, and
 * templateParamsOverride builds a new QuirkSettings from the current quirks on each call, so
 * either one throws a NullPointerException if its fields are still unset.
 */
public final class DaggerCameraAppComponent {
    /** The app-wide component. */
    public static final class CameraAppComponentImpl {
        public CameraAppConfig cameraAppConfig;

        public CameraDevices getCameraDevices() {
            return cameraAppConfig.cameraPipe.cameras();
        }
    }

    /** The component of one camera. */
    public static final class CameraComponentImpl {
        public CameraAppComponentImpl cameraAppComponentImpl;
        public Provider<UseCaseThreads> provideUseCaseThreadsProvider;
        public Provider<CameraStateAdapter> cameraStateAdapterProvider;
        public Provider<FlashControl> flashControlProvider;
        public Provider<TorchControl> torchControlProvider;
        public Provider<VideoUsageControl> videoUsageControlProvider;
        public Provider<CaptureTemplates> comboRequestListenerProvider;
        public Provider<QuirkSource> cameraQuirksProvider;
        public Provider<IntrinsicZoomCalculator> intrinsicZoomCalculatorImplProvider;
        public Provider<CameraProperties> cameraPipeCameraPropertiesProvider;
        public Provider<ZslControl> provideZslControlProvider;

        public TemplateParamsOverride templateParamsOverride() {
            return new QuirkSettings(cameraQuirksProvider.get().quirks());
        }
    }

    /** The component of one use-case camera. */
    public static final class UseCaseCameraComponentImpl {
        public UseCaseCameraConfig useCaseCameraConfig;
        public Provider<?> provideUseCaseGraphContextProvider;
        public Provider<?> provideSessionProcessorProvider;
        public Provider<?> captureConfigAdapterProvider;
        public Provider<?> useCaseCameraStateProvider;
        public Provider<?> capturePipelineImplProvider;
        public Provider<?> capturePipelineTorchCorrectionProvider;
        public Provider<?> provideCapturePipelineProvider;
        public Provider<?> provideSessionConfigAdapterProvider;
        public Provider<?> useCaseSurfaceManagerProvider;
        public Provider<?> useCaseCameraRequestControlImplProvider;
        public Provider<?> deferredUseCaseCameraRequestControlProvider;
    }
}
