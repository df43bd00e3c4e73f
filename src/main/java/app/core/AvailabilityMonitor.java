package app.core;

import android.hardware.camera2.CameraManager;

import androidx.camera.camera2.pipe.internal.CameraStatusMonitor.CameraStatus;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * The camera service's availability callback for one camera: it sends that camera's availability,
 * and every change of the access priorities, into the producer of a camera status flow.
 */
public final class AvailabilityMonitor extends CameraManager.AvailabilityCallback {
    private final String cameraId;
    private final ProducerScope<CameraStatus> producer;

    public AvailabilityMonitor(String cameraId, ProducerScope<CameraStatus> producer) {
        this.cameraId = cameraId;
        this.producer = producer;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            ChannelsKt.trySendBlocking(producer, CameraStatus.CameraAvailable.INSTANCE);
        }
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        if (this.cameraId.equals(cameraId)) {
            ChannelsKt.trySendBlocking(producer, CameraStatus.CameraUnavailable.INSTANCE);
        }
    }

    @Override
    public void onCameraAccessPrioritiesChanged() {
        ChannelsKt.trySendBlocking(producer, CameraStatus.CameraPrioritiesChanged.INSTANCE);
    }
}
