/*
 * Bridges the ad SDK to a Unity game by locating, through reflection, the game's activity, its
 * UnityPlayer object and that player's send-message method, then delivering SDK events to one
 * named game object and function as JSON strings. iniSDK or iniSDKByZone must run first with the
 * target names; they locate the activity and bind polyProxyCallback to the SDK. The privacy and
 * EU-user entry points repeat the activity lookup, forward to UPAdsSdk and report outcomes through
 * the same callback. Lookup results live in static fields, so what one call discovers is reused by
 * every later call.
 */
package com.up.ads.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.up.ads.UPAdsSdk;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.report3.BannerDebugLog;
import com.up.ads.report3.DebugConfig;
import com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.up.ads.tool.AdLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Unity 游戏的代理
 */
public class PolyProxy extends BaseProxy {
    
    /**
     * Set only when the reflective lookup finds the send method; while it is null,
     * invokeUnitySendMessage drops every message.
     */
    private static Method sUnitySendMessageMethod;
    /**
     * Player instance on which the send method is invoked.
     */
    private static Object sUnityPlayerObject;
    /**
     * Target object and function on the Unity side; set by iniSDKByZone, or by the privacy and EU
     * calls when still empty.
     */
    private static String sGameObjectName;
    private static String sGameFunctionName;
    
    private static UnityCallback polyProxyCallback = new UnityCallback() {
        
        @Override
        public void invokeUnitySendMessage(String event, String message, String data) {
            
            // Packs the three strings into one JSON object under the event, message and data keys;
            // the send method receives the object name, the function name and this single string.
            if (null != sUnitySendMessageMethod) {
                try {
                    JSONObject msg = new JSONObject();
                    msg.put(AdNetworkConstants.KEY_EVENT, event);
                    msg.put(AdNetworkConstants.KEY_MESSAGE, message);
                    msg.put(AdNetworkConstants.KEY_DATA, data);
                    
                    String content = msg.toString();
                    if (DebugConfig.isDebugEnabled()) {
                        BannerDebugLog.log(AdNetworkConstants.LOG_PREFIX + content);
                    }
                    sUnitySendMessageMethod.invoke(sUnityPlayerObject, sGameObjectName, sGameFunctionName, content);
                    unityLogi("PolyProxy ===>", AdNetworkConstants.LOG_PREFIX + content);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };
    
    public static void unityLogi(String tag, String msg) {
        AdLog.info(tag + msg);
    }
    
    /**
     * True whenever an activity has been stored; it does not check that the activity came from
     * Unity.
     */
    public static boolean isUnityGame() {
        return null != getActivity();
    }
    
    public static String iniSDK(String gameObjectName, String gameFunctionName) {
        // Same as iniSDKByZone with zone 2.
        return iniSDKByZone(gameObjectName, gameFunctionName, 2);
    }
    
    /**
     * Names are stored before the lookup, so they are in place once the callback is bound; the
     * returned string only tells whether an activity was found.
     */
    public static String iniSDKByZone(String gameObjectName, String gameFunctionName, int zone) {
        
        sGameObjectName = gameObjectName;
        sGameFunctionName = gameFunctionName;
        
        tryToGetGameActivity();
        
        Activity activity = getActivity();
        if (null != activity) {
            bindSDKWithPolyProxyCallback(activity, zone, polyProxyCallback);
            return "---- unity iniAndroidSDK(" + zone + ") Susscess-----";
        } else {
            return "---- unity iniAndroidSDK(" + zone + ") Fail-----";
        }
    }
    
    /**
     * Does nothing if an activity is already known; otherwise tries the reflective Unity lookup
     * and falls back to the current activity, in which case the send method may remain unset.
     */
    private static void tryToGetGameActivity() {
        
        if (null != getActivity()) {
            return;
        }
        
        findUnityActivity();
        
        if (null == getActivity()) {
            setActivity(getCurrentActivity());
        }
    }
    
    /**
     * Step one: read the player class's activity field by name; if that field is missing or does
     * not hold an Activity, take the first declared field whose type name matches
     * ACTIVITY_CLASS_NAME.
     */
    private static void findUnityActivity() {
        try {
            
            Class<?> unityPlayerClass = Class.forName(AdNetworkConstants.UNITY_PLAYER_CLASS);
            
            if (null != unityPlayerClass) {
                Object activityObj = null;
                try {
                    Field activityField = unityPlayerClass.getDeclaredField(AdNetworkConstants.UNITY_ACTIVITY_FIELD); //获取 Activity Field
                    activityField.setAccessible(true);
                    // get(null) reads a static field; a non-static field would throw and end the
                    // whole lookup in the outer catch.
                    activityObj = activityField.get(null);
                } catch (NoSuchFieldException e) {
                    // searched by type below
                }
                
                if (activityObj instanceof Activity) {
                    setActivity((Activity) activityObj);
                } else {
                    
                    Field[] fields = unityPlayerClass.getDeclaredFields();
                    if (null != fields) {
                        for (Field field : fields) {
                            
                            Class<?> fieldType = field.getType();
                            
                            String typeName = fieldType.getName();
                            
                            if (typeName.equals(AdNetworkConstants.ACTIVITY_CLASS_NAME)) {
                                field.setAccessible(true);
                                setActivity((Activity) field.get(null));
                                break;
                            }
                        }
                    }
                }
                
                // Step two: search the activity's class and each superclass up to the root for a
                // field typed as the player class, and read it from this activity.
                Activity activity = getActivity();
                
                //反射获取 UnityPlayer
                if (null != activity) {
                    
                    Object unityPlayer = null;
                    
                    Class<? extends Activity> activityClass = activity.getClass();
                    while (activityClass != null) {
                        // Errors are caught per class, so one unreadable class does not stop the
                        // walk up the hierarchy.
                        try {
                            Field[] unityPlayerFields = activityClass.getDeclaredFields();
                            if (null != unityPlayerFields) {
                                for (Field field : unityPlayerFields) {
                                    String typeName = field.getType().getName();
                                    
                                    if (AdNetworkConstants.UNITY_PLAYER_CLASS.equals(typeName)) {
                                        
                                        field.setAccessible(true);
                                        unityPlayer = field.get(activity);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        activityClass = (Class<? extends Activity>) activityClass.getSuperclass();
                    }
                    
                    //通过 UnityPlayer 获取 UnitySendMessage 方法
                    if (null != unityPlayer) {
                        // Step three: take the first method declared directly on the player's
                        // runtime class with the send-method name; inherited methods are not
                        // searched.
                        Method[] unityPlayerMethods = unityPlayer.getClass().getDeclaredMethods();
                        if (null != unityPlayerMethods) {
                            for (Method method : unityPlayerMethods) {
                                if (method.getName().equals(AdNetworkConstants.UNITY_SEND_MESSAGE_METHOD)) {
                                    sUnitySendMessageMethod = method;
                                    sUnitySendMessageMethod.setAccessible(true);
                                    sUnityPlayerObject = unityPlayer;
                                    break;
                                }
                            }
                        }
                    }
                }
                
                // An activity found without a send method leaves the engine type unchanged.
                if (null != sUnitySendMessageMethod) {
                    setGameEngineType(11);
                }
            }
        } catch (Throwable e) {
            // A missing player class lands here, leaving the static fields as they were.
            e.printStackTrace();
        }
    }
    
    /**
     * Maps Unity's integer to the SDK enum: 1 gives Accepted, 2 gives Defined, any other value
     * gives Unkown. Without an activity the call is ignored.
     */
    public static void updateAccessPrivacyInfoStatus(int status) {
        
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        
        if (status == 1) {
            
            UPAdsSdk
                    .updateAccessPrivacyInfoStatus(activity.getApplicationContext(), UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted);
            
        } else if (status == 2) {
            UPAdsSdk
                    .updateAccessPrivacyInfoStatus(activity.getApplicationContext(), UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined);
        } else {
            
            UPAdsSdk
                    .updateAccessPrivacyInfoStatus(activity.getApplicationContext(), UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusUnkown);
        }
        
    }
    
    /**
     * Inverse of the update mapping: Accepted gives 1, Defined gives 2, anything else or a missing
     * activity gives 0. Example: updating with 5 stores Unkown, so this then returns 0.
     */
    public static int getAccessPrivacyInfoStatus() {
        
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (null == activity) {
            return 0;
        }
        
        UPAccessPrivacyInfoStatusEnum status = UPAdsSdk.getAccessPrivacyInfoStatus(activity.getApplicationContext());
        
        if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusAccepted) {
            
            return 1;
            
        } else if (status == UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined) {
            return 2;
        } else {
            return 0;
        }
    }
    
    public static void notifyAccessPrivacyInfoStatus(String gameObjectName, String gameFunctionName) {
        
        tryToGetGameActivity();
        Activity activity = getActivity();
        if (null == activity) {
            // Unlike isEuropeanUnionUser, a missing activity is reported back, though the message
            // only arrives if the send method was found earlier.
            polyProxyCallback.invokeUnitySendMessage("fail_access_privacy_information", "The activity object is not got", "");
            return;
        }
        
        // Names passed here are used only when none were stored, so names given to iniSDK take
        // precedence.
        if (TextUtils.isEmpty(sGameObjectName)) {
            sGameObjectName = gameObjectName;
            sGameFunctionName = gameFunctionName;
        }
        
        UPAdsSdk.notifyAccessPrivacyInfoStatus(activity.getApplicationContext(), new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
            
            @Override
            public void onAccessPrivacyInfoAccepted() {
                polyProxyCallback.invokeUnitySendMessage("accepte_access_privacy_information", "User consent", "");
            }
            
            @Override
            public void onAccessPrivacyInfoDefined() {
                polyProxyCallback.invokeUnitySendMessage("define_access_privacy_information", "User refusal to authorize", "");
            }
        });
    }
    
    public static void isEuropeanUnionUser(String gameObjectName, String gameFunctionName) {
        
        tryToGetGameActivity();
        Activity activity = getActivity();
        // With no activity this returns without sending anything to Unity.
        if (null == activity) {
            return;
        }
        
        if (TextUtils.isEmpty(sGameObjectName)) {
            sGameObjectName = gameObjectName;
            sGameFunctionName = gameFunctionName;
        }
        
        // The result reaches Unity as one of two events, each with the message finished.
        UPAdsSdk.isEuropeanUnionUser(activity.getApplicationContext(), new UPAdsSdk.UPEuropeanUnionUserCheckCallBack() {
            
            @Override
            public void isEuropeanUnionUser(boolean isEUUser) {
                if (isEUUser) {
                    polyProxyCallback.invokeUnitySendMessage("user_is_european_union", "finished", "");
                } else {
                    polyProxyCallback.invokeUnitySendMessage("user_not_is_european_union", "finished", "");
                }
            }
        });
        
    }
    
}
