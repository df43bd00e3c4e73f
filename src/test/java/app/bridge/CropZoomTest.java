/*
 * Builds a BridgeHolder over camera properties read from a shadow characteristics object with a
 * 4000 by 3000 active array, drives zoom through a RequestControl that only records its calls as
 * text, and compares the crop regions read back and the recorded requests.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import app.camerapipe.CameraProperties;
import app.camerapipe.ParameterType;
import app.camerapipe.RequestControl;
import app.core.MetadataReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Zoom by crop region (BridgeHolder kind 15): a ratio becomes a crop of the sensor's active array,
 * centred, that the camera's request control is given; resetting removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CropZoomTest {
    /**
     * A null maxZoom leaves the maximum digital zoom unset, which yields a maximum zoom of 1.
     */
    private static BridgeHolder zoomOf(Float maxZoom) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        if (maxZoom != null) {
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, maxZoom);
        }
        return new BridgeHolder(new CameraProperties(new MetadataReader("0", characteristics)));
    }

    @Test
    public void aRatioBecomesACentredCropRegion() {
        List<String> requests = new ArrayList<>();
        // Each call returns a deferred that is already completed, so nothing waits on the camera.
        RequestControl control = new RequestControl() {
            @Override
            public Deferred<?> updateParameters(Map<?, ?> values, ParameterType type) {
                requests.add("set " + type + " " + values);
                return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
            }

            @Override
            public Deferred<?> removeParameters(Set<?> keys, ParameterType type) {
                requests.add("remove " + type + " " + keys);
                return CompletableDeferredKt.CompletableDeferred(Unit.INSTANCE);
            }
        };
        BridgeHolder zoom = zoomOf(8f);
        // Before any ratio is set the crop covers the whole active array.
        Rect whole = zoom.getCropRegion();

        zoom.setZoomRatio(2f, control);
        Rect atTwo = zoom.getCropRegion();
        zoom.setZoomRatio(0f, control);
        Rect atZero = zoom.getCropRegion();
        zoom.resetZoom(control);

        assertEquals(new Rect(0, 0, 4000, 3000), whole);
        // Ratio 2 halves each side: 4000 / 2 = 2000 and 3000 / 2 = 1500, centred by offsets (4000
        // - 2000) / 2 = 1000 and (3000 - 1500) / 2 = 750, giving 1000, 750 to 3000, 2250.
        assertEquals(new Rect(1000, 750, 3000, 2250), atTwo);
        // A ratio of 0 is taken as 1: the whole array.
        assertEquals(whole, atZero);
        // Each ratio sends one set of the crop key with the new region; the reset sends one remove
        // of that key, all with the DEFAULT parameter type.
        assertEquals(List.of(
                "set DEFAULT {" + CaptureRequest.SCALER_CROP_REGION + "=" + atTwo + "}",
                "set DEFAULT {" + CaptureRequest.SCALER_CROP_REGION + "=" + whole + "}",
                "remove DEFAULT [" + CaptureRequest.SCALER_CROP_REGION + "]"), requests);
        assertEquals(1f, zoom.getMinZoom(), 0f);
        assertEquals(8f, zoom.getMaxZoom(), 0f);
        assertEquals(1f, zoomOf(null).getMaxZoom(), 0f);
    }
}
