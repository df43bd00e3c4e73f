package app.nav;

// Maps CameraMode ordinals to the case numbers used by switches over the mode.
public abstract class CameraModeSwitchMap {
    public static final int[] $SwitchMap$app$nav$CameraMode;

    static {
        // Sized by the enum as loaded at runtime; a missing constant raises NoSuchFieldError and
        // its slot stays 0.
        int[] cases = new int[NavCameraMode.values().length];
        try {
            cases[NavCameraMode.FOLLOW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[NavCameraMode.OVERVIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[NavCameraMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$nav$CameraMode = cases;
    }
}
