package com.up.ads.analysis.db.record;

public enum OrderType {
    ALYDBOrderTypeResetSendState
}
