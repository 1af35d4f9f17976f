package com.up.ads.tool.http;

import com.up.ads.ids.IdentifierCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单编码的查询串 k=v&k2=v2
 */
public class UrlQuery {
    private final Map<String, String> params = new LinkedHashMap<>();

    public UrlQuery addParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), IdentifierCache.CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), IdentifierCache.CHARSET));
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }
}
