package com.up.ads.analysis.db.record;

public enum EventType {
    LOG,
    COUNT
}
