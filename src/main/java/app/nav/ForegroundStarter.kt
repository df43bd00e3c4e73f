/*
 * Starts or joins the navigation foreground service and suspends the caller until a result
 * arrives, using the shared gate held in NavForegroundService.session. Each call issues a fresh
 * token and records it as both lastIssued and deadline. The gate's state then picks the path:
 * RUNNING resumes at once with null, STARTING queues the callback under the token, and IDLE counts
 * a new attempt, moves to STARTING and launches the service. If the launch throws, the pending
 * waiters fail only when that attempt is still the latest and still starting. The token reaches
 * onToken last.
 */
package app.nav

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.dradevo.nav.NavForegroundService
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Starts [NavForegroundService], or joins a start already in progress, and
 * suspends until the service reports back (null on success, else an error
 * message). [onToken] receives the token of this request.
 */
internal suspend fun startForeground(
    context: Context,
    args: SessionParams,
    onToken: (Long) -> Unit,
): String? = suspendCancellableCoroutine { continuation ->
    val title = args.notificationTitle
    val text = args.notificationText
    // Resuming with null reports success, and a non-null string carries the failure message.
    val callback: (String?) -> Unit = { error -> continuation.resume(error) }
    NavForegroundService.tripInfo = PhoneNotice(
        title?.takeUnless { it.isBlank() } ?: "Wayfinder",
        text?.takeUnless { it.isBlank() } ?: "Wayfinder",
    )

    val gate = NavForegroundService.session
    val waiters = gate.pending
    // For example, if lastIssued is 4, this request gets token 5, and 5 is stored in both
    // lastIssued and deadline.
    val token = gate.lastIssued + 1L
    gate.lastIssued = token
    gate.deadline = token
    val outcome = when (gate.state) {
        RunState.RUNNING -> {
            // The service is already up, so the caller resumes before this builder returns.
            callback(null)
            ServiceRunning
        }
        RunState.STARTING -> {
            gate.cancelled = false
            waiters[token] = callback
            ServiceStarting
        }
        RunState.IDLE -> {
            // The attempt count becomes the generation sent in the intent, so the third launch
            // carries 3.
            gate.attempts++
            gate.state = RunState.STARTING
            gate.cancelled = false
            waiters[token] = callback
            ServiceLaunch(gate.attempts)
        }
    }

    when (outcome) {
        ServiceRunning -> NavForegroundService.instance?.let { NavForegroundService.refreshNotification(it) }
        ServiceStarting -> Unit
        is ServiceLaunch -> {
            val generation = outcome.generation
            try {
                val intent = Intent(context, NavForegroundService::class.java)
                    .putExtra("com.dradevo.nav.GENERATION", generation)
                // From API 26 the platform expects startForegroundService for a service that will
                // promote itself to the foreground.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: IllegalStateException) {
                Log.w("Wayfinder", "foreground service refused: $e")
                val current = NavForegroundService.session
                val message = e.message ?: e.javaClass.simpleName
                // Only the start attempt that is still pending may fail its waiters.
                if (generation == current.attempts && current.state == RunState.STARTING) {
                    current.state = RunState.IDLE
                    current.failAll(message)
                }
            } catch (e: SecurityException) {
                Log.w("Wayfinder", "foreground service refused: $e")
                val current = NavForegroundService.session
                val message = e.message ?: e.javaClass.simpleName
                if (generation == current.attempts && current.state == RunState.STARTING) {
                    current.state = RunState.IDLE
                    current.failAll(message)
                }
            }
        }
    }
    // This runs after the outcome is handled, even when the caller was already resumed on the
    // RUNNING path.
    onToken(token)
}
