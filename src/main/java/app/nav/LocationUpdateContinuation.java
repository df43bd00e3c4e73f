/*
 * Suspend lambda that takes a Location and hands it on. invoke builds a fresh instance through
 * create, bound to the same SourceSetup and carrying the location, then runs its body once. The
 * body records the fix's time, latitude and longitude with the setup's tracker, then passes the
 * location to the setup's handler, both along with the setup's event. The body never suspends.
 */
package app.nav;

import android.location.Location;

import kotlin.ResultKt;
import app.location.SourceSetup;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LocationUpdateContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object location;

    public final SourceSetup state;

    public LocationUpdateContinuation(SourceSetup locationState, Continuation continuation) {
        super(2, continuation);
        state = locationState;
    }

    @Override
    public final Object invoke(Object loc, Object continuation) {
        Location location = (Location) loc;
        continuation = create(location, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        ((LocationUpdateContinuation) continuation).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object loc, Continuation continuation) {
        LocationUpdateContinuation lambda = new LocationUpdateContinuation(state, continuation);
        lambda.location = loc;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Location loc = (Location) location;
        CoroutineSingletons marker = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failed result, before the location is used.
        ResultKt.throwOnFailure(result);
        SourceSetup state = this.state;
        ((RouteFilter) state.tracker).record(loc.getTime(), loc.getLatitude(), loc.getLongitude(), (EncodedEvent) state.event);
        ((ActionHandler) state.handler).invoke(loc, (EncodedEvent) state.event);
        return Unit.INSTANCE;
    }
}
