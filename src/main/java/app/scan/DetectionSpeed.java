package app.scan;

/**
 * How often the scanner reports: each new set of codes once (NO_DUPLICATES), at most one frame per
 * detection timeout (NORMAL), or every frame (UNRESTRICTED).
 */
public enum DetectionSpeed {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED
}
