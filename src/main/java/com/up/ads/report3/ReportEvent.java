package com.up.ads.report3;

/**
 * 一条广告事件
 */
class ReportEvent {
    String eventId;
    String eventType;
    long eventTime;
    String adNetwork;
    String adFormat;
    String placeId;
}
