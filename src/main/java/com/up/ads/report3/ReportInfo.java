package com.up.ads.report3;

/**
 * 上报的设备与用户标识
 */
class ReportInfo {
    String deviceId;
    String imsi;
    String openId;
    String oaid;
    String userId;
    String extra1;
    String extra2;
    String appId;
    String model;
    String brand;
    String manufacturer;
    String ip;
    String sdkVersion;
    String buildDisplay;
}
