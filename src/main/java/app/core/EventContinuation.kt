package app.core

import B.M0_2
import B.P1_2
import B.Q1_2
import B.S1_2
import B.T1_2
import androidx.camera.camera2.pipe.compat.RequestCloseAll

/**
 * Hands a queued request to the handler for its kind.
 */
suspend fun P1_2.EventContinuation(p0: M0_2) {
  // No handler exists for any other request type.
  when (p0) {
    is T1_2 -> h(p0)
    is Q1_2 -> e(p0)
    is S1_2 -> g(p0)
    is RequestCloseAll -> f(p0)
    else -> throw NoWhenBranchMatchedException()
  }
}
