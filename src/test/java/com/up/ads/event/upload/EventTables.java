package com.up.ads.event.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.up.ads.analysis.util.FileUtils;
import com.up.ads.strings.KeyConstants;

/**
 * Reads the analytics core's event table the way the SDK names it.
 */
final class EventTables {
    private EventTables() {
    }

    static SQLiteDatabase open(Context context) {
        String name = KeyConstants.DB_FILE_PREFIX + FileUtils.getProcessName(context) + ".db";
        return SQLiteDatabase.openDatabase(context.getDatabasePath(name).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    static void execute(Context context, String sql) {
        SQLiteDatabase db = open(context);
        db.execSQL(sql);
        db.close();
    }

    static long count(Context context, String where) {
        SQLiteDatabase db = open(context);
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + KeyConstants.TABLE_NAME + " WHERE " + where, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            db.close();
        }
    }
}
