package com.up.ads.stats;

public interface CompletionListener {
    void onComplete(ReportSession session);
}
