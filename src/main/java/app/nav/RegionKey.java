package app.nav;

import java.util.Objects;

/**
 * What an offline region's metadata says about it: the pack id, the pack version, and its flag
 * (true for the style regions that OfflineDownloadTask adds to a pack, false for the pack's own
 * merged tiles). Keys are compared by value.
 */
public final class RegionKey {
    public final String id;
    public final String version;
    public final boolean complete;

    public RegionKey(String id, String version, boolean complete) {
        this.id = id;
        this.version = version;
        this.complete = complete;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegionKey)) {
            return false;
        }
        RegionKey key = (RegionKey) other;
        return Objects.equals(id, key.id) && Objects.equals(version, key.version) && complete == key.complete;
    }

    @Override
    public int hashCode() {
        return (Objects.hashCode(id) * 31 + Objects.hashCode(version)) * 31 + Boolean.hashCode(complete);
    }

    @Override
    public String toString() {
        return "RegionKey(id=" + id + ", version=" + version + ", complete=" + complete + ")";
    }
}
