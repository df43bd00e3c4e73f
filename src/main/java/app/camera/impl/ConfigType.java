package app.camera.impl;

/**
 * The kind of a camera output stream: a private-format surface (preview, video), YUV images, JPEG
 * stills, or JPEG stills with an HDR gain map (JPEG_R).
 */
public enum ConfigType {
    PRIV,
    YUV,
    JPEG,
    JPEG_R
}
