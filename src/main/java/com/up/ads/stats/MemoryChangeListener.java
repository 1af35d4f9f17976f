package com.up.ads.stats;

public interface MemoryChangeListener {
    void onMemoryChanged(String channelId, long baseKb, long currentKb);
}
