/*
 * Callback that updatePayload runs after storing a new restriction payload.
 */
package app.nav;

public interface RestrictionListener {
    void onRestrictionsChanged();
}
