/*
 * Runs one queued camera request by its subtype: open, close, close by id or close all. Any other
 * subtype throws NoWhenBranchMatchedException, so a new request kind needs its own branch here.
 */
package app.core

import androidx.camera.camera2.pipe.compat.CameraRequest
import androidx.camera.camera2.pipe.compat.PruningCamera2DeviceManager
import androidx.camera.camera2.pipe.compat.RequestClose
import androidx.camera.camera2.pipe.compat.RequestCloseById
import androidx.camera.camera2.pipe.compat.RequestOpen
import androidx.camera.camera2.pipe.compat.RequestCloseAll

/**
 * Hands a queued request to the handler for its kind.
 */
suspend fun PruningCamera2DeviceManager.EventContinuation(p0: CameraRequest) {
  when (p0) {
    is RequestOpen -> processRequestOpen(p0)
    is RequestClose -> processRequestClose(p0)
    is RequestCloseById -> processRequestCloseById(p0)
    is RequestCloseAll -> processRequestCloseAll(p0)
    else -> throw NoWhenBranchMatchedException()
  }
}
