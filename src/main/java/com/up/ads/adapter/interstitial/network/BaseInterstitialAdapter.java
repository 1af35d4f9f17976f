/*
 * Every adapter extending this base reports its ad type as interstitial.
 */
package com.up.ads.adapter.interstitial.network;

import com.up.ads.adapter.AdAdapter;
import com.up.ads.adapter.model.AdType;

public abstract class BaseInterstitialAdapter extends AdAdapter {

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

}
