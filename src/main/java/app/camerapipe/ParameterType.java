package app.camerapipe;

/**
 * Which set of capture-request parameters a change goes to; DEFAULT is the one the camera controls
 * use.
 */
public enum ParameterType {
    DEFAULT
}
