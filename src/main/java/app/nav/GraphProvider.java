/*
 * Acts as a javax.inject Provider whose integer kind selects which camera use-case object get
 * assembles from three graph components: the app component, the camera component and the use-case
 * camera component. Each call to get asks those components' providers for what the chosen object
 * needs; most kinds build a new object each time, and several hand providers on unresolved, so the
 * receiving object gets the provider rather than an instance. Two further constructors reuse the
 * same four fields for a callback wrapper or for a flow with its coroutine context and overflow
 * policy; get casts the fields to the component types, so it relies on the four-argument
 * constructor.
 */
package app.nav;

import android.util.Log;

import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.camera2.compat.quirk.UseTorchAsFlashQuirk;

import androidx.camera.camera2.adapter.CameraStateAdapter;
import androidx.camera.camera2.adapter.CaptureConfigAdapter;
import androidx.camera.camera2.adapter.GraphStateToCameraStateAdapter;
import androidx.camera.camera2.adapter.SessionConfigAdapter;
import androidx.camera.camera2.adapter.ZslControl;
import androidx.camera.camera2.compat.workaround.CapturePipelineTorchCorrection;
import androidx.camera.camera2.compat.workaround.InactiveSurfaceCloser;
import androidx.camera.camera2.compat.workaround.InactiveSurfaceCloserImpl;
import androidx.camera.camera2.compat.workaround.NoOpInactiveSurfaceCloser;
import androidx.camera.camera2.compat.workaround.NotUseTorchAsFlash;
import androidx.camera.camera2.compat.workaround.UseTorchAsFlash;
import androidx.camera.camera2.compat.workaround.UseTorchAsFlashImpl;
import androidx.camera.camera2.config.DaggerCameraAppComponent.CameraAppComponentImpl;
import androidx.camera.camera2.config.DaggerCameraAppComponent.CameraComponentImpl;
import androidx.camera.camera2.config.DaggerCameraAppComponent.UseCaseCameraComponentImpl;
import androidx.camera.camera2.config.UseCaseCameraConfig;
import androidx.camera.camera2.config.UseCaseGraphContext;
import androidx.camera.camera2.impl.CapturePipeline;
import androidx.camera.camera2.impl.CapturePipelineImpl;
import androidx.camera.camera2.impl.DeferredUseCaseCameraRequestControl;
import androidx.camera.camera2.impl.FlashControl;
import androidx.camera.camera2.impl.IntrinsicZoomCalculator;
import androidx.camera.camera2.impl.TorchControl;
import androidx.camera.camera2.impl.UseCaseCameraImpl;
import androidx.camera.camera2.impl.UseCaseCameraRequestControlImpl;
import androidx.camera.camera2.impl.UseCaseCameraState;
import androidx.camera.camera2.impl.UseCaseSurfaceManager;
import androidx.camera.camera2.impl.UseCaseThreads;
import androidx.camera.camera2.impl.VideoUsageControl;
import androidx.camera.camera2.pipe.CameraDevices;
import androidx.camera.camera2.pipe.CameraPipe;
import androidx.camera.core.CameraXConfig;

import app.camera.di.CameraDeviceInfo;
import app.camera.quirk.QuirkSource;
import app.camerapipe.CameraProperties;
import app.camerapipe.CaptureTemplates;
import app.camerapipe.RequestControl;
import app.dispatch.CameraQuirks;
import app.encoding.Logger;

import callbacks.CallbackWrapper;

import java.util.LinkedHashSet;
import java.util.Objects;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public final class GraphProvider implements Provider {
    /**
     * Holds the app component for get, or a callback wrapper, or a flow, depending on which
     * constructor ran; it is not final because the callback constructor may clear it.
     */
    public Object source;
    public final int kind;
    /**
     * The camera component for get; the other constructors put a LinkedHashSet or a BufferOverflow
     * here.
     */
    public final Object owner;
    /**
     * The use-case camera component for get, or a coroutine context; the callback constructor
     * leaves it null.
     */
    public Object holder;

    // builds the object selected by kind
    @Override
    public Object get() {
        // The three casts run before the kind is examined, so even kind 2 or an unknown kind needs
        // fields of these component types; null fields pass the casts.
        CameraAppComponentImpl outer = (CameraAppComponentImpl) this.source;
        UseCaseCameraComponentImpl inner = (UseCaseCameraComponentImpl) this.holder;
        CameraComponentImpl targets = (CameraComponentImpl) this.owner;

        switch (this.kind) {
            case 0: {
                UseCaseGraphContext graphContext = (UseCaseGraphContext) inner.provideUseCaseGraphContextProvider.get();
                UseCaseThreads threads = (UseCaseThreads) targets.provideUseCaseThreadsProvider.get();

                // Kind 0 rejects a non-null session processor with ClassCastException before
                // anything is created, so only the path without a processor is built here.
                if (inner.provideSessionProcessorProvider.get() != null) {
                    throw new ClassCastException();
                }

                // The request control is resolved now, while the surface manager, session config
                // adapter and capture pipeline go in as providers, so those three are not built by
                // this call.
                return new UseCaseCameraImpl(
                    graphContext,
                    threads,
                    (RequestControl) inner.deferredUseCaseCameraRequestControlProvider.get(),
                    inner.useCaseSurfaceManagerProvider,
                    inner.provideSessionConfigAdapterProvider,
                    inner.provideCapturePipelineProvider
                );
            }

            case 1: {
                UseCaseCameraConfig module = inner.useCaseCameraConfig;
                CameraStateAdapter policy = (CameraStateAdapter) targets.cameraStateAdapterProvider.get();

                // The debug line on tag CXCP is written only when Logger reports that tag
                // loggable; otherwise nothing is logged.
                boolean debug = Logger.isDebugLoggable("CXCP");
                if (debug) {
                    Log.d("CXCP", "Prepared UseCaseGraphContext (Deferred)");
                }

                Provider configurator = module.cameraGraph;
                Provider onBuild = module.streamConfigMap;
                GraphStateToCameraStateAdapter quirks = module.graphStateToCameraStateAdapter;

                // The camera graph, stream config map and graph state adapter come straight from
                // the use-case camera config, and only the camera state adapter is resolved from
                // the camera component; the constructor takes them in the order camera graph,
                // camera state adapter, graph state adapter, stream config map.
                return new UseCaseGraphContext(configurator, policy, quirks, onBuild);
            }

            case 2:
                // Kind 2 always yields null.
                return null;

            case 3: {
                Provider value = inner.useCaseCameraRequestControlImplProvider;
                // Kind 3 hands over the request-control-impl provider unresolved, with the
                // use-case threads, so the implementation is not built when the deferred control
                // is.
                return new DeferredUseCaseCameraRequestControl(value, (UseCaseThreads) targets.provideUseCaseThreadsProvider.get());
            }

            case 4: {
                // Kind 4 mixes providers (capture pipeline, camera state, surface manager) with
                // resolved values (graph context, threads, and the CameraXConfig from the app
                // config).
                return new UseCaseCameraRequestControlImpl(
                    inner.provideCapturePipelineProvider,
                    inner.useCaseCameraStateProvider,
                    (UseCaseGraphContext) inner.provideUseCaseGraphContextProvider.get(),
                    inner.useCaseSurfaceManagerProvider,
                    (UseCaseThreads) targets.provideUseCaseThreadsProvider.get(),
                    (CameraXConfig) outer.cameraAppConfig.cameraXConfig
                );
            }

            case 5: {
                Provider normal = inner.capturePipelineImplProvider;
                Provider torch = inner.capturePipelineTorchCorrectionProvider;

                // Kind 5 picks the torch-correction pipeline when the static
                // CapturePipelineTorchCorrection.isEnabled flag is set, else the plain pipeline;
                // only the chosen provider is asked, so the other is not built by this call.
                if (CapturePipelineTorchCorrection.isEnabled) {
                    Object corrected = torch.get();
                    return (CapturePipeline) corrected;
                }

                Object pipeline = normal.get();
                return (CapturePipeline) pipeline;
            }

            case 6: {
                CaptureConfigAdapter repeating = (CaptureConfigAdapter) inner.captureConfigAdapterProvider.get();
                FlashControl captureSession = (FlashControl) targets.flashControlProvider.get();
                TorchControl configProvider = (TorchControl) targets.torchControlProvider.get();
                VideoUsageControl flushProvider = (VideoUsageControl) targets.videoUsageControlProvider.get();
                UseCaseThreads dispatcher = (UseCaseThreads) targets.provideUseCaseThreadsProvider.get();
                CaptureTemplates zslDetector = (CaptureTemplates) targets.comboRequestListenerProvider.get();
                QuirkSource quirkProfile = (QuirkSource) targets.cameraQuirksProvider.get();
                CameraDevices orientation = targets.cameraAppComponentImpl.getCameraDevices();
                IntrinsicZoomCalculator zoomState = (IntrinsicZoomCalculator) targets.intrinsicZoomCalculatorImplProvider.get();
                UseTorchAsFlash captureHandle;

                // A UseTorchAsFlashQuirk among the camera's quirks gives a new
                // UseTorchAsFlashImpl, built from the quirk source, camera devices and zoom
                // calculator, on each call; without it the shared NotUseTorchAsFlash instance is
                // used.
                if (quirkProfile.quirks().contains(UseTorchAsFlashQuirk.class)) {
                    captureHandle = new UseTorchAsFlashImpl(quirkProfile, orientation, zoomState);
                } else {
                    captureHandle = NotUseTorchAsFlash.INSTANCE;
                }

                CameraProperties streams = (CameraProperties) targets.cameraPipeCameraPropertiesProvider.get();
                Provider options = inner.useCaseCameraStateProvider;
                UseCaseGraphContext graphContext = (UseCaseGraphContext) inner.provideUseCaseGraphContextProvider.get();

                // The capture pipeline gets the camera-state provider unresolved; every other
                // argument is an instance resolved above.
                return new CapturePipelineImpl(
                    repeating,
                    captureSession,
                    configProvider,
                    flushProvider,
                    dispatcher,
                    zslDetector,
                    captureHandle,
                    streams,
                    options,
                    graphContext
                );
            }

            case 7: {
                // Kind 7 returns a new CaptureConfigAdapter built with no arguments on each call,
                // after the provider lookups and the supports check on the camera metadata have
                // run.
                CameraProperties streams = (CameraProperties) targets.cameraPipeCameraPropertiesProvider.get();
                UseCaseGraphContext options = (UseCaseGraphContext) inner.provideUseCaseGraphContextProvider.get();
                ZslControl zslDetector = (ZslControl) targets.provideZslControlProvider.get();
                UseCaseThreads dispatcher = (UseCaseThreads) targets.provideUseCaseThreadsProvider.get();
                targets.templateParamsOverride();

                CaptureConfigAdapter pipeline = new CaptureConfigAdapter();
                CameraDeviceInfo deviceInfo = streams.metadata;

                CameraDeviceInfo.supports(deviceInfo);

                return pipeline;
            }

            case 8: {
                UseCaseGraphContext builder = (UseCaseGraphContext) inner.provideUseCaseGraphContextProvider.get();

                // Kind 8 pairs the graph context with the camera component's
                // templateParamsOverride result.
                return new UseCaseCameraState(builder, targets.templateParamsOverride());
            }

            case 9: {
                // Kind 9 receives the plain capture-pipeline provider unresolved, the same
                // provider kind 5 falls back to when the torch correction is off.
                return new CapturePipelineTorchCorrection(
                    (CameraProperties) targets.cameraPipeCameraPropertiesProvider.get(),
                    inner.capturePipelineImplProvider,
                    (UseCaseThreads) targets.provideUseCaseThreadsProvider.get(),
                    (TorchControl) targets.torchControlProvider.get()
                );
            }

            case 10: {
                UseCaseThreads dispatcher = (UseCaseThreads) targets.provideUseCaseThreadsProvider.get();
                CameraPipe cameraInfoProvider = (CameraPipe) outer.cameraAppConfig.cameraPipe;

                // A null cameraPipe in the app config fails here with NullPointerException, before
                // the quirks are read.
                Objects.requireNonNull(cameraInfoProvider);

                QuirkSource quirkProfile = (QuirkSource) targets.cameraQuirksProvider.get();
                CameraQuirks quirks = quirkProfile.quirks();

                InactiveSurfaceCloser sessionProvider;
                // Any one of the three quirks gives a new InactiveSurfaceCloserImpl on each call;
                // without them the shared NoOpInactiveSurfaceCloser is used.
                if (!quirks.contains(ConfigureSurfaceToSecondarySessionFailQuirk.class)
                    && !quirks.contains(PreviewOrientationIncorrectQuirk.class)
                    && !quirks.contains(TextureViewIsClosedQuirk.class)) {
                    sessionProvider = NoOpInactiveSurfaceCloser.INSTANCE;
                } else {
                    sessionProvider = new InactiveSurfaceCloserImpl();
                }

                SessionConfigAdapter cameraProvider = (SessionConfigAdapter) inner.provideSessionConfigAdapterProvider.get();

                return new UseCaseSurfaceManager(dispatcher, cameraInfoProvider, sessionProvider, cameraProvider);
            }

            case 11:
                // Kind 11 returns the config's session config adapter itself, the same object on
                // each call.
                return inner.useCaseCameraConfig.sessionConfigAdapter;
        }

        // Any kind outside 0 to 11 ends in an AssertionError carrying that kind.
        throw new AssertionError(this.kind);
    }

    /**
     * Stores the callback wrapper and a fresh empty LinkedHashSet; holder stays null.
     */
    public GraphProvider(int kind, CallbackWrapper source) {
        this.kind = kind;
        this.source = source;
        this.owner = new LinkedHashSet();

        // a non-positive kind hands the source null at once and drops it
        if (kind <= 0 && source != null) {
            // The field is cleared before the wrapper is invoked, so this object keeps no
            // reference to a wrapper it has already called; a positive kind keeps the wrapper
            // stored.
            this.source = null;
            source.invoke(null);
        }
    }

    /**
     * Reuses the fields for a flow: the flow goes in source, the overflow policy in owner and the
     * coroutine context in holder.
     */
    public GraphProvider(int kind, CoroutineContext holder, BufferOverflow target, Flow config) {
        this.source = config;
        this.kind = kind;
        this.owner = target;
        this.holder = holder;
    }

    /**
     * The constructor whose fields match the casts in get; it stores the three components and the
     * kind unchanged.
     */
    public GraphProvider(CameraAppComponentImpl outer, CameraComponentImpl targets, UseCaseCameraComponentImpl inner, int kind) {
        this.source = outer;
        this.owner = targets;
        this.holder = inner;
        this.kind = kind;
    }
}
