/*
 * Captures app version, build, current screen and trip flag, and packs them into a short key=value
 * byte string through toBytes. equals and hashCode cover the same four fields. toBytes treats a
 * null screen as empty, while equals still tells a null screen apart from an empty one.
 */
package app.nav;

import app.util.HashCombiner;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

// Snapshot of app version, build, screen and trip state.
public final class HealthState {
    public final String appVersion;
    public final String build;
    public final String screen;  // null → empty
    public final boolean tripActive;

    public HealthState(String appVersion, String build, String screen, boolean tripActive) {
        this.appVersion = appVersion;
        this.build = build;
        this.screen = screen;
        this.tripActive = tripActive;
    }

    // "v=<appVersion>;b=<build>;t=<trip 1/0>;s=<screen>", cut to 128 chars and then to 128 UTF-8 bytes.
    public final byte[] toBytes() {
        // Example: with appVersion 1.2, build 45, an active trip and no screen, the text is
        // v=1.2;b=45;t=1;s= (17 characters, 17 bytes).
        String text = HashCombiner.start("v=", appVersion, ";b=", build, ";t=")
                .append(tripActive ? 1 : 0).append(";s=").append(screen == null ? "" : screen)
                .toString();
        String str2 = StringsKt.take(text, 128);
        Charset charset = Charsets.UTF_8;
        // 128 characters can still exceed 128 bytes. Each non-ASCII character in the basic plane
        // takes two or three UTF-8 bytes, which allows up to 384 bytes; ASCII-only text never
        // reaches the second cut.
        byte[] bytes = str2.getBytes(charset);
        if (bytes.length <= 128) {
            return bytes;
        }
        // Keeps the first 128 bytes wherever a multi-byte character happens to end.
        byte[] copyOf = Arrays.copyOf(bytes, 128);
        return copyOf;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HealthState)) return false;
        HealthState that = (HealthState) other;
        return Objects.equals(this.appVersion, that.appVersion)
                && Objects.equals(this.build, that.build)
                && Objects.equals(this.screen, that.screen)
                && this.tripActive == that.tripActive;
    }

    @Override
    public final int hashCode() {
        int result = appVersion.hashCode();
        result = 31 * result + build.hashCode();
        // A null screen hashes as 0, which matches equals treating two null screens as equal.
        result = 31 * result + (screen == null ? 0 : screen.hashCode());
        result = 31 * result + Boolean.hashCode(tripActive);
        return result;
    }

    @Override
    public final String toString() {
        return "HealthState(appVersion=" + appVersion + ", build=" + build
                + ", screen=" + screen + ", tripActive=" + tripActive + ")";
    }
}
