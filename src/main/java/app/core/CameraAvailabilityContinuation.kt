/*
 * Turns camera availability callbacks into a producer that stays registered until it closes. On
 * API 28 and above the callback runs on the camera executor; below that, it runs on the camera
 * handler. awaitClose unregisters it when the channel closes or its scope is cancelled.
 */
package app.core

import androidx.camera.camera2.pipe.compat.Camera2DeviceCache
import android.hardware.camera2.CameraManager
import android.os.Build
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Registers a camera availability callback for as long as the producer is open.
 */
suspend fun Camera2DeviceCache.CameraAvailabilityContinuation(p0: ProducerScope<Unit>) {
  val threads = this.threads
  val runtime = CameraAvailabilityListener(p0)
  val cameraManager = this.cameraManager.get() as CameraManager
  if (Build.VERSION.SDK_INT >= 28) {
    val executor = threads.camera2Executor as Executor
    cameraManager.registerAvailabilityCallback(executor, runtime)
  } else {
    cameraManager.registerAvailabilityCallback(runtime, threads.camera2Handler)
  }
  p0.awaitClose { cameraManager.unregisterAvailabilityCallback(runtime) }
}
