package app.core;

import android.hardware.camera2.CameraManager;

import kotlin.Unit;

import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

/**
 * The camera service's availability callback for all cameras: each camera that becomes available
 * or unavailable sends Unit into the producer, telling its collector to look at the cameras again.
 */
public final class CameraAvailabilityListener extends CameraManager.AvailabilityCallback {
    private final ProducerScope<Unit> producer;

    public CameraAvailabilityListener(ProducerScope<Unit> producer) {
        this.producer = producer;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        ChannelsKt.trySendBlocking(producer, Unit.INSTANCE);
    }

    @Override
    public void onCameraUnavailable(String cameraId) {
        ChannelsKt.trySendBlocking(producer, Unit.INSTANCE);
    }
}
