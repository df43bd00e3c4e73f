/*
 * Predicate over a WeakReference that returns a Boolean, true when the referent has been collected
 * or is the target instance itself.
 */
package app.nav;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

// Matches references that are cleared or point to the target view.
public final class WeakRefFilter implements Function1 {

    /**
     * Selects a switch branch, but every branch applies the same test, so its value does not
     * change the result.
     */
    public final int kind;
    public final RouteMapView target;

    public WeakRefFilter(int kind, RouteMapView target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object ref) {
        int kind = this.kind;
        Reference reference = (WeakReference) ref;
        switch (kind) {
            case 0:
                // The comparison is by identity with ==, not by equals.
                return reference.get() == null || reference.get() == this.target;
            case 1:
                return reference.get() == null || reference.get() == this.target;
            default:
                return reference.get() == null || reference.get() == this.target;
        }
    }
}
