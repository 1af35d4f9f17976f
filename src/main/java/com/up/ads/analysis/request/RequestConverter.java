package com.up.ads.analysis.request;

import com.up.ads.analysis.db.record.DbRecord;
import com.up.ads.analysis.db.record.EventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 把事件写成一行 JSON; 上传时各行直接拼接, 换行符把它们分开
 */
public class RequestConverter {

    public static DbRecord toRecord(EventRequest request) {
        DbRecord record = new DbRecord();
        record.key = request.event;
        record.level = request.type == EventType.COUNT ? 0 : 1;
        record.date = request.time;
        try {
            JSONObject json = new JSONObject();
            json.put("event", request.event);
            json.put("type", request.type.name());
            json.put("time", request.time);
            if (request.content instanceof Map) {
                json.put("params", new JSONObject((Map) request.content));
            } else if (request.content instanceof List) {
                JSONArray array = new JSONArray();
                for (Object item : (List) request.content) {
                    array.put(item instanceof Map ? new JSONObject((Map) item) : item);
                }
                json.put("params", array);
            } else if (request.content != null) {
                json.put("value", request.content);
            }
            record.value = json.toString() + "\n";
        } catch (Exception e) {
            return null;
        }
        return record;
    }
}
