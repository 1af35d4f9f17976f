package com.up.ads.report3;

interface ReportCallback {
    void onReportFinished(boolean success);
}
