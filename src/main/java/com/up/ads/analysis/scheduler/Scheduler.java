package com.up.ads.analysis.scheduler;

import com.up.ads.core.event.DbSessionClient;

/**
 * 安排从事件库读取并上传事件
 */
public interface Scheduler extends DbSessionClient {
    void addEventAndSchedule();
}
