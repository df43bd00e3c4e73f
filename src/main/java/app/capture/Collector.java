package app.capture;

import androidx.camera.camera2.adapter.ZslControl;

/**
 * Zero-shutter-lag capture for a camera without it: there is nothing to do.
 */
public final class Collector implements ZslControl {
}
