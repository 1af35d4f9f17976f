package com.up.example;

import com.up.ads.Waits;
import com.up.ads.cocosjs.JsProxy;
import com.up.ads.request2.AdConfigManager;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The Cocos JS game's side of the example: the game's script calls JsProxy's statics by reflection, as
 * jsb.reflection.callStaticMethod does, and the answers come back as JavaScript through evalString.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleCocosRun {

    private static void callStaticMethod(String name, Object... args) throws Exception {
        for (Method method : JsProxy.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(null, args);
                return;
            }
        }
    }

    @Test
    public void runTheCocosGame() throws Exception {
        StandInBackend backend = new StandInBackend();
        ServerConfig.setDomain(backend.baseUrl());
        try {
            Robolectric.buildActivity(Cocos2dxActivity.class).setup();
            callStaticMethod("setInvokeDelegate", "onAdEvent");
            callStaticMethod("initSDKByZone", 2, "onInit");
            callStaticMethod("updateAccessPrivacyInfoStatus", 1);
            callStaticMethod("isEuropeanUnionUser", "onEuropeanUnion", 2);
            Waits.until(() -> AdConfigManager.getInstance().configParsed);
            callStaticMethod("isInterstitialReadyForJs", "boot_1", "onInterstitialReady");
            Waits.until(() -> Cocos2dxJavascriptJavaBridge.evaluated.size() >= 3);
            for (String script : Cocos2dxJavascriptJavaBridge.evaluated) {
                ExampleGameActivity.print("evalString received " + script);
            }
        } finally {
            backend.stop();
        }
    }
}
