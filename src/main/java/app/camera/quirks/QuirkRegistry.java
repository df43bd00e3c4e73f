package app.camera.quirks;

import java.util.ArrayList;

/** The device quirks that ProviderFactory kind 3 provides; it starts empty. */
public final class QuirkRegistry {
    public final ArrayList quirks = new ArrayList();
}
