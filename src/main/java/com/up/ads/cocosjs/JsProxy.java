/*
 * Bridges the UP ads SDK to a Cocos2d-x JavaScript game. JS calls initSDKByZone to locate the game
 * Activity and bind the SDK, with polyProxyCallback as the event sink. After setInvokeDelegate
 * names a JS function, each SDK event is formatted as a "callname:...,cpadsid:...,message:..."
 * string and evaluated as a call to that function. Results go back to JS as call strings passed to
 * Cocos2dxJavascriptJavaBridge.evalString, on the GL thread for a Cocos2dxActivity and inline
 * otherwise. Most query methods first run tryToGetGameActivity, which fills the Activity shared
 * through BaseProxy, and give up when none is found.
 */
package com.up.ads.cocosjs;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.up.ads.UPAdsSdk;
import com.up.ads.screenstate.ScreenStateMonitor;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.Helper;
import com.up.ads.unity.BaseProxy;
import com.up.ads.unity.UnityCallback;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsProxy extends BaseProxy {

    private static boolean isJsCallbackValid = false; //是否有效。
    private static String jsCallback; //发送消息到js的回调函数。
    /**
     * Set only after a successful first init; later initSDKByZone calls then answer 'true' without
     * binding again.
     */
    private static boolean hasInited;

    public static void setInvokeDelegate(String callback) {
        // A null or unchanged name is ignored; once set, isJsCallbackValid stays true, and events
        // raised before the first call are dropped by polyProxyCallback.
        if (callback == null || callback.equals(jsCallback)) {
            return;
        }

        jsCallback = callback;
        isJsCallbackValid = true;
    }

    /**
     * Answers by evaluating callback('true') or callback('false'); e.g. callback "onInit" becomes
     * onInit('true');.
     */
    public static void initSDKByZone(final int gameObjectId, final String callback) {
        // The shortcut needs both hasInited and a known Activity; otherwise the full init path
        // runs again.
        if (hasInited && getActivity() != null) {
            unityLogi("PolyProxy ===>", "initSDKByZone has be called, need not to be called again!");
            Activity activity = getActivity();
            if (activity instanceof Cocos2dxActivity) {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(callback + "('true');");//涉及js调用与主线程同步
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } else {
                // For a non-Cocos Activity the JS call is evaluated on the current thread.
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(callback + "('true');");//涉及js调用与主线程同步
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }


            return;
        }

        unityLogi("PolyProxy ===>", "iniSDK, sGameObjectName :" + gameObjectId + "，callback " + callback);

        // The Activity lookup must come first, because binding and the success answer both depend
        // on it.
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (activity != null) {
            bindSDKWithPolyProxyCallback(activity, gameObjectId, polyProxyCallback);
            setGameEngineType(22);
            setApplicationDefaultFoucus(true);
            // In this first-call path evalString runs on the calling thread with no catch, so a
            // Throwable from it propagates and hasInited stays false.
            Cocos2dxJavascriptJavaBridge.evalString(callback + "('true');");
            hasInited = true;
        } else {
            // No Activity found: answers 'false' and leaves hasInited false, so a later call
            // retries the lookup.
            Cocos2dxJavascriptJavaBridge.evalString(callback + "('false');");
        }
    }


    /**
     * Event sink handed to the SDK binding; it drops every event until setInvokeDelegate has named
     * a JS function.
     */
    private static UnityCallback polyProxyCallback = new UnityCallback() {
        @Override
        public void invokeUnitySendMessage(String functionName, String json, String cpAdsId) {
            try {
                if (isJsCallbackValid) {
                    // A null cpAdsId becomes empty, e.g. functionName "f", cpAdsId null and json
                    // "x" give "callname:f,cpadsid:,message:x".
                    String cpadsid = (cpAdsId == null ? "" : cpAdsId);
                    // The payload is later wrapped in single quotes, so JS receives it as one
                    // string argument; jsString escapes it for that literal.
                    final String jsontext = jsString("callname:" + functionName + ",cpadsid:" + cpadsid + ",message:" + json);

                    Activity activity = getActivity();
                    if (activity instanceof Cocos2dxActivity) {
                        ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isReportOnlineEnable()) {
                                        reportIvokePluginMethodSend("CocosJs Send Message :" + jsontext);
                                    }
                                    // jsCallback is read when the task runs on the GL thread, not
                                    // when it was queued.
                                    Cocos2dxJavascriptJavaBridge.evalString(jsCallback + "('" + jsontext + "');");//涉及js调用与主线程同步
                                    unityLogi("PolyProxy ===>", "invokeCocosJsSendMessage :" + jsontext);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        });
                    } else {
                        try {
                            if (isReportOnlineEnable()) {
                                reportIvokePluginMethodSend("CocosJs Send Message :" + jsontext);
                                unityLogi("PolyProxy ===>", "invokeCocosJsSendMessage :" + jsontext);
                            }
                            Cocos2dxJavascriptJavaBridge.evalString(jsCallback + "('" + jsontext + "');");//涉及js调用与主线程同步

                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                } // isJsCallbackValid
            } catch (Throwable t) {
                // The outer catch keeps any failure in formatting or posting from reaching the SDK
                // code that raised the event.
                t.printStackTrace();
            }
        }
    };

    private static void tryToGetGameActivity() {
        // No-op once an Activity is known; otherwise it tries Cocos2dxActivity's static fields
        // first, then the application's current Activity.
        if (getActivity() != null) {
            return; // need not to attempt
        }

        //先尝试调用cocos activity
        findCocosActivity();

        // Re-read because findCocosActivity may have stored an Activity.
        Activity activity = getActivity();
        if (activity == null) {
            //尝试从应用中获取
            activity = getCurrentActivity();
            if (activity != null) {
                setActivity(activity);
            }
        }
        // 设置获取焦点
        if (activity != null && android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Application app = activity.getApplication();
            app.registerActivityLifecycleCallbacks(new ScreenStateMonitor.ActivityCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {
                    // Only pause and resume of the stored game Activity are forwarded, as
                    // onApplicationFocus(false) and onApplicationFocus(true).
                    if (activity != getActivity()) {
                        return;
                    }

                    onApplicationFocus(false);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (activity != getActivity()) {
                        return;
                    }

                    onApplicationFocus(true);
                }
            });

        }
    }

    /**
     * Reads the static sContext field of Cocos2dxActivity by reflection. If that is null or of
     * another type, it scans the declared fields and stops at the first one typed Activity or
     * Cocos2dxActivity, even when that field's value is unusable.
     */
    private static void findCocosActivity() {
        try {
            String CocosActivityClassName = "org.cocos2dx.lib.Cocos2dxActivity";
            unityLogi("PolyProxy ===>", "try to load Cocos2dxActivity class");
            Class<?> cocosActivityClass = Class.forName(CocosActivityClassName);
            if (cocosActivityClass != null) {
                unityLogi("PolyProxy ===>", "try to get cocos2dxActivity's sContext field");
                Field currentActivityField = cocosActivityClass.getDeclaredField("sContext");// 获取指定的属性， 通过这种方式可以直接拿到该Activity
                currentActivityField.setAccessible(true);// 设置权限是可以访问的
                Object currentActivityObj = currentActivityField.get(null);// 获取当前activity
                if (currentActivityObj instanceof Cocos2dxActivity) {
                    unityLogi("PolyProxy ===>", "find the currentActivity is " + CocosActivityClassName);
                    setActivity((Cocos2dxActivity) currentActivityObj);
                } else {
                    unityLogi("PolyProxy ===>", "will find the currentActivity in all fields.");
                    Field[] fields = cocosActivityClass.getDeclaredFields();
                    if (fields != null) {
                        for (Field f : fields) {
                            String typeClass = f.getType().getName();
                            unityLogi("PolyProxy ===>", typeClass);
                            if (typeClass.equals("android.app.Activity") || typeClass.equals(CocosActivityClassName)) {
                                f.setAccessible(true);// 设置权限是可以访问的
                                // get(null) only works on static fields; an instance field here
                                // throws, and the outer catch ends the search.
                                Object object = f.get(null);// 获取当前activity
                                if (object instanceof Cocos2dxActivity) {
                                    unityLogi("PolyProxy ===>", "find the currentActivity");
                                    setActivity((Cocos2dxActivity) object);
                                }

                                unityLogi("PolyProxy ===>", "has found the currentActivity");
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any reflection failure, such as a missing class or field, is printed and leaves the
            // Activity unset, so tryToGetGameActivity falls back to getCurrentActivity.
            throwable.printStackTrace();
        }
    }


    /**
     * Runs on a worker pool thread and returns at once; nothing is reported back to JS.
     */
    protected static void initAbtConfigJsonForJs(final String gameAccountId, final boolean completeTask,
                                                 final int isPaid, final String promotionChannelName,
                                                 final String gender, final int age, final String tags) {

        Helper.runInWorkThreadPool(new Runnable() {
            public void run() {
                unityLogi("PolyProxy ===>", "call initAbtConfigJson()");
                initAbtConfigJson(gameAccountId, completeTask, isPaid, promotionChannelName, gender, age, tags);
            }
        });

    }

    /**
     * Like the other worker-pool helpers, this returns to the JS caller before the debug call
     * runs.
     */
    protected static void showRewardDebugActivity() {
        Helper.runInWorkThreadPool(new Runnable() {
            public void run() {
                unityLogi("PolyProxy ===>", "call showVideoDebugActivity()");
                showVideoDebugActivity();
            }
        });
    }

    protected static void showInterstitialDebugActivityForJs() {
        Helper.runInWorkThreadPool(new Runnable() {
            public void run() {
                unityLogi("PolyProxy ===>", "call showInterstitialDebugActivity()");
                showInterstitialDebugActivity();
            }
        });
    }

    /**
     * Checks readiness on a worker thread, then answers jsCallback with both values quoted, e.g.
     * jsCallback('p1', 'true');.
     */
    protected static void isInterstitialReadyForJs(final String cpPlaceId, final String jsCallback) {
        Helper.runInWorkThreadPool(new Runnable() {
            public void run() {
                unityLogi("PolyProxy ===>", "call isInterstitialReadyForJs(" + cpPlaceId + ")");
                final boolean result = isInterstitialReady(cpPlaceId);

                Activity activity = getActivity();

                if (activity instanceof Cocos2dxActivity) {
                    ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This parameter shadows the static jsCallback field; when it is
                                // null, the result is computed but never delivered.
                                if(jsCallback != null){
                                    Cocos2dxJavascriptJavaBridge.evalString(jsCallback + "('" + jsString(cpPlaceId) + "', '" + result + "');");//涉及js调用与主线程同步
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                } else {
                    try {
                        if(jsCallback != null){
                            Cocos2dxJavascriptJavaBridge.evalString(jsCallback + "('" + jsString(cpPlaceId) + "', '" + result + "');");//涉及js调用与主线程同步
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Fire-and-forget: readiness is not checked here, and no result returns to JS.
     */
    protected static void showInterstitialForJs(final String cpPlaceId) {
        Helper.runInWorkThreadPool(new Runnable() {
            public void run() {
                unityLogi("PolyProxy ===>", "call showInterstitialForJs()");
                showInterstitial(cpPlaceId);
            }
        });
    }

    protected static void setCustomerIdForJs(final String customerId) {
        tryToGetGameActivity();
        // The customer id is forwarded only when an Activity can be found; otherwise it is logged
        // and dropped.
        if (getActivity() != null) {
            UPAdsSdk.setCustomerId(customerId);
        } else {
            unityLogi("PolyProxy ===>", "Fail to Call setCustomerIdForJs, because of the activity object is not got.");
        }

    }

    protected static void updateAccessPrivacyInfoStatus(final int status){
        tryToGetGameActivity();
        Activity activity = getActivity();
        if(activity == null){
            unityLogi("PolyProxy ===>", "Fail to Call updateAccessPrivacyInfoStatus, because of the activity object is not got.");
            return;
        }
        // Codes from JS: 1 maps to Accepted, 2 to Defined, and any other value to Unkown.
        if(status == 1){
            UPAdsSdk.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
        }else if(status == 2){
            UPAdsSdk.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        }else{
            UPAdsSdk.updateAccessPrivacyInfoStatus(activity.getApplicationContext(), AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown);
        }
    }

    /**
     * Inverse of updateAccessPrivacyInfoStatus: Accepted gives 1 and Defined gives 2; any other
     * state, or no Activity, gives 0.
     */
    protected static int getAccessPrivacyInfoStatus(){
        tryToGetGameActivity();
        Activity activity = getActivity();
        if(activity == null){
            unityLogi("PolyProxy ===>", "Fail to Call getAccessPrivacyInfoStatus, because of the activity object is not got.");
            return 0;
        }

        AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum state = UPAdsSdk.getAccessPrivacyInfoStatus(activity);
        if(state == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted){
            return 1;
        }else if(state == AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined){
            return 2;
        }else{
            return 0;
        }
    }

    /** Escapes text for a single-quoted JS string literal. */
    private static String jsString(String text) {
        return text == null ? null : text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Builds functionName('callid', 'resultStr'), e.g. "cb", "1", 7 gives cb('7', '1');, and
     * evaluates it on the GL thread for a Cocos2dxActivity, otherwise inline.
     */
    private static void callJsFunctionWithString(final String functionName , final String resultStr, final int callid){
        try {
            final String callstr = functionName + "('" + callid + "', '" + resultStr + "');";
            Activity activity = getActivity();
            if (activity instanceof Cocos2dxActivity) {
                ((Cocos2dxActivity) activity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxJavascriptJavaBridge.evalString(callstr);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    Cocos2dxJavascriptJavaBridge.evalString(callstr);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    protected static void notifyAccessPrivacyInfoStatus(final String callback, final int callid){
        tryToGetGameActivity();
        Activity activity = getActivity();
        // Without an Activity, JS still gets an answer, "0" for this callid; otherwise the SDK
        // callback answers later with "1" for accepted or "2" for defined.
        if(activity == null){
            Log.i("PolyProxy ===>", "Fail to Call notifyAccessPrivacyInfoStatus, because of the activity object is not got.");
            callJsFunctionWithString(callback , "0" ,callid);
            return;
        }

        Log.i("PolyProxy ===>", "goto notifyAccessPrivacyInfoStatus().");

        try{

            UPAdsSdk.notifyAccessPrivacyInfoStatus(activity.getApplicationContext(), new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack(){
                @Override
                public void onAccessPrivacyInfoAccepted(){
                    callJsFunctionWithString(callback , "1" ,callid);
                }

                @Override
                public void onAccessPrivacyInfoDefined(){
                    callJsFunctionWithString(callback , "2" ,callid);
                }
            });

        }catch (Exception e){
            // An exception while starting the SDK request is only logged; JS then receives no
            // answer for this callid.
            Log.i("PolyProxy ===>", "goto notifyAccessPrivacyInfoStatus(), Exception: " + e);
            e.printStackTrace();
        }
    }

    protected static void isEuropeanUnionUser(final String callback, final int callid){
        tryToGetGameActivity();
        Activity activity = getActivity();
        // Unlike notifyAccessPrivacyInfoStatus, a missing Activity returns without calling back
        // JS.
        if(activity == null){
            unityLogi("PolyProxy ===>", "Fail to Call isEuropeanUnionUser, because of the activity object is not got.");
            return;
        }else{
            UPAdsSdk.isEuropeanUnionUser(activity.getApplicationContext(), new UPAdsSdk.UPEuropeanUnionUserCheckCallBack(){
                @Override
                public void isEuropeanUnionUser(boolean userCheck) {
                    try{

                        // userCheck + "" yields "true" or "false", so a result for callid 3
                        // becomes cb('3', 'true');.
                        callJsFunctionWithString(callback , userCheck + "" , callid);

                        Log.i("===>", "isEuropeanUnionUser finish:" + userCheck);
                    }catch(Throwable t){
                        t.printStackTrace();
                    }

                }
            });
        }
    }
}
