package com.up.ads.core.storage.task;

import android.database.sqlite.SQLiteDatabase;

import com.up.ads.core.storage.cursor.DbCursor;

public interface DbCallback {
    void onExecute(DbTask task, SQLiteDatabase writableDb);

    void onQueryResult(DbTask task, DbCursor cursor);

    void onComplete(DbTask task, boolean success);
}
