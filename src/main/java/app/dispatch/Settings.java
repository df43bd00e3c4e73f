package app.dispatch;

/**
 * The settings of a camera: option values looked up by their option, with defaults.
 */
public interface Settings {
    Option FLAG_OPTION = Option.create("camerax.core.camera.isPostviewSupported", Boolean.class);
    Option TOGGLE_OPTION = Option.create("camerax.core.camera.isCaptureProcessProgressSupported", Boolean.class);

    /** Checks the settings before they are used. */
    void validate();

    Object retrieve(Option option, Object valueIfMissing);
}
