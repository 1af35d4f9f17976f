package com.up.ads.analysis;

import java.util.Map;

/**
 * 统计模块的运行状态
 */
public class AnalysisState {
    public String appId;
    public String region;
    public String customerId;
    public String packageName;
    public String appName;
    public String appKey;
    public int platform;
    public boolean disableTracking;
    public long lastRefreshTime;
    public Map<String, Object> configMap;
}
