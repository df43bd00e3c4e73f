package app.camerapipe;

/**
 * Passes the capture-request events of a camera on to the listeners added to it.
 */
public final class CaptureTemplates {
}
