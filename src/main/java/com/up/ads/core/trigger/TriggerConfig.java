package com.up.ads.core.trigger;

/**
 * 广告位的展示时机: 启动后多久才可展示, 以及取哪一路来源
 */
public class TriggerConfig {
    private long triggerMillis;
    private String triggerId;

    public long getTriggerMillis() {
        return triggerMillis;
    }

    public void setTriggerMillis(long triggerMillis) {
        this.triggerMillis = triggerMillis;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }
}
