package com.up.ads.analysis.scheduler;

import com.up.ads.core.storage.task.DbCallback;

/**
 * 上传器访问事件库的入口
 */
public interface DbSession {
    /**
     * 已取得用户 id 时为 true; 在此之前不上传事件
     */
    boolean hasCustomerId();

    void runDbTask(DbCallback callback, Object data);

    boolean isNetworkConnected();
}
