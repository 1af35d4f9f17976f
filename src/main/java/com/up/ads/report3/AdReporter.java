/*
 * Serializes a device-info record and a list of ad events into one JSON body and posts it to the
 * configured domain's /adinforeport path from a background runnable. report starts a run: it
 * builds the payload once, clears the retry state and calls send, which ends by calling
 * callback.onReportFinished with the outcome. When a post fails while the device is offline, send
 * does not finish the run; it arms a connectivity receiver that resends the same payload once the
 * network returns, for at most three offline failures. The sending flag stays true from report
 * until the callback fires, and callback must be set before report is called.
 */
package com.up.ads.report3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.up.ads.UPAdsSdk;
import com.up.ads.report.ThreadUtil;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.tool.http.HttpFallback;
import com.up.channel.ServerConfig;
import com.up.channel.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件上报器
 */
class AdReporter {
    
    /**
     * The serialized body, kept between attempts so every resend posts exactly the same text; null
     * when building it failed.
     */
    private String payload;
    /**
     * Offline failures counted since the last report call; send compares it against 3.
     */
    private int failCount;
    ReportCallback callback;
    /**
     * Set when a failed offline attempt is waiting for connectivity; the receiver resends only
     * while it is true, so each registration produces at most one resend.
     */
    boolean retryPending;
    /**
     * Non-null only while a connectivity receiver is registered; the receiver clears it before
     * resending.
     */
    BroadcastReceiver networkReceiver;
    boolean sending;
    
    /**
     * failCount and retryPending are reset before sending, so a new report never inherits retries
     * left over from an earlier one.
     */
    void report(ReportInfo report, ArrayList<ReportEvent> events) {
        sending = true;
        payload = buildPayload(report, events);
        failCount = 0;
        retryPending = false;
        send();
    }
    
    /**
     * Builds a root object whose "basic_id" entry holds the device info and whose KEY_MESSAGE
     * entry holds an array with one object per event, in list order; returns null on a
     * JSONException, which send turns into an immediate failed callback.
     */
    private String buildPayload(ReportInfo info, ArrayList<ReportEvent> events) {
        try {
            JSONObject root = new JSONObject();
            root.put("basic_id", buildBasicInfo(info));
            
            JSONArray ta = new JSONArray();
            
            // An empty event list still yields a payload, with an empty array.
            for (ReportEvent e : events) {
                JSONObject ja = buildEventInfo(e);
                ta.put(ja);
            }
            
            root.put(AdNetworkConstants.KEY_MESSAGE, ta);
            
            return root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Copies the identity and device fields of ReportInfo; extra1 and extra2 are not sent. Returns
     * null if any put throws.
     */
    private JSONObject buildBasicInfo(ReportInfo info) {
        try {
            JSONObject ja = new JSONObject();
            ja.put(AdNetworkConstants.DEVICE_ID, info.deviceId);
            ja.put(AdNetworkConstants.USER_ID, info.userId);
            ja.put(AdNetworkConstants.OPEN_ID, info.openId);
            ja.put(AdNetworkConstants.OAID, info.oaid);
            ja.put(AdNetworkConstants.IMSI, info.imsi);
            ja.put(AdNetworkConstants.APP_ID, info.appId);
            ja.put(AdNetworkConstants.BUILD_DISPLAY, info.buildDisplay);
            ja.put(AdNetworkConstants.BRAND, info.brand);
            ja.put(AdNetworkConstants.MODEL, info.model);
            ja.put(AdNetworkConstants.MANUFACTURER, info.manufacturer);
            ja.put(AdNetworkConstants.IP, info.ip);
            ja.put(AdNetworkConstants.SDK_VERSION, info.sdkVersion);
            return ja;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * One object per event carrying its id, type, time, ad network, ad format and placement id.
     */
    private JSONObject buildEventInfo(ReportEvent info) {
        try {
            JSONObject ja = new JSONObject();
            ja.put(AdNetworkConstants.EVENT_ID, info.eventId);
            ja.put(AdNetworkConstants.EVENT_TYPE, info.eventType);
            ja.put(AdNetworkConstants.EVENT_TIME, info.eventTime);
            ja.put(AdNetworkConstants.AD_NETWORK, info.adNetwork);
            ja.put(AdNetworkConstants.AD_FORMAT, info.adFormat);
            ja.put(AdNetworkConstants.PLACE_ID, info.placeId);
            return ja;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private void send() {
        
        // A missing payload ends the run at once on the caller's thread, with no network call.
        if (this.payload == null) {
            sending = false;
            this.callback.onReportFinished(false);
            return;
        }
        
        // The callback below fires from inside this runnable, not on the thread that called
        // report.
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean retry = false;
                boolean sent = false;
                try {
                    HttpFallback.postWithExtra(ServerConfig.getDomain() + "/adinforeport", payload, null, null);
                    sent = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures while the network is up are final; only failures with no
                    // connectivity are retried. Example: three offline failures raise failCount to
                    // 1, 2 and 3 and each arms a retry; a fourth raises it to 4, which exceeds 3,
                    // so the callback fires with false.
                    if (!Util.isNetworkAvailable(UPAdsSdk.getContext())) {
                        failCount++;
                        if (failCount <= 3) {
                            retry = true;
                            retryPending = true;
                            if (networkReceiver == null) {
                                registerNetworkReceiver();
                            }
                        }
                    }
                }
                // While a retry is armed the callback is withheld and sending stays true; the
                // receiver's resend will report the outcome.
                if (!retry) {
                    sending = false;
                    callback.onReportFinished(sent);
                }
            }
        });
    }
    
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Resends only when connectivity is back and a retry is pending; the receiver
                    // unregisters itself and clears the field first, so a later offline failure
                    // can register a fresh one.
                    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        if (Util.isNetworkAvailable(UPAdsSdk.getContext())) {
                            if (retryPending) {
                                retryPending = false;
                                context.getApplicationContext().unregisterReceiver(this);
                                networkReceiver = null;
                                send();
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context, the same context onReceive unregisters from.
            UPAdsSdk.getContext().getApplicationContext().registerReceiver(networkReceiver, filter);
        }
    }
}
