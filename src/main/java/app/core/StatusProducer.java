/*
 * Runs as the producer body of a flow of camera statuses. create stores the ProducerScope it is
 * given in producer, and invokeSuspend registers an AvailabilityMonitor built from the session's
 * camera id and that scope, then suspends in awaitClose. label marks a first entry (0) or a resume
 * after awaitClose suspended (1).
 */
package app.core;

import android.os.Build;

import androidx.camera.camera2.pipe.internal.CameraStatusMonitor.CameraStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.ProduceKt;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * Body of a camera session's status flow: registers an AvailabilityMonitor for the session's camera
 * and keeps it registered until the flow's producer closes.
 */
public final class StatusProducer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraSession session;
    /**
     * The scope for this run, set only by create; it is null in any instance not made by create.
     */
    private Object producer;
    private int label;

    public StatusProducer(CameraSession session, Continuation completion) {
        super(2, completion);
        this.session = session;
    }

    @Override
    public final Object invoke(Object producer, Object completion) {
        return ((StatusProducer) create(producer, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        StatusProducer body = new StatusProducer(session, completion);
        // invokeSuspend reads the scope from here, since it receives only the result.
        body.producer = value;
        return body;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                ProducerScope<CameraStatus> scope = (ProducerScope<CameraStatus>) producer;
                // The same instance is later passed to unregister, so it has to be kept in this
                // local rather than rebuilt.
                AvailabilityMonitor monitor = new AvailabilityMonitor(session.cameraId, scope);
                // The executor overload exists only from API 28; older versions take a Handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    session.cameraManager.registerAvailabilityCallback(session.environment.camera2Executor, monitor);
                } else {
                    session.cameraManager.registerAvailabilityCallback(monitor, session.environment.camera2Handler);
                }
                // Set before awaitClose so that a resume after suspension enters case 1.
                label = 1;
                // awaitClose suspends until the producer's channel is closed or its coroutine
                // cancelled, then runs the block, so the availability callback is removed when the
                // flow stops.
                Object closed = ProduceKt.awaitClose(scope, () -> {
                    session.cameraManager.unregisterAvailabilityCallback(monitor);
                    return Unit.INSTANCE;
                }, this);
                // On suspension the coroutine machinery calls invokeSuspend again with label 1
                // once the producer closes.
                if (closed == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return closed;
                }
                break;
            }
            case 1:
                // Rethrows if awaitClose ended with a failure.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
