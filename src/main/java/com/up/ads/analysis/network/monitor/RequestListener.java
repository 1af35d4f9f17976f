package com.up.ads.analysis.network.monitor;

public interface RequestListener {
    void onNetworkChanged(boolean gained, boolean lost);
}
