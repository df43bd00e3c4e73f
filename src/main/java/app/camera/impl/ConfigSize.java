package app.camera.impl;

/**
 * The size class of a camera output stream: fixed sizes (640x480, 720p, 1080p in 4:3 and 16:9,
 * 1440p, UHD) or the largest size the camera gives in 4:3 or 16:9.
 */
public enum ConfigSize {
    X_VGA,
    S720P_16_9,
    S1080P_4_3,
    S1080P_16_9,
    S1440P_16_9,
    UHD,
    MAXIMUM_4_3,
    MAXIMUM_16_9
}
