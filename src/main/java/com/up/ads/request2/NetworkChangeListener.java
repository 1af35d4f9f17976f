package com.up.ads.request2;

public interface NetworkChangeListener {
    void onNetworkChanged(boolean available, boolean isWifi);
}
