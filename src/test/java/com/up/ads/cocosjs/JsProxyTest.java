package com.up.ads.cocosjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up.ads.BackendRule;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.request2.AdConfigManager;
import com.up.ads.unity.UnityBannerManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsProxyTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private final List<String> evaluated = Cocos2dxJavascriptJavaBridge.evaluated;

    private static boolean gameHasFocus() throws Exception {
        Field focus = UnityBannerManager.class.getDeclaredField("isAppFocus");
        focus.setAccessible(true);
        return focus.getBoolean(null);
    }

    @Test
    public void initFindsTheCocosActivityAndAnswersGoBackAsJavaScript() throws Exception {
        ActivityController<Cocos2dxActivity> game = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        JsProxy.setInvokeDelegate("onAdEvent");
        JsProxy.initSDKByZone(2, "onInit");
        assertEquals("onInit('true');", evaluated.get(0));
        assertTrue(UPAdsSdk.isInited() && gameHasFocus());

        backendRule.backend().setEuropeanUnion(true);
        JsProxy.isEuropeanUnionUser("onEuropeanUnion", 7);
        assertTrue(evaluated.toString(), Waits.until(() -> evaluated.contains("onEuropeanUnion('7', 'true');")));

        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        JsProxy.isInterstitialReadyForJs("boot_1", "onReady");
        assertTrue(evaluated.toString(), Waits.until(() -> evaluated.contains("onReady('boot_1', 'true');")));
        // a placement name with a quote stays inside the JS string
        JsProxy.isInterstitialReadyForJs("boss's room", "onReady");
        assertTrue(evaluated.toString(), Waits.until(() -> evaluated.contains("onReady('boss\\'s room', 'false');")));
        JsProxy.showInterstitialForJs("boss's room");
        assertTrue(evaluated.toString(), Waits.until(() -> evaluated.contains(
                "onAdEvent('callname:interstitial_willshow,cpadsid:boss\\'s room,message:');")));

        game.pause();
        assertTrue(!gameHasFocus());
        game.resume();
        assertTrue(gameHasFocus());
    }
}
