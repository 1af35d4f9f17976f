package com.up.ads.analysis.db.record;

public class RecordFactory {

    public static DbRecord sqlRecord(String sql, OrderType orderType) {
        DbRecord record = new DbRecord();
        record.sql = sql;
        record.orderType = orderType;
        return record;
    }

    public static DbRecord create(EventType type, Object order) {
        DbRecord record = new DbRecord();
        record.key = type.name();
        record.value = String.valueOf(order) + "\n";
        record.date = System.currentTimeMillis();
        return record;
    }
}
