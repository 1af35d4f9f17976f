package com.up.ads.analysis.common.api;

import com.up.ads.analysis.AnalysisController;
import com.up.ads.strings.KeyConstants;

/**
 * 定期(每 6 小时)把库里待上传的事件全部送出
 */
public class RequestSender {

    public static void sendAll() {
        AnalysisController.getInstance().onRefreshRequest(KeyConstants.TABLE_NAME);
    }
}
