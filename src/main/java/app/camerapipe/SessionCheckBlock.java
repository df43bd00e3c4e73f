package app.camerapipe;

import android.hardware.camera2.CameraCharacteristics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.bridge.BridgeHolder;
import app.core.MetadataReader;

/**
 * The body that BridgeHolder.isSessionSupported runs blocking: whether the holder's camera (its
 * metadata in primary) can run a session of the graph config. The config must be for that camera,
 * and its operating mode one the camera has: a regular session always, a constrained high-speed
 * session only with that capability. Extension sessions are not supported.
 */
public final class SessionCheckBlock extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final BridgeHolder holder;
    public final GraphConfig config;

    public SessionCheckBlock(BridgeHolder holder, GraphConfig config, Continuation completion) {
        super(2, completion);
        this.holder = holder;
        this.config = config;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SessionCheckBlock block = (SessionCheckBlock) create(scope, (Continuation) completion);
        return block.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SessionCheckBlock(holder, config, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MetadataReader metadata = (MetadataReader) holder.primary;
        if (!metadata.cameraId.equals(config.cameraId)) {
            return false;
        }
        switch (config.sessionMode) {
            case GraphConfig.MODE_NORMAL:
                return true;
            case GraphConfig.MODE_HIGH_SPEED: {
                int highSpeed = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO;
                int[] capabilities = metadata.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if (capabilities != null) {
                    for (int capability : capabilities) {
                        if (capability == highSpeed) {
                            return true;
                        }
                    }
                }
                return false;
            }
            default:
                return false;
        }
    }
}
