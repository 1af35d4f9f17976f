package com.up.ads.analysis.network.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络监听: 网络连上或断开时通知各 RequestListener
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final List<RequestListener> listeners = new CopyOnWriteArrayList<>();
    private boolean running;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized void start(Context context) {
        if (running) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyListeners(true, false);
            }

            @Override
            public void onLost(Network network) {
                notifyListeners(false, true);
            }
        });
        running = true;
    }

    public void addListener(RequestListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners(boolean gained, boolean lost) {
        for (RequestListener listener : listeners) {
            listener.onNetworkChanged(gained, lost);
        }
    }
}
