package com.up.ads.stats;

/**
 * 一次存储空间采样会话
 */
public interface ReportSession {
}
