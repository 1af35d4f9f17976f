package com.up.ads.analysis.db.listener;

import com.up.ads.analysis.db.record.EventType;

/**
 * 事件库的使用者: 写入新记录后由事件库通知
 */
public interface RequestListener {
    boolean isReady();

    void onRecord(EventType type, Object order);

    void onRefreshRequest(String table);

    boolean hasCustomerId();
}
