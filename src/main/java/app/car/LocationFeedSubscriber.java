/*
 * Coroutine exception handler for the car location feed: an uncaught throwable ends up as an
 * Android warning log line rather than propagating any further.
 */
package app.car;

import android.util.Log;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LocationFeedSubscriber extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
        // Only the throwable's toString is logged, not its stack trace.
        Log.w("RenvaLix", "car location feed ended: " + th);
    }

    public LocationFeedSubscriber(CoroutineContext.Key key) {
        super(key);
    }
}
