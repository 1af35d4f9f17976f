package com.sw.playablead.business.tracking;

/**
 * 跟踪部分使用的日志, 即 business.util.Logger
 */
public class Logger extends com.sw.playablead.business.util.Logger {
}
