package com.up.ads.analysis.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.up.ads.analysis.db.listener.RequestListener;
import com.up.ads.analysis.db.record.DbRecord;
import com.up.ads.core.storage.task.DbCallback;
import com.up.ads.core.storage.task.DbTask;
import com.up.ads.strings.KeyConstants;

/**
 * SQLite 事件库: 一张事件表, 每行一条事件及其上传状态
 */
public class DefaultEventStore implements EventStore {
    private SQLiteOpenHelper helper;
    private String table = KeyConstants.TABLE_NAME;
    private RequestListener listener;

    @Override
    public void open(Context context, String dbName, int version) {
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + KeyConstants.TABLE_NAME
                        + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT,"
                        + " sendState TEXT DEFAULT '1', failtime INTEGER DEFAULT 0,"
                        + " extra_int INTEGER DEFAULT 0, level INTEGER DEFAULT 0, date INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + KeyConstants.TABLE_NAME);
                onCreate(db);
            }
        };
    }

    @Override
    public void register(String table, RequestListener listener) {
        this.table = table;
        this.listener = listener;
    }

    @Override
    public void insert(DbRecord record) {
        if (helper == null || record == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (record.sql != null) {
            db.execSQL(record.sql);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", record.key);
        values.put("value", record.value);
        values.put("level", record.level);
        values.put("date", record.date);
        db.insert(table, null, values);
        if (listener != null) {
            listener.onRefreshRequest(table);
        }
    }

    @Override
    public void execute(DbCallback callback, Object data) {
        DbTask task = new DbTask(data);
        boolean success = false;
        try {
            callback.onExecute(task, helper.getWritableDatabase());
            success = true;
        } finally {
            callback.onComplete(task, success);
        }
    }
}
