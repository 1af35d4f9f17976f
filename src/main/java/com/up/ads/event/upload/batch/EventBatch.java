/*
 * Splits a list of event-row maps into text payloads sent one part at a time. nextPart
 * concatenates the value strings from the current offset until a size budget is hit, keeps the ids
 * of included rows in idsPart and advances the offset. getRemainingIds lists the ids of the
 * current part and all later rows when a send fails. Attempt and send counters let the caller
 * limit retries per batch.
 */
package com.up.ads.event.upload.batch;

import com.up.ads.strings.KeyConstants;

import java.util.List;
import java.util.Map;

/**
 * CLASS: 分段发送事件 按对象拼接
 */
public class EventBatch {

    /**
     * Budgets are counted in string characters; the larger covers the first 100 rows of a part,
     * the smaller the rest, and each is halved after an OutOfMemoryError while appending.
     */
    private int maxBytes = 48 * 1024;
    private int fallbackMaxBytes = 16 * 1024;

    public List items;
    private int rowCount;
    private int byteCount;
    private int offset;
    private int lastPartRows;
    public int partIndex;
    private int partCount;
    private int sendCount;
    private int attempts;
    private String idsPart;
    private String payload;
    private boolean truncated;

    public EventBatch(List list) {
        this.items = list;
    }

    /**
     * Accepts Integer or Long ids, narrowing Long to int; anything else gives -1.
     */
    private int getRowId(Map<String, Object> map) {
        if (map == null || !map.containsKey(KeyConstants.COLUMN_ID)) {
            return -1;
        }
        Object idObj = map.get(KeyConstants.COLUMN_ID);
        if (idObj instanceof Integer) {
            return (Integer) idObj;
        }
        if (idObj instanceof Long) {
            return ((Long) idObj).intValue();
        }
        return -1;
    }

    private void reset() {
        rowCount = 0;
        byteCount = 0;
        lastPartRows = 0;
        idsPart = null;
        payload = null;
    }

    /**
     * Because nextPart resets first, each part starts with no carried text and rowCount and
     * groupBytes at 0. Non-Map items and rows without a String value are skipped but still
     * consumed by the offset.
     */
    private String buildPart() {
        if (hasMore()) {
            int startOffset = offset;
            int groupBytes = byteCount;
            truncated = false;
            StringBuilder payloadBuilder = new StringBuilder();
            StringBuilder idBuilder = new StringBuilder();
            boolean hasIds = idsPart != null;
            if (hasIds) {
                idBuilder.append(idsPart);
                idsPart = null;
            }
            boolean hasPayload = payload != null;
            if (hasPayload) {
                payloadBuilder.append(payload);
                payload = null;

            }
            int i = startOffset;
            boolean appended = true;
            for (; i < items.size(); i++) {
                Object dataObj = items.get(i);
                if (!(dataObj instanceof Map)) {
                    continue;
                }
                Map rowMap = (Map) dataObj;
                String rowStr = getStringField(rowMap);
                if (rowStr == null) {
                    continue;
                }
                rowCount++;
                // the first 100 rows use the larger size budget, later rows the smaller one
                if (rowCount <= 100) {
                    // The first row of a part is always taken, even when it alone exceeds the
                    // budget.
                    if (rowStr.length() + groupBytes < maxBytes || rowCount < 2) {
                        try {
                            payloadBuilder.append(rowStr);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            java.lang.System.gc();
                            maxBytes /= 2;
                            appended = false;
                        }

                        if (appended) {
                            // Example: with 300-character rows, 100 rows reach 30000 chars, under
                            // 48K; row 101 would give 30300, not under 16384, so the part ends
                            // with 100 rows.
                            groupBytes += rowStr.length();
                            idBuilder.append(getRowId(rowMap)).append(",");
                            continue;
                        }
                        rowCount--;
                    }
                } else if (rowStr.length() + groupBytes < fallbackMaxBytes) {
                    try {
                        payloadBuilder.append(rowStr);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        java.lang.System.gc();
                        fallbackMaxBytes /= 2;
                        appended = false;
                    }

                    if (appended) {
                        groupBytes += rowStr.length();
                        idBuilder.append(getRowId(rowMap)).append(",");
                        continue;
                    }
                    rowCount--;
                }
                truncated = true;
                break;
            }
            partCount++;
            // The row that ended the part is not counted, so it starts the next part.
            i -= startOffset;
            offset = offset + i;
            byteCount = groupBytes;
            lastPartRows = i;
            // Ids are comma-terminated, e.g. "4,5,6,".
            idsPart = idBuilder.toString();
            payload = payloadBuilder.toString();
        }
        return payload;
    }

    private String getStringField(Map<String, Object> map) {
        if (map == null || !map.containsKey(KeyConstants.COLUMN_VALUE)) {
            return null;
        }
        Object textObj = map.get(KeyConstants.COLUMN_VALUE);
        if (textObj instanceof String) {
            return (String) textObj;
        }
        return null;
    }

    public int getAttempts() {
        return attempts;
    }

    public void incrementAttempts() {
        attempts += 1;
    }

    public boolean isOverLimit() {
        return sendCount > 128;
    }

    public void incrementSendCount() {
        sendCount += 1;
    }

    public boolean canRetry() {
        // Allows attempts 0, 1 and 2.
        return attempts < 3;
    }

    public boolean hasMore() {
        return items != null && offset < items.size();
    }

    /**
     * Clears idsPart after use so the current part's ids are not reported again.
     */
    public String getRemainingIds() {
        StringBuilder builder = new StringBuilder();
        if (idsPart != null) {
            builder.append(idsPart);
            if (!idsPart.endsWith(",")) {
                builder.append(",");
            }
            idsPart = null;
        }
        for (int i = offset; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof Map) {
                Map rowMap = (Map) obj;
                builder.append(getRowId(rowMap));
                if (i < items.size() - 1) {
                    builder.append(",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * On OutOfMemoryError the items are cleared, so hasMore turns false and null is returned.
     */
    public String nextPart() {
        reset();
        String payloadText = null;
        try {
            payloadText = buildPart();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            reset();
            items.clear();
            java.lang.System.gc();
        }
        return payloadText;
    }

    public void resetAttempts() {
        attempts = 0;
    }

    public String getPayload() {
        return payload;
    }

    public int getOffset() {
        return offset;
    }

    public String getIdsPart() {
        return idsPart;
    }
}
