package com.up.ads.core.event.upload.batch;

import com.up.ads.event.upload.batch.EventBatch;

public interface BatchListener {
    /**
     * 一段事件上传完毕; success 为 false 时这段及其后尚未上传的事件留待重试
     */
    void sendEvents(EventBatch batch, boolean success);

    boolean isNetworkConnected();
}
