package com.up.ads.analysis.request;

import com.up.ads.analysis.db.record.EventType;

/**
 * 一条统计事件: 事件名, 类型, 内容(无、字符串、Map 或 Map 的列表)与发生时间
 */
public class EventRequest {
    public final String event;
    public final EventType type;
    public final Object content;
    public final long time = System.currentTimeMillis();

    public EventRequest(String event, EventType type, Object content) {
        this.event = event;
        this.type = type;
        this.content = content;
    }
}
