package com.up.ads.core.event;

import com.up.ads.analysis.scheduler.DbSession;

public interface DbSessionClient {
    void setDbSession(DbSession dbSession);

    /**
     * 用户 id 到达后继续等待中的上传
     */
    void onUserIdReady();
}
