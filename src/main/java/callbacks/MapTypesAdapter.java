package callbacks;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The result of the map cache invalidation (kind 2): null, the cache was invalidated, hands the build
 * to the done callback; an error message is only logged, so the next start tries again.
 */
public final class MapTypesAdapter implements Function1 {
    public final Function1 done;
    public final String build;

    public MapTypesAdapter(int kind, Function1 done, String build) {
        this.done = done;
        this.build = build;
    }

    @Override
    public final Object invoke(Object error) {
        if (error == null) {
            this.done.invoke(this.build);
        } else {
            Log.w("VelmoNav", "map cache not revalidated: " + error);
        }
        return Unit.INSTANCE;
    }
}
