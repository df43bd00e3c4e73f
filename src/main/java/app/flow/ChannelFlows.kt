package app.flow

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until the channel of [scope] is closed or cancelled, then runs
 * [producer], also when the wait fails. Must be called from the producer's
 * own coroutine.
 */
internal object ChannelFlows {
    suspend fun awaitClose2(scope: ProducerScope<*>, producer: () -> Unit) {
        val coroutine = currentCoroutineContext()
        // The current Job must be the scope itself, so only the producer coroutine passes.
        if (coroutine[Job] !== scope) {
            throw IllegalStateException(
                "awaitClose() can only be invoked from the producer context"
            )
        }
        try {
            // The wait ends when the channel closes, or with an exception when the caller is
            // cancelled.
            suspendCancellableCoroutine<Unit> { continuation ->
                scope.invokeOnClose { continuation.resume(Unit) }
            }
        } finally {
            // Because this is in finally, producer runs on close, on cancellation and on failure.
            producer()
        }
    }
}
