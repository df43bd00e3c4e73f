package app.encoding;

import java.util.UUID;

import app.nav.HealthContext;
import app.nav.HealthDevice;
import app.nav.HealthReport;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes health reports: new ones with a fresh id, and stored ones read back from their JSON. */
public abstract class ExitEventFactory {

    /**
     * A new report of the given kind from this device, or null when the kind is not one of
     * {@link HealthReport#KINDS}. The fingerprint is the report's signature, the message its
     * summary and the details its stack.
     */
    public static HealthReport create(String kind, HealthDevice device, long timestamp, String fingerprint,
                                      String message, String details, HealthContext context) {
        if (!HealthReport.KINDS.contains(kind)) {
            return null;
        }
        return new HealthReport(UUID.randomUUID().toString(), kind, device.osVersion, device.appVersion, device.build,
                device.model, timestamp, fingerprint, message, details, context);
    }

    /**
     * Reads back a report written by {@link HealthReport#toJson()}. A missing field or a kind that
     * is not one of {@link HealthReport#KINDS} throws.
     */
    public static HealthReport fromJson(JSONObject json) throws JSONException {
        String kind = json.getString("kind");
        if (!HealthReport.KINDS.contains(kind)) {
            throw new JSONException("unknown report kind: " + kind);
        }
        HealthContext context = null;
        JSONObject ctx = json.optJSONObject("context");
        if (ctx != null) {
            context = new HealthContext(
                    ctx.has("screen") ? ctx.getString("screen") : null,
                    ctx.has("carplay") ? Boolean.valueOf(ctx.getBoolean("carplay")) : null,
                    ctx.has("trip_active") ? Boolean.valueOf(ctx.getBoolean("trip_active")) : null);
        }
        return new HealthReport(json.getString("id"), kind, json.getString("os_version"), json.getString("app_version"),
                json.getString("build"), json.getString("device_model"), json.getLong("ts"), json.getString("signature"),
                json.getString("summary"), json.getString("stack"), context);
    }
}
