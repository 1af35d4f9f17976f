/*
 * Stand-in for the myTarget SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls,
 * with plain behaviour: a banner with a slot id loads on the main looper, a tap on it reports the click.
 */
package com.my.target.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MyTargetView extends View {
    private int slotId;
    private MyTargetViewListener listener;
    private boolean started;

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onClick(MyTargetView view);
    }

    public MyTargetView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 119, 255));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(MyTargetView.this);
                }
            }
        });
    }

    public void init(int slotId, int adSize) {
        this.slotId = slotId;
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (slotId <= 0) {
                    listener.onNoAd("no slot id", MyTargetView.this);
                } else {
                    listener.onLoad(MyTargetView.this);
                }
            }
        });
    }

    public void start() {
        started = true;
    }

    public void destroy() {
        listener = null;
    }
}
