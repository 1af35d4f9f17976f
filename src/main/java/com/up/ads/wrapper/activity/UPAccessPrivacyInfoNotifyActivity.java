package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.Helper;

/**
 * The consent screen: asks the user whether the ads may use personal information and hands the answer to
 * the callback set before it starts.
 */
public class UPAccessPrivacyInfoNotifyActivity extends Activity {
    private static UPAdsSdk.UPAccessPrivacyInfoStatusCallBack statusCallback;

    public static void setStatusCallback(UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callback) {
        statusCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getResId(this, "layout", "ad_activity_privacy"));
        setFinishOnTouchOutside(false);
        findViewById(Helper.getResId(this, "id", "ad_privacy_accept")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        findViewById(Helper.getResId(this, "id", "ad_privacy_define")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean accepted) {
        UPAdsSdk.UPAccessPrivacyInfoStatusCallBack callback = statusCallback;
        statusCallback = null;
        if (callback != null) {
            if (accepted) {
                callback.onAccessPrivacyInfoAccepted();
            } else {
                callback.onAccessPrivacyInfoDefined();
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // the user answers with one of the two buttons
    }
}
