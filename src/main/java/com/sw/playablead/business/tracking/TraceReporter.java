package com.sw.playablead.business.tracking;

import android.content.Context;

import com.sw.playablead.request.UrlRequest;
import com.up.channel.ServerConfig;

import java.net.URLEncoder;

/**
 * 上报广告页的触摸记录
 */
public class TraceReporter {
    private static final String TRACE_PATH = "/playable/trace";

    public static void report(Context context, int templateType, String trace, String sourceTag) {
        try {
            UrlRequest request = new UrlRequest(ServerConfig.getDomain() + TRACE_PATH);
            request.setBody("template_type=" + templateType + "&source_tag=" + URLEncoder.encode(String.valueOf(sourceTag), "UTF-8")
                    + "&trace=" + URLEncoder.encode(trace, "UTF-8"));
            request.startRequest();
        } catch (Exception e) {
            Logger.log("trace report failed: " + e, true);
        }
    }
}
