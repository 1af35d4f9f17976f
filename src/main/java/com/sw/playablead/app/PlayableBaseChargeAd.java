package com.sw.playablead.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sm.up.decode.UpDecode;
import com.sw.playablead.business.AdEngine;
import com.sw.playablead.business.AdEventTracker;
import com.sw.playablead.business.AppContextProvider;
import com.sw.playablead.business.BaseAd;
import com.sw.playablead.business.engine.DefaultAdEngine;
import com.sw.playablead.business.util.Logger;
import com.up.ads.UpBaseSdk;

import java.util.Map;

abstract class PlayableBaseChargeAd extends BaseAd {

    protected boolean isSupported;

    protected String affkey;
    protected String userId;
    protected int adType;
    protected AdEngine playableADEngine;

    PlayableBaseChargeAd(Context context, int adType, String affKey, boolean mIsDebug) {
        // SDK 不支持直接拦截
        if (isSupported = isSupport(context)) {

            AdEventTracker.getInstance().init(context); // 初始化事件派发器
            UpBaseSdk.init(context, mIsDebug);
            UpDecode.initWithContext(context);

            this.adType = adType;

            // id 使用对象的地址
            userId = toString();
            affkey = affKey;

            playableADEngine = new DefaultAdEngine(affKey, userId, adType);

            setEnv(mIsDebug);

        } else {
            printUnSupportLog();
        }
    }

    public void setDebug(boolean mIsDebug) {
        if (isSupported) {
            Logger.setDebug(mIsDebug);
        }
    }

    public void setEnv(boolean isOnline) {
        super.setEnv(userId, isOnline);
    }

    @Override
    public String getVersion() {
        return super.getVersion();
    }

    public void load() {
        if (!isSupported) {
            return;
        }

        Logger.log("广告位" + affkey + "：调用load()...", true);

        if (!TextUtils.isEmpty(affkey) && playableADEngine != null) {
            playableADEngine.load(userId, adType, true);
        } else {
            Logger.log("广告位" + affkey + "：affkey不能为空!", true);
        }
    }

    public boolean isReady() {
        return isSupported && playableADEngine != null && playableADEngine.isReady(userId);
    }

    public boolean isValid() {
        return isSupported && playableADEngine != null && playableADEngine.isValid(userId);
    }

    public void show() {
        if (playableADEngine != null && isSupported) {
            playableADEngine.show(userId, adType);
        }
    }

    /**
     * 获得当前广告的 offer 信息
     */
    public Map<String, Object> getOfferInfo() {
        return playableADEngine.getOfferInfo(userId);
    }

    /**
     * 设置视频广告监听器
     *
     * @param listener 监听器，用于外界接受回调
     */
    protected void setAdListener(PlayableAdListener listener) {

        if (isSupported) {
            if (listener != null) {
                AdEventTracker.getInstance().setListener(userId, listener);

                // 回调时已有广告，需补发一下
                if (isReady()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("eventAction", "com.sw.playablead.loaded");
                    AdEventTracker.getInstance().sendEvent(AppContextProvider.getContext(), userId, bundle);
                }
            } else {
                Logger.log("广告位" + affkey + "：设置的回调为空!", true);
            }
        }
    }

    private void release() {

        if (!isSupported) {
            return;
        }

        AdEventTracker.getInstance().removeListener(userId);

        if (playableADEngine != null) {
            playableADEngine.stop();
        }

        playableADEngine = null;
    }

    public void destroy() {
        if (isSupported) {
            release();
        }
    }
}
