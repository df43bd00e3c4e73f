// Part of the MapLibre offline stand-in: a region's download. A pass reads the style, then the
// TileJSON of each tiled source that names one, into the offline database, walks the tiles that the
// region covers at each zoom of its range (within the source's own), links the tiles the database
// already holds fresh and fetches the rest from the source's tile URL template. A tile that the
// server does not have is kept empty. The thread runs while the region is active; a failed pass is
// reported and retried after 1 s, then 2 s and so on up to 30 s.
package org.maplibre.android.offline;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.storage.FileSource;

final class OfflineDownload implements Runnable {
    private final OfflineRegion region;
    private final OfflineDatabase database;

    OfflineDownload(OfflineRegion region) {
        this.region = region;
        this.database = region.manager.database;
    }

    @Override
    public void run() {
        try {
            do {
                long delay = 1000;
                while (region.downloadState() == OfflineRegion.STATE_ACTIVE) {
                    long wait = Long.MAX_VALUE;
                    try {
                        pass();
                        delay = 1000;
                    } catch (IOException | JSONException | RuntimeException e) {
                        region.report(error(e));
                        wait = delay;
                        delay = Math.min(delay * 2, 30000);
                    }
                    // A complete region waits until it is set active again (or inactive).
                    region.awaitRetry(wait);
                }
            } while (!region.finishDownload());
        } catch (InterruptedException e) {
            region.finishDownload();
        }
    }

    /** The resources that a region needs: the count of style and TileJSON resources, and its tiles. */
    private static final class Plan {
        int resources = 1;
        final List<Object[]> tiles = new ArrayList<>();
    }

    private void pass() throws IOException, JSONException {
        Plan plan = plan(region, true);
        int ratio = ratio(region);
        List<Object[]> missing = new ArrayList<>();
        for (Object[] tile : plan.tiles) {
            if (database.linkTile(region.getId(), (String) tile[0], ratio, (int) tile[1], (int) tile[2], (int) tile[3]) < 0) {
                missing.add(tile);
            }
        }
        long held = database.held(region.getId());
        long required = plan.resources + plan.tiles.size();
        region.report(new OfflineRegionStatus(held, required, true));
        FileSource files = FileSource.getInstance(region.manager.context);
        for (Object[] tile : missing) {
            if (region.downloadState() != OfflineRegion.STATE_ACTIVE) {
                return;
            }
            int z = (int) tile[1];
            int x = (int) tile[2];
            int y = (int) tile[3];
            byte[] data;
            Long expires = null;
            try {
                FileSource.Response response = files.read(tileUrl((String) tile[0], ratio, z, x, y));
                data = response.data;
                expires = response.expires;
            } catch (FileSource.NotFoundException e) {
                data = new byte[0];
            }
            database.putTile(region.getId(), (String) tile[0], ratio, z, x, y, data, expires);
            region.report(new OfflineRegionStatus(++held, required, true));
        }
    }

    /** The region's status from what the database holds; the count is precise once its style and TileJSON are held. */
    static OfflineRegionStatus status(OfflineRegion region) throws IOException, JSONException {
        long held = region.manager.database.held(region.getId());
        Plan plan = plan(region, false);
        return new OfflineRegionStatus(held, plan == null ? held + 1 : plan.resources + plan.tiles.size(), plan != null);
    }

    /** The region's plan; without fetch, only from the database, and null while something is missing there. */
    private static Plan plan(OfflineRegion region, boolean fetch) throws IOException, JSONException {
        OfflineRegionDefinition definition = region.getDefinition();
        byte[] style = resource(region, definition.getStyleURL(), OfflineDatabase.KIND_STYLE, fetch);
        if (style == null) {
            return null;
        }
        Plan plan = new Plan();
        JSONObject sources = new JSONObject(new String(style, StandardCharsets.UTF_8)).optJSONObject("sources");
        for (Iterator<String> ids = sources == null ? null : sources.keys(); ids != null && ids.hasNext(); ) {
            JSONObject tileSet = sources.getJSONObject(ids.next());
            String type = tileSet.optString("type");
            if (!type.equals("vector") && !type.equals("raster") && !type.equals("raster-dem")) {
                continue;
            }
            if (tileSet.has("url")) {
                byte[] tileJson = resource(region, tileSet.getString("url"), OfflineDatabase.KIND_SOURCE, fetch);
                if (tileJson == null) {
                    return null;
                }
                plan.resources++;
                tileSet = new JSONObject(new String(tileJson, StandardCharsets.UTF_8));
            }
            JSONArray templates = tileSet.optJSONArray("tiles");
            if (templates == null || templates.length() == 0) {
                continue;
            }
            int minZoom = (int) Math.max(Math.floor(definition.getMinZoom()), tileSet.optInt("minzoom", 0));
            int maxZoom = (int) Math.min(Math.ceil(Math.min(definition.getMaxZoom(), 30)), tileSet.optInt("maxzoom", 22));
            for (int z = minZoom; z <= maxZoom; z++) {
                for (List<Integer> tile : TileCover.tiles(definition, z)) {
                    plan.tiles.add(new Object[] {templates.getString(0), tile.get(0), tile.get(1), tile.get(2)});
                }
            }
        }
        return plan;
    }

    private static byte[] resource(OfflineRegion region, String url, int kind, boolean fetch) throws IOException {
        OfflineDatabase database = region.manager.database;
        byte[] data = database.resource(url);
        if (!fetch) {
            return data;
        }
        if (data != null) {
            database.linkResource(region.getId(), url);
            return data;
        }
        FileSource.Response response = FileSource.getInstance(region.manager.context).read(url);
        database.putResource(region.getId(), url, kind, response.data, response.expires);
        return response.data;
    }

    private static int ratio(OfflineRegion region) {
        return region.getDefinition().getPixelRatio() > 1 ? 2 : 1;
    }

    private static String tileUrl(String template, int ratio, int z, int x, int y) {
        return template.replace("{z}", String.valueOf(z)).replace("{x}", String.valueOf(x))
                .replace("{y}", String.valueOf(y)).replace("{ratio}", ratio > 1 ? "@2x" : "")
                .replace("{prefix}", Integer.toHexString(x % 16) + Integer.toHexString(y % 16));
    }

    private static OfflineRegionError error(Exception e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        if (e instanceof FileSource.NotFoundException) {
            return new OfflineRegionError(OfflineRegionError.REASON_NOT_FOUND, message);
        }
        if (e instanceof IOException) {
            return new OfflineRegionError(message.startsWith("HTTP status 5")
                    ? OfflineRegionError.REASON_SERVER : OfflineRegionError.REASON_CONNECTION, message);
        }
        return new OfflineRegionError(OfflineRegionError.REASON_OTHER, message);
    }
}
