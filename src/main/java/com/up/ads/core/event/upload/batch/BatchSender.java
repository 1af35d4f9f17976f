package com.up.ads.core.event.upload.batch;

import android.text.TextUtils;

import com.up.ads.analysis.AnalysisController;
import com.up.ads.event.upload.batch.EventBatch;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.strings.KeyConstants;
import com.up.ads.tool.http.HttpRequest;
import com.up.ads.tool.http.UrlQuery;
import com.up.channel.ServerConfig;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 把读出的事件分段(EventBatch.nextPart)上传到后端, 每段的结果交给 BatchListener.
 * 一段失败后, 这批余下的事件不再上传, 留给下次轮询.
 */
public class BatchSender {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AtomicInteger activeCount = new AtomicInteger();
    private volatile boolean sending;
    private BatchListener listener;

    public void setListener(BatchListener listener) {
        this.listener = listener;
    }

    /**
     * 排队等待上传的批数
     */
    public int getQueuedCount() {
        return Math.max(0, activeCount.get() - (sending ? 1 : 0));
    }

    /**
     * 尚未上传完的批数, 包括正在上传的一批
     */
    public int getActiveCount() {
        return activeCount.get();
    }

    public boolean isSending() {
        return sending;
    }

    public void addRows(List<Map<String, Object>> rows) {
        final EventBatch batch = new EventBatch(rows);
        activeCount.incrementAndGet();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sending = true;
                String part = batch.nextPart();
                while (part != null) {
                    boolean success = post(part);
                    boolean more = success && batch.hasMore();
                    if (!more) {
                        finish();
                    }
                    if (listener != null) {
                        listener.sendEvents(batch, success);
                    }
                    if (!more) {
                        return;
                    }
                    part = batch.nextPart();
                }
                finish();
            }
        });
    }

    private void finish() {
        activeCount.decrementAndGet();
        sending = false;
    }

    private boolean post(String payload) {
        try {
            String url = ServerConfig.getDomain() + "/analysis/upload?" + new UrlQuery().addParams(
                    Collections.singletonMap(KeyConstants.KEY_APP_ID, AnalysisController.getInstance().getState().appId));
            String body = HttpRequest.create().setUrl(url).setMethod(IdentifierCache.POST).setBody(payload)
                    .send().readBody();
            return !TextUtils.isEmpty(body) && new JSONObject(body).optInt(KeyConstants.KEY_CODE) == 200;
        } catch (Throwable e) {
            return false;
        }
    }
}
