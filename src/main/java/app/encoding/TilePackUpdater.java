package app.encoding;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.util.HashCombiner;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;

/**
 * Turns off journaling and syncing on the pack database and gives every tile without an expiry
 * a far-future one. Returns a reason when the pack could not be updated, else null.
 */
public abstract class TilePackUpdater {
    public static String updateTilesExpiry(String path) {
        String reason = null;
        String packPath = path;
        Object result;
        try {
            int flags = 16;
            SQLiteDatabase packDb = SQLiteDatabase.openDatabase(packPath, null, flags);
            try {
                Cursor cursor = packDb.rawQuery("PRAGMA journal_mode=OFF", null);
                try {
                    cursor.moveToFirst();
                } catch (Throwable fault) {
                    // closeFinally closes the cursor while keeping the original fault as the one
                    // that is rethrown.
                    CloseableKt.closeFinally(cursor, fault);
                    throw fault;
                }
                cursor.close();

                Cursor syncCursor = packDb.rawQuery("PRAGMA synchronous=OFF", null);
                try {
                    syncCursor.moveToFirst();
                } catch (Throwable fault) {
                    CloseableKt.closeFinally(syncCursor, fault);
                    throw fault;
                }
                syncCursor.close();

                String updateSql =
                    "UPDATE tiles SET expires = 4070908800, must_revalidate = 0, modified = CAST(strftime('%s','now') AS INTEGER) WHERE expires IS NULL";
                packDb.execSQL(updateSql);
            } catch (Throwable fault) {
                CloseableKt.closeFinally(packDb, fault);
                throw fault;
            }
            packDb.close();
            result = Unit.INSTANCE;
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }
        Throwable resultFailure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (resultFailure != null) {
            String prefix = "pack tiles not updated: ";
            String message = resultFailure.getMessage();
            return HashCombiner.concat(prefix, message);
        }
        return reason;
    }
}
