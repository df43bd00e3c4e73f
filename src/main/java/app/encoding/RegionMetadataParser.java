package app.encoding;

import app.nav.RegionKey;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Reads an offline region's metadata as a pack key. Pack regions carry the JSON object
 * {"tafi_pack": id, "version": version} and their style regions add "style": true; any other
 * metadata (a route corridor's tag, say) gives null.
 */
public abstract class RegionMetadataParser {

    public static RegionKey parse(byte[] metadata) {
        if (metadata == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(metadata, StandardCharsets.UTF_8));
            String id = json.optString("tafi_pack", null);
            String version = json.optString("version", null);
            if (id == null || version == null) {
                return null;
            }
            return new RegionKey(id, version, json.optBoolean("style", false));
        } catch (Exception e) {
            return null;
        }
    }
}
