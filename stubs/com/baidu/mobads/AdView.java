/*
 * Stand-in for the Baidu Mobile Ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a banner view with an app sid and a placement id answers ready on the main
 * looper once it has a listener, a tap on it reports the click.
 */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    private static String appSid;
    private final String placeId;
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
        setBackgroundColor(Color.rgb(41, 50, 225));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClick(new JSONObject());
                }
            }
        });
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AdView.this.listener == null) {
                    return;
                }
                if (appSid == null || appSid.isEmpty() || placeId == null || placeId.isEmpty()) {
                    AdView.this.listener.onAdFailed("no app sid or placement id");
                } else {
                    AdView.this.listener.onAdReady(AdView.this);
                }
            }
        });
    }

    /** Releases the banner: it reports nothing more. */
    public void destroy() {
        listener = null;
    }
}
