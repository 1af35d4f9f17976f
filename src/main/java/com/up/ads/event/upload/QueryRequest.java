package com.up.ads.event.upload;

/**
 * 一次读取待上传事件的请求
 */
class QueryRequest {
    long time;

    static QueryRequest create() {
        QueryRequest request = new QueryRequest();
        request.time = System.currentTimeMillis();
        return request;
    }
}
