// Part of the MapLibre offline stand-in: the offline database, a SQLite file in the offline format
// (regions with their definition and metadata, the resources and tiles they hold, and the ambient
// cache of resources and tiles that no region holds).
package org.maplibre.android.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class OfflineDatabase {
    static final int KIND_STYLE = 1;
    static final int KIND_SOURCE = 2;

    private static final String[] SCHEMA = {
        "CREATE TABLE IF NOT EXISTS resources (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL,"
            + " kind INTEGER NOT NULL, expires INTEGER, modified INTEGER, etag TEXT, data BLOB,"
            + " compressed INTEGER NOT NULL DEFAULT 0, accessed INTEGER NOT NULL,"
            + " must_revalidate INTEGER NOT NULL DEFAULT 0, UNIQUE (url))",
        "CREATE TABLE IF NOT EXISTS tiles (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, url_template TEXT NOT NULL,"
            + " pixel_ratio INTEGER NOT NULL, z INTEGER NOT NULL, x INTEGER NOT NULL, y INTEGER NOT NULL,"
            + " expires INTEGER, modified INTEGER, etag TEXT, data BLOB, compressed INTEGER NOT NULL DEFAULT 0,"
            + " accessed INTEGER NOT NULL, must_revalidate INTEGER NOT NULL DEFAULT 0,"
            + " UNIQUE (url_template, pixel_ratio, z, x, y))",
        "CREATE TABLE IF NOT EXISTS regions (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + " definition TEXT NOT NULL, description BLOB)",
        "CREATE TABLE IF NOT EXISTS region_resources (region_id INTEGER NOT NULL REFERENCES regions(id)"
            + " ON DELETE CASCADE, resource_id INTEGER NOT NULL REFERENCES resources(id), UNIQUE (region_id, resource_id))",
        "CREATE TABLE IF NOT EXISTS region_tiles (region_id INTEGER NOT NULL REFERENCES regions(id)"
            + " ON DELETE CASCADE, tile_id INTEGER NOT NULL REFERENCES tiles(id), UNIQUE (region_id, tile_id))",
    };
    private static final String AMBIENT_TILES = "id NOT IN (SELECT tile_id FROM region_tiles)";
    private static final String AMBIENT_RESOURCES = "id NOT IN (SELECT resource_id FROM region_resources)";
    private static final String FRESH = " AND data IS NOT NULL AND (expires IS NULL OR expires > ?)";

    private final SQLiteDatabase db;

    OfflineDatabase(File file) {
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : SCHEMA) {
            db.execSQL(statement);
        }
    }

    synchronized long createRegion(String definition, byte[] metadata) {
        ContentValues values = new ContentValues();
        values.put("definition", definition);
        values.put("description", metadata);
        return db.insertOrThrow("regions", null, values);
    }

    /** Each region as {id, definition, metadata}, in id order; only the one with the given id when id is not null. */
    synchronized List<Object[]> regions(Long id) {
        List<Object[]> regions = new ArrayList<>();
        try (Cursor c = id == null
                ? db.rawQuery("SELECT id, definition, description FROM regions ORDER BY id", null)
                : db.rawQuery("SELECT id, definition, description FROM regions WHERE id = ?", new String[] {id.toString()})) {
            while (c.moveToNext()) {
                regions.add(new Object[] {c.getLong(0), c.getString(1), c.isNull(2) ? null : c.getBlob(2)});
            }
        }
        return regions;
    }

    synchronized void updateMetadata(long region, byte[] metadata) {
        ContentValues values = new ContentValues();
        values.put("description", metadata);
        db.update("regions", values, "id = ?", new String[] {String.valueOf(region)});
    }

    /** Removes the region, and the resources and tiles that no other region holds. */
    synchronized void deleteRegion(long region) {
        String[] id = {String.valueOf(region)};
        db.beginTransaction();
        try {
            db.delete("region_tiles", "region_id = ?", id);
            db.delete("region_resources", "region_id = ?", id);
            db.delete("regions", "id = ?", id);
            // These two deletes take every tile and resource that no region holds, including
            // ambient cache entries from before, where MapLibre leaves a deleted region's entries
            // in the ambient cache and evicts only as its size limit needs.
            db.delete("tiles", AMBIENT_TILES, null);
            db.delete("resources", AMBIENT_RESOURCES, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Marks the region's resources and tiles expired, so the next download fetches them again. */
    synchronized void invalidateRegion(long region) {
        String[] id = {String.valueOf(region)};
        db.execSQL("UPDATE tiles SET expires = 0, must_revalidate = 1 WHERE id IN"
                + " (SELECT tile_id FROM region_tiles WHERE region_id = ?)", id);
        db.execSQL("UPDATE resources SET expires = 0, must_revalidate = 1 WHERE id IN"
                + " (SELECT resource_id FROM region_resources WHERE region_id = ?)", id);
    }

    /** The stored data of the resource at url, unless it is missing or expired. */
    synchronized byte[] resource(String url) {
        // An expired row gives null and accessed is never refreshed here, where MapLibre's read
        // hands back stale data with its expiry for revalidation and stamps accessed on each read.
        try (Cursor c = db.rawQuery("SELECT data FROM resources WHERE url = ?" + FRESH,
                new String[] {url, String.valueOf(now())})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    synchronized void putResource(long region, String url, int kind, byte[] data, Long expires) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("kind", kind);
        values.put("data", data);
        values.put("expires", expires);
        // modified gets the store time and etag stays unset, where MapLibre keeps the server's
        // Last-Modified and ETag to revalidate with.
        values.put("modified", now());
        values.put("accessed", now());
        values.put("must_revalidate", 0);
        // Updated in place, so the regions that hold the resource keep it.
        if (db.update("resources", values, "url = ?", new String[] {url}) == 0) {
            db.insertOrThrow("resources", null, values);
        }
        linkResource(region, url);
    }

    synchronized void linkResource(long region, String url) {
        db.execSQL("INSERT OR IGNORE INTO region_resources (region_id, resource_id)"
                + " SELECT ?, id FROM resources WHERE url = ?", new Object[] {region, url});
    }

    /** Links the stored tile to the region and gives its size, or -1 when it is missing or expired. */
    synchronized long linkTile(long region, String template, int ratio, int z, int x, int y) {
        String[] key = {template, String.valueOf(ratio), String.valueOf(z), String.valueOf(x), String.valueOf(y), String.valueOf(now())};
        try (Cursor c = db.rawQuery("SELECT id, length(data) FROM tiles WHERE url_template = ? AND pixel_ratio = ?"
                + " AND z = ? AND x = ? AND y = ?" + FRESH, key)) {
            if (!c.moveToFirst()) {
                return -1;
            }
            db.execSQL("INSERT OR IGNORE INTO region_tiles (region_id, tile_id) VALUES (?, ?)", new Object[] {region, c.getLong(0)});
            return c.getLong(1);
        }
    }

    synchronized void putTile(long region, String template, int ratio, int z, int x, int y, byte[] data, Long expires) {
        ContentValues values = new ContentValues();
        values.put("url_template", template);
        values.put("pixel_ratio", ratio);
        values.put("z", z);
        values.put("x", x);
        values.put("y", y);
        values.put("data", data);
        values.put("expires", expires);
        values.put("modified", now());
        values.put("accessed", now());
        values.put("must_revalidate", 0);
        if (db.update("tiles", values, "url_template = ? AND pixel_ratio = ? AND z = ? AND x = ? AND y = ?",
                new String[] {template, String.valueOf(ratio), String.valueOf(z), String.valueOf(x), String.valueOf(y)}) == 0) {
            db.insertOrThrow("tiles", null, values);
        }
        linkTile(region, template, ratio, z, x, y);
    }

    /** The count of resources and tiles that the region holds fresh. */
    synchronized long held(long region) {
        String[] args = {String.valueOf(region), String.valueOf(now()), String.valueOf(region), String.valueOf(now())};
        try (Cursor c = db.rawQuery("SELECT (SELECT count(*) FROM resources WHERE id IN"
                + " (SELECT resource_id FROM region_resources WHERE region_id = ?)" + FRESH + ") + (SELECT count(*)"
                + " FROM tiles WHERE id IN (SELECT tile_id FROM region_tiles WHERE region_id = ?)" + FRESH + ")", args)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    synchronized void invalidateAmbient() {
        db.execSQL("UPDATE tiles SET expires = 0, must_revalidate = 1 WHERE " + AMBIENT_TILES);
        db.execSQL("UPDATE resources SET expires = 0, must_revalidate = 1 WHERE " + AMBIENT_RESOURCES);
    }

    /** Drops the least recently used ambient tiles and resources until the rest fit in maxBytes. */
    synchronized void trimAmbient(long maxBytes) {
        long total;
        try (Cursor c = db.rawQuery("SELECT (SELECT total(length(data)) FROM tiles WHERE " + AMBIENT_TILES
                + ") + (SELECT total(length(data)) FROM resources WHERE " + AMBIENT_RESOURCES + ")", null)) {
            c.moveToFirst();
            total = c.getLong(0);
        }
        for (String table : new String[] {"tiles", "resources"}) {
            String ambient = table.equals("tiles") ? AMBIENT_TILES : AMBIENT_RESOURCES;
            try (Cursor c = db.rawQuery("SELECT id, length(data) FROM " + table + " WHERE " + ambient + " ORDER BY accessed", null)) {
                while (total > maxBytes && c.moveToNext()) {
                    db.delete(table, "id = ?", new String[] {String.valueOf(c.getLong(0))});
                    total -= c.getLong(1);
                }
            }
        }
    }

    /**
     * Copies the regions of another offline database file, with the resources and tiles they hold and
     * its ambient cache, into this one (what this one holds already stays), and gives the new ids of
     * the copied regions.
     */
    synchronized List<Long> merge(String path) {
        List<Long> merged = new ArrayList<>();
        // The side file is attached as it is, with no schema upgrade, where MapLibre first
        // upgrades it in place or on a copy.
        db.execSQL("ATTACH DATABASE ? AS side", new Object[] {path});
        try {
            db.beginTransaction();
            try {
                // Copies every resource and tile of the side file, its ambient cache included,
                // where MapLibre copies only those that a region holds.
                db.execSQL("INSERT OR IGNORE INTO resources (url, kind, expires, modified, etag, data, compressed, accessed,"
                        + " must_revalidate) SELECT url, kind, expires, modified, etag, data, compressed, accessed,"
                        + " must_revalidate FROM side.resources");
                db.execSQL("INSERT OR IGNORE INTO tiles (url_template, pixel_ratio, z, x, y, expires, modified, etag, data,"
                        + " compressed, accessed, must_revalidate) SELECT url_template, pixel_ratio, z, x, y, expires,"
                        + " modified, etag, data, compressed, accessed, must_revalidate FROM side.tiles");
                List<long[]> ids = new ArrayList<>();
                try (Cursor c = db.rawQuery("SELECT id FROM side.regions ORDER BY id", null)) {
                    while (c.moveToNext()) {
                        ids.add(new long[] {c.getLong(0), 0});
                    }
                }
                for (long[] id : ids) {
                    // Each side region becomes a new region even when an identical one is already
                    // here, where MapLibre folds identical regions into one.
                    db.execSQL("INSERT INTO regions (definition, description) SELECT definition, description"
                            + " FROM side.regions WHERE id = ?", new Object[] {id[0]});
                    try (Cursor c = db.rawQuery("SELECT last_insert_rowid()", null)) {
                        c.moveToFirst();
                        id[1] = c.getLong(0);
                    }
                    db.execSQL("INSERT OR IGNORE INTO region_tiles (region_id, tile_id) SELECT ?, t.id FROM side.region_tiles r"
                            + " JOIN side.tiles s ON s.id = r.tile_id JOIN tiles t ON t.url_template = s.url_template"
                            + " AND t.pixel_ratio = s.pixel_ratio AND t.z = s.z AND t.x = s.x AND t.y = s.y"
                            + " WHERE r.region_id = ?", new Object[] {id[1], id[0]});
                    db.execSQL("INSERT OR IGNORE INTO region_resources (region_id, resource_id) SELECT ?, m.id"
                            + " FROM side.region_resources r JOIN side.resources s ON s.id = r.resource_id"
                            + " JOIN resources m ON m.url = s.url WHERE r.region_id = ?", new Object[] {id[1], id[0]});
                    merged.add(id[1]);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.execSQL("DETACH DATABASE side");
        }
        return merged;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
