/*
 * Holds one health report and turns it into a JSON object through toJson, which fixes the key
 * names and adds the constant platform value "android". Single-line text fields pass through
 * Redactor.collapseWhitespace and then Redactor.truncate, so each cap is measured after whitespace
 * runs have become spaces. The stack is capped separately, by UTF-8 byte length. The optional
 * context becomes a nested object that holds only its non-null fields.
 */
package app.nav;

import app.util.HashCombiner;
import kotlin.collections.SetsKt;
import java.nio.charset.Charset;
import java.util.Objects;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// One crash/hang/error/exit/launch-failure record. toJson() collapses whitespace in the single-line
// fields and applies the size caps before anything is serialized.
public final class HealthReport {
    /**
     * Kind names as written in the kind field; this class does not check kind against the set.
     */
    public static final Set KINDS = SetsKt.setOf(new String[]{"crash", "hang", "error", "exit", "launch_failure"});
    /**
     * Matches ids of 16 to 64 characters made of ASCII letters, digits, underscore and hyphen,
     * anchored at both ends.
     */
    public static final Regex ID_PATTERN = new Regex("^[A-Za-z0-9_-]{16,64}$");

    public final String reportId;
    public final String kind;

    public final String osVersion;

    public final String appVersion;
    public final String build;
    public final String deviceModel;
    public final long timestamp;

    // Grouping signature (text).
    public final String signature;

    // Short human description (text).
    public final String summary;

    // Stack text.
    public final String stack;

    // May be null — every context field is optional.
    public final HealthContext context;

    public HealthReport(String reportId, String kind, String osVersion, String appVersion, String build,
                        String deviceModel, long timestamp, String signature, String summary, String stack,
                        HealthContext context) {
        this.reportId = reportId;
        this.kind = kind;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.build = build;
        this.deviceModel = deviceModel;
        this.timestamp = timestamp;
        this.signature = signature;
        this.summary = summary;
        this.stack = stack;
        this.context = context;
    }

    public final JSONObject toJson() throws JSONException {
        // Cap the stack at 16384 UTF-8 bytes; a decoding replacement char drops the last char, and a
        // newline past the middle cuts the text there.
        Charset charset = Charsets.UTF_8;
        String cappedStack = stack;
        byte[] bytes = cappedStack.getBytes(charset);
        if (bytes.length > 16384) {
            // Decoding exactly 16384 bytes can split a multi-byte character at the end. The
            // decoder turns that partial sequence into U+FFFD, which the next check removes.
            cappedStack = new String(bytes, 0, 16384, charset);
            if (StringsKt.contains(cappedStack, '\ufffd', false)) {
                int keep = cappedStack.length() - 1;
                cappedStack = StringsKt.take(cappedStack, keep < 0 ? 0 : keep);
            }
            // The search runs back from the last index. Example: 12000 chars are kept and the last
            // newline is at index 9000, so the text becomes the first 9000 chars and ends on a
            // line boundary. If that newline were at 5000, which is not past 6000, the text would
            // stay as it is.
            int cut = StringsKt.lastIndexOf(cappedStack, '\n', StringsKt.getLastIndex(cappedStack), false);
            if (cut > cappedStack.length() / 2) {
                cappedStack = cappedStack.substring(0, cut);
            }
        }
        JSONObject o = new JSONObject()
                .put("id", reportId)
                .put("kind", kind)
                .put("platform", "android")
                .put("os_version", Redactor.truncate(32, Redactor.collapseWhitespace(osVersion)))
                .put("app_version", Redactor.truncate(32, Redactor.collapseWhitespace(appVersion)))
                .put("build", Redactor.truncate(32, Redactor.collapseWhitespace(build)))
                .put("device_model", Redactor.truncate(64, Redactor.collapseWhitespace(deviceModel)))
                .put("ts", timestamp)
                .put("signature", Redactor.truncate(200, Redactor.collapseWhitespace(signature)))
                .put("summary", Redactor.truncate(1000, summary))
                .put("stack", cappedStack);
        // A non-null context always produces a context object, which is empty when screen, carplay
        // and tripActive are all null.
        if (context != null) {
            JSONObject ctx = new JSONObject();
            if (context.screen != null) {
                ctx.put("screen", Redactor.truncate(64, Redactor.collapseWhitespace(context.screen)));
            }
            if (context.carplay != null) {
                // The flags are boxed Booleans: null leaves the key out instead of writing false.
                ctx.put("carplay", context.carplay.booleanValue());
            }
            if (context.tripActive != null) {
                ctx.put("trip_active", context.tripActive.booleanValue());
            }
            o.put("context", ctx);
        }
        return o;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HealthReport)) return false;
        HealthReport that = (HealthReport) other;
        return Objects.equals(this.reportId, that.reportId)
                && Objects.equals(this.kind, that.kind)
                && Objects.equals(this.osVersion, that.osVersion)
                && Objects.equals(this.appVersion, that.appVersion)
                && Objects.equals(this.build, that.build)
                && Objects.equals(this.deviceModel, that.deviceModel)
                && this.timestamp == that.timestamp
                && Objects.equals(this.signature, that.signature)
                && Objects.equals(this.summary, that.summary)
                && Objects.equals(this.stack, that.stack)
                && Objects.equals(this.context, that.context);
    }

    @Override
    public final int hashCode() {
        // Every string field is dereferenced here, so all of them except context must be non-null
        // for hashing; a null context adds 0.
        int result = reportId.hashCode();
        result = 31 * result + kind.hashCode();
        result = 31 * result + osVersion.hashCode();
        result = 31 * result + appVersion.hashCode();
        result = 31 * result + build.hashCode();
        result = 31 * result + deviceModel.hashCode();
        result = 31 * result + Long.hashCode(timestamp);
        result = 31 * result + signature.hashCode();
        result = 31 * result + summary.hashCode();
        result = 31 * result + stack.hashCode();
        result = 31 * result + (context == null ? 0 : context.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Prints the fields as stored, without the caps or whitespace handling that toJson
        // applies.
        return HashCombiner.start("HealthReport(id=", reportId, ", kind=", kind, ", osVersion=").append(osVersion)
                .append(", appVersion=").append(appVersion).append(", build=").append(build)
                .append(", deviceModel=").append(deviceModel).append(", ts=").append(timestamp)
                .append(", signature=").append(signature).append(", summary=").append(summary)
                .append(", stack=").append(stack).append(", context=").append(context).append(")").toString();
    }
}
