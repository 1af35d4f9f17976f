package com.up.ads.wrapper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.model.AdInfo;
import com.up.ads.adapter.model.AdType;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.loader.LoadManager;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.request2.AdPlacement;
import com.up.ads.sdkversion.SdkVersions;
import com.up.ads.tool.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug screen: the networks of the reward placement or of the interstitial placements, whether each
 * network's SDK is present and whether its adapter holds a ready ad.
 */
public class UPDebugActivity extends Activity {
    public static final String EXTRA_AD_TYPE = "ad_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getResId(this, "layout", "ad_activity_debug"));
        boolean video = AdType.REWARDVIDEO.name().equals(getIntent().getStringExtra(EXTRA_AD_TYPE));
        ((TextView) findViewById(Helper.getResId(this, "id", "ad_debug_title")))
                .setText(video ? AdType.REWARDVIDEO.name() : AdType.INTERSTITIAL.name());

        List<AdPlacement> placements = new ArrayList<>();
        AdConfigManager manager = AdConfigManager.getInstance();
        if (video) {
            String id = AdConfigManager.usingLocalConfig ? AdNetworkConstants.LOCAL_CONFIG_TAG : AdNetworkConstants.KEY_REWARD_VIDEO;
            if (manager.getRewardVideoConfig(AdType.REWARDVIDEO + "_" + id) != null) {
                placements.add(manager.getRewardVideoConfig(AdType.REWARDVIDEO + "_" + id));
            }
        } else {
            placements.addAll(manager.getBootPlacements().values());
        }
        List<String> lines = new ArrayList<>();
        for (AdPlacement placement : placements) {
            for (AdInfo info : placement.getAds()) {
                AdAdapter adapter = LoadManager.getInstance().getLoadedAdapter(info.getKey());
                lines.add(placement.getPlacementId() + ": " + info.networkName + " " + info.adUnitId
                        + " | sdk " + (SdkVersions.isSdkPresent(info.networkName) ? "present" : "absent")
                        + " | " + (adapter != null && adapter.isReady() ? "ready" : "not ready"));
            }
        }
        ((ListView) findViewById(Helper.getResId(this, "id", "ad_debug_listView")))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
