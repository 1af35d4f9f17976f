package com.up.example;

import android.app.Activity;
import android.os.Bundle;

import com.up.ads.UPAdsSdk;
import com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.up.channel.UpAnalysis;

/**
 * The example game: it starts the SDK, then makes the public calls of each ad format and prints what they return and
 * every callback it gets.
 */
public class ExampleGameActivity extends Activity {

    static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UPAdsSdk.init(this, 2);
        print("UPAdsSdk.init -> isInited " + UPAdsSdk.isInited());

        print("privacy status before -> " + UPAdsSdk.getAccessPrivacyInfoStatus(this));
        UPAdsSdk.updateAccessPrivacyInfoStatus(this, UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
        print("privacy status after update -> " + UPAdsSdk.getAccessPrivacyInfoStatus(this));
        UPAdsSdk.isEuropeanUnionUser(this, new UPAdsSdk.UPEuropeanUnionUserCheckCallBack() {
            @Override
            public void isEuropeanUnionUser(boolean isEuropeanUnionUser) {
                print("isEuropeanUnionUser callback -> " + isEuropeanUnionUser);
            }
        });
        UPAdsSdk.notifyAccessPrivacyInfoStatus(this, new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                print("consent screen callback -> accepted");
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
                print("consent screen callback -> refused");
            }
        });

        UpAnalysis.log(this, "example_level_start");
        UpAnalysis.count(this, "example_coin");
        print("UpAnalysis.log / count -> logged example_level_start, example_coin");
    }
}
