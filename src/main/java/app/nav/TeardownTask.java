/*
 * Zero-argument callback that stops location work for a browse map view. Kind 0 calls the
 * tracker's stop; any other kind cancels the tracker's coroutine job and clears it.
 */
package app.nav;

import location.LocationTracker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;

public final class TeardownTask implements Function0 {
    public final int kind;
    public final BrowseMapView owner;

    public TeardownTask(BrowseMapView owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.locationTracker.stop();
                break;
            default:
                LocationTracker t = this.owner.locationTracker;
                Job cancellable = (Job) t.job;
                if (cancellable != null) {
                    cancellable.cancel(null);
                }
                // job is set to null even when it was already null, so running this kind twice
                // only cancels once.
                t.job = null;
                break;
        }
        return Unit.INSTANCE;
    }
}
