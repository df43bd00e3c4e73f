/*
 * GeoJsonWriter decorator that forwards attachment, activity, availability, settings and release
 * calls to an inner writer, with two substitutions. View state queries answer with the
 * ConfiguredState passed in, and camera queries answer with a CameraWrapper around the inner
 * writer's camera control. That wrapper is built once in the constructor, so a different camera
 * control returned later by the inner writer is not picked up.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Collection;

import core.Attachment;
import fixes.AcceptedFix;

public final class WrappedController implements GeoJsonWriter {

    public final GeoJsonWriter inner;
    public final ConfiguredState config;
    public final CameraWrapper cameraWrapper;

    public WrappedController(GeoJsonWriter geoJsonWriter, ConfiguredState configuredState) {
        this.inner = geoJsonWriter;
        this.config = configuredState;

        Settings settings = configuredState.options;
        // The inner writer's camera control is read only here; the CameraWrapper built from it is
        // what getCameraControl returns for this object's lifetime.
        CameraControl cameraControl = geoJsonWriter.getCameraControl();
        // ConfiguredState's constructor already validated these options; this call repeats the
        // check before the wrapper is assigned.
        settings.validate();
        this.cameraWrapper = new CameraWrapper(cameraControl);
    }

    @Override // GeoJsonWriter
    public final ViewState getViewState() {
        // Returns the configured state instead of whatever the inner writer would report.
        return this.config;
    }

    @Override // GeoJsonWriter
    public final void onAttached(Attachment attachment) {
        this.inner.onAttached(attachment);
    }

    @Override // GeoJsonWriter
    public final void setActive(boolean z) {
        this.inner.setActive(z);
    }

    @Override // GeoJsonWriter
    public final void onDetached(Attachment attachment) {
        this.inner.onDetached(attachment);
    }

    @Override // GeoJsonWriter
    public final void onUpdated(Attachment attachment) {
        this.inner.onUpdated(attachment);
    }

    @Override // GeoJsonWriter
    public final void onReset(Attachment attachment) {
        this.inner.onReset(attachment);
    }

    @Override // GeoJsonWriter
    public final boolean isOpen() {
        return this.inner.isOpen();
    }

    @Override // GeoJsonWriter
    public final void attachAll(Collection collection) {
        this.inner.attachAll(collection);
    }

    @Override // GeoJsonWriter
    public final boolean isActive() {
        return this.inner.isActive();
    }

    @Override // GeoJsonWriter
    public final void detachAll(ArrayList arrayList) {
        this.inner.detachAll(arrayList);
    }

    @Override // GeoJsonWriter
    public final boolean isAvailable() {
        return this.inner.isAvailable();
    }

    @Override // GeoJsonWriter
    public final void setEnabled(boolean z) {
        this.inner.setEnabled(z);
    }

    /**
     * Same object as getViewState; the inner writer's effective state is never consulted.
     */
    @Override // GeoJsonWriter
    public final ViewState getEffectiveViewState() {
        return this.config;
    }

    /**
     * Settings changes reach only the inner writer. config.options keeps the object given at
     * construction, and getSettings also reads from the inner writer.
     */
    @Override // GeoJsonWriter
    public final void setSettings(Settings settings) {
        this.inner.setSettings(settings);
    }

    @Override // GeoJsonWriter
    public final CameraControl getCameraControl() {
        // Returns the wrapper built at construction, whose zoomBy, animateTo, animateZoomTo and
        // animateEnabled calls go to the captured camera.
        return this.cameraWrapper;
    }

    @Override // GeoJsonWriter
    public final Settings getSettings() {
        return this.inner.getSettings();
    }

    @Override // GeoJsonWriter
    public final AcceptedFix release() {
        return this.inner.release();
    }

}
