// Stand-in for camera2-pipe's PruningCamera2DeviceManager (camera2-pipe is not served): carries out
// the camera requests through the camera service, keeping the open camera devices by id.
package androidx.camera.camera2.pipe.compat

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import androidx.camera.camera2.pipe.core.Threads
import javax.inject.Provider
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PruningCamera2DeviceManager(
    private val cameraManager: Provider<CameraManager>,
    private val threads: Threads,
) {
    private val activeCameras = LinkedHashMap<String, CameraDevice>()

    /**
     * Closes the open cameras that the request does not use, opens its camera unless it is open
     * already, and connects the request's virtual camera to it; a camera that fails to open
     * disconnects the virtual camera.
     */
    suspend fun processRequestOpen(request: RequestOpen) {
        val cameraId = request.virtualCamera.cameraId
        val used = request.sharedCameraIds.map { it.value }.toSet() + cameraId
        for (id in activeCameras.keys.filter { it !in used }) {
            activeCameras.remove(id)?.close()
        }
        val device = activeCameras[cameraId] ?: openCamera(cameraId)?.also { activeCameras[cameraId] = it }
        if (device == null) {
            request.virtualCamera.disconnect()
        } else {
            request.virtualCamera.connect(device)
        }
    }

    fun processRequestClose(request: RequestClose) {
        activeCameras.values.remove(request.activeCamera)
        request.activeCamera.close()
    }

    fun processRequestCloseById(request: RequestCloseById) {
        activeCameras.remove(request.activeCameraId)?.close()
        request.deferred.complete(Unit)
    }

    fun processRequestCloseAll(request: RequestCloseAll) {
        activeCameras.values.forEach { it.close() }
        activeCameras.clear()
        request.deferred.complete(Unit)
    }

    /** The opened device, or null when the camera service refuses, errs or disconnects first. */
    private suspend fun openCamera(cameraId: String): CameraDevice? =
        suspendCancellableCoroutine { continuation ->
            val callback =
                object : CameraDevice.StateCallback() {
                    override fun onOpened(camera: CameraDevice) {
                        if (continuation.isActive) continuation.resume(camera) else camera.close()
                    }

                    override fun onDisconnected(camera: CameraDevice) {
                        camera.close()
                        if (continuation.isActive) continuation.resume(null)
                    }

                    override fun onError(camera: CameraDevice, error: Int) {
                        camera.close()
                        if (continuation.isActive) continuation.resume(null)
                    }
                }
            try {
                cameraManager.get().openCamera(cameraId, callback, threads.camera2Handler)
            } catch (e: CameraAccessException) {
                continuation.resume(null)
            } catch (e: SecurityException) {
                continuation.resume(null)
            }
        }
}
