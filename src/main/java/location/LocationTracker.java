package location;

import android.content.Context;

import app.camera.di.ComponentProvider;
import app.nav.BrowseFix;
import app.nav.RouteFlowCollector;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Follows the device's position for the browse map: while it runs, every fix of the device's
 * location providers reaches onFix as a {@link BrowseFix}. job is the running collection, or null.
 */
public final class LocationTracker {
    public final Context context;
    public final CoroutineScope scope;
    public final Function1 onFix;
    public Object job;

    public LocationTracker(Context context, CoroutineScope scope, Function1 onFix) {
        this.context = context;
        this.scope = scope;
        this.onFix = onFix;
    }

    /** Starts following the device's position, unless it is followed already. */
    public final void requestFix() {
        if (this.job != null) {
            return;
        }
        RouteFlowCollector collector = new RouteFlowCollector(new ComponentProvider(this.context), this);
        this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (s, continuation) -> collector.run(continuation));
    }

    /** Stops following the device's position. */
    public final void stop() {
        Job running = (Job) this.job;
        if (running != null) {
            running.cancel(null);
        }
        this.job = null;
    }

    /** One fix of the device, handed on to onFix. */
    public final void updateLocation(BrowseFix fix) {
        this.onFix.invoke(fix);
    }
}
