package com.up.ads.adapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A placement's show callback that records what the adapter reported.
 */
public class ShowEvents implements InterstitialCallback {
    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onAdOpened() {
        events.add("opened");
    }

    @Override
    public void onAdClicked() {
        events.add("clicked");
    }

    @Override
    public void onAdClosed() {
        events.add("closed");
    }

    @Override
    public void onAdOpenFail(String reason) {
        events.add("failed " + reason);
    }

    @Override
    public void onAdCompleted() {
        events.add("completed");
    }
}
