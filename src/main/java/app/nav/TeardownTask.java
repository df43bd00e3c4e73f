package app.nav;

import location.LocationTracker;

/**
 * Kind 0 stops the owner's location tracker. Any other kind cancels the tracker's pending job
 * instead.
 */
public final class TeardownTask implements f4.a_2 {
    public final int kind;
    public final BrowseMapView owner;

    public TeardownTask(BrowseMapView owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public Object a() {
        switch (this.kind) {
            case 0:
                this.owner.locationTracker.stop();
                break;
            default:
                LocationTracker t = this.owner.locationTracker;
                r4.l0_2 cancellable = (r4.t0_2) t.pending;
                if (cancellable != null) {
                    cancellable.c(null);
                }
                // Cleared even when it was already null, so a repeated teardown finds nothing to
                // cancel.
                t.pending = null;
                break;
        }
        return R3.q.a;
    }
}
