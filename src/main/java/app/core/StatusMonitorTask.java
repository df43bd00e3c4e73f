/*
 * Runs as a resumable coroutine body that collects the session's pipeline and sorts each status it
 * delivers. invoke makes a fresh copy bound to the caller's completion and starts it, and
 * invokeSuspend uses label to tell a first entry (0) from a resume after collect suspended (1).
 */
package app.core;

import androidx.camera.camera2.pipe.internal.CameraStatusMonitor.CameraStatus;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * The job of a camera session: collects its status flow, keeping the camera's availability in
 * statusFlow and sending Unit on commandChannel for each change of the access priorities.
 */
public final class StatusMonitorTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CameraSession session;
    private int label;

    public StatusMonitorTask(CameraSession session, Continuation completion) {
        super(2, completion);
        this.session = session;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each run gets its own instance from create, so label starts at 0; Unit is the first
        // result passed in.
        return ((StatusMonitorTask) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The scope argument is not kept; only the session is carried into the copy.
        return new StatusMonitorTask(session, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0: {
                // Rethrows if the coroutine was started with a failed result.
                ResultKt.throwOnFailure(result);
                FlowCollector<CameraStatus> collector = (status, continuation) -> {
                    if (status instanceof CameraStatus.CameraAvailable || status instanceof CameraStatus.CameraUnavailable) {
                        // The emit result is returned as is, so if emit suspends the collector
                        // suspends with it.
                        return session.statusFlow.emit(status, continuation);
                    }
                    if (status instanceof CameraStatus.CameraPrioritiesChanged) {
                        return session.commandChannel.emit(Unit.INSTANCE, continuation);
                    }
                    // Statuses of any other type are dropped.
                    return Unit.INSTANCE;
                };
                // Set before collect so that a resume after suspension enters case 1.
                label = 1;
                Object collected = session.pipeline.collect(collector, this);
                // COROUTINE_SUSPENDED means collect will finish later; returning it hands control
                // back, and invokeSuspend is called again with collect's result.
                if (collected == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collected;
                }
                break;
            }
            case 1:
                // A collection that ended in failure is rethrown here instead of returning Unit.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
