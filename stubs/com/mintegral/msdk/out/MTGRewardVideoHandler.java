/*
 * Stand-in for the Mintegral SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a unit loads on the main looper once the SDK is initialised with an app id, a show plays
 * through shown and closed.
 */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mintegral.msdk.MIntegralSDK;

public class MTGRewardVideoHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (MIntegralSDK.initializedAppId().isEmpty()) {
                    listener.onVideoLoadFail("sdk not initialised");
                } else {
                    ready = true;
                    listener.onLoadSuccess(unitId);
                    listener.onVideoLoadSuccess(unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String userId) {
        if (!ready || listener == null) {
            if (listener != null) {
                listener.onShowFail("not ready");
            }
            return;
        }
        ready = false;
        listener.onAdShow();
        listener.onAdClose(true, "reward", 1f);
    }
}
