/*
 * Replaces the route of the live session with a freshly parsed response and reports the result
 * over the method channel. It also clears any pending arrival timers and turns the screen keep-on
 * back on.
 */
package app.nav

import android.util.Log
import app.encoding.RouteResponseParser
import app.session.SessionUpdate
import com.dradevo.nav.RenvaLixPlugin
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

/**
 * Parses [args] on the IO dispatcher and swaps the result into the live
 * session, reporting the outcome through [result].
 */
internal suspend fun replaceRoute(plugin: RenvaLixPlugin, result: MethodChannel.Result, args: SessionUpdate) {
    val requestId = args.requestId
    try {
        // A parse failure falls through to the generic handler and is reported as start_failed.
        val progress = withContext(Dispatchers.IO) { RouteResponseParser.parseRoute(args.osrmBytes) }
        // Throws if the coroutine was cancelled during parsing, so the session is not touched.
        coroutineContext.ensureActive()

        // The session may have ended while the route was parsed.
        val s = plugin.session
        if (s == null) {
            result.error("cancelled", "the session ended while the route was parsed", null)
            return
        }
        s.replaceRoute(progress, requestId, args)

        // A scheduled arrivalSleep callback is removed from the main handler before the field is
        // cleared.
        plugin.arrivalSleep?.let(plugin.main::removeCallbacks)
        plugin.arrivalSleep = null
        val idle = plugin.arrivalIdle
        // A pending arrivalIdle value is passed to its source once and then dropped.
        idle.pending?.let { idle.source.invoke(it) }
        idle.pending = null
        plugin.keepScreenOn(true)

        val summary = RouteResponseParser.buildSummary("replaced", progress.route, requestId)
        // The same summary goes to the event sink and back as the call's result.
        plugin.sink.dispatch(summary)
        result.success(summary)
    } catch (error: CancellationException) {
        result.error("cancelled", "stopped or superseded before the route was replaced", null)
        // Rethrown so that cancellation keeps propagating after the caller has been told.
        throw error
    } catch (error: Exception) {
        Log.e("Wayfinder", "replaceRoute failed", error)
        result.error("start_failed", error.message ?: error.javaClass.simpleName, null)
    }
}
