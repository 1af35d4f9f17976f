package com.up.ads.analysis.db.store;

import android.content.Context;

import com.up.ads.analysis.db.listener.RequestListener;
import com.up.ads.analysis.db.record.DbRecord;
import com.up.ads.core.storage.task.DbCallback;

public interface EventStore {
    void open(Context context, String dbName, int version);

    void register(String table, RequestListener listener);

    void insert(DbRecord record);

    void execute(DbCallback callback, Object data);
}
