package com.up.ads.core.storage.cursor;

import android.database.Cursor;

/**
 * 查询结果的游标: hasRow 在游标位于(或尚未移到)某一行时为 true, 移过最后一行后为 false
 */
public class DbCursor {
    private Cursor cursor;

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean hasRow() {
        return cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast();
    }

    public void moveToFirst() {
        cursor.moveToFirst();
    }

    public void moveToNext() {
        cursor.moveToNext();
    }

    public int getIntAt(int column, int defValue) {
        return cursor.isNull(column) ? defValue : cursor.getInt(column);
    }

    public long getLong(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public String getString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
