package com.up.ads.analysis.db.record;

/**
 * 对事件库的一次写入: 一条 SQL 语句, 或一行事件(key 为事件名, value 为事件内容)
 */
public class DbRecord {
    public String sql;
    public OrderType orderType;
    public String key;
    public String value;
    public int level;
    public long date;
}
