package app.dispatch;

/**
 * Camera settings that carry the id of their compatibility.
 */
public abstract class DispatchOptions implements Settings {
    public final CompatibilityId compatibilityId;

    protected DispatchOptions(CompatibilityId compatibilityId) {
        this.compatibilityId = compatibilityId;
    }
}
