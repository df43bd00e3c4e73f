package app.dispatch;

import java.util.ArrayList;
import java.util.Collection;

import core.Attachment;
import fixes.AcceptedFix;

/**
 * An open camera as the use cases see it: its state, controls and settings, and the use cases
 * attached to it.
 */
public interface GeoJsonWriter {
    ViewState getViewState();

    void onAttached(Attachment attachment);

    void setActive(boolean active);

    void onDetached(Attachment attachment);

    void onUpdated(Attachment attachment);

    void onReset(Attachment attachment);

    boolean isOpen();

    void attachAll(Collection attachments);

    boolean isActive();

    void detachAll(ArrayList attachments);

    boolean isAvailable();

    void setEnabled(boolean enabled);

    ViewState getEffectiveViewState();

    void setSettings(Settings settings);

    CameraControl getCameraControl();

    Settings getSettings();

    AcceptedFix release();
}
