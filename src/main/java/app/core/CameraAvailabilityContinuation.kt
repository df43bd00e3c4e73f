package app.core

import B.M_2
import android.hardware.camera2.CameraManager
import android.os.Build
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Registers a camera availability callback for as long as the producer is open.
 */
suspend fun A2.f_2.CameraAvailabilityContinuation(p0: ProducerScope<Unit>) {
  val threads = W as D.y_2
  val runtime = M_2(p0)
  val cameraManager = (V as Q3.a_2<*>).get() as CameraManager
  // The executor overload exists only from API 28; older versions take a Handler.
  if (Build.VERSION.SDK_INT >= 28) {
    val executor = threads.h.value as Executor
    cameraManager.registerAvailabilityCallback(executor, runtime)
  } else {
    cameraManager.registerAvailabilityCallback(runtime, threads.a())
  }
  // Suspends until the producer closes, then removes the callback.
  p0.awaitClose { cameraManager.unregisterAvailabilityCallback(runtime) }
}
