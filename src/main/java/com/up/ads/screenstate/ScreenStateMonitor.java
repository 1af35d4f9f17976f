package com.up.ads.screenstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.up.ads.UpBaseSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the app goes to the background while an ad is on screen (a click that left the app).
 */
public class ScreenStateMonitor {
    private static Application.ActivityLifecycleCallbacks watcher;

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();
    private static boolean watching;

    /**
     * Activity lifecycle callbacks that do nothing unless overridden
     */
    public abstract static class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface BackgroundListener {
        void onBackground(long timeMillis);
    }

    /** Hears the name of each page (Activity) of the app that comes to the front */
    public interface Listener {
        void onStateChanged(String pageName);
    }

    public interface ScreenStateListener extends Listener {
    }

    public static synchronized void init(Application application) {
        if (watching) {
            return;
        }
        watching = true;
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                for (Listener listener : LISTENERS) {
                    listener.onStateChanged(activity.getClass().getName());
                }
            }
        });
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    /**
     * Calls the listener once, when no Activity of the app is started any more
     */
    public static synchronized void start(final BackgroundListener listener) {
        stop();
        watcher = new ActivityCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
                if (started <= 0) {
                    stop();
                    listener.onBackground(System.currentTimeMillis());
                }
            }
        };
        ((Application) UpBaseSdk.getContext()).registerActivityLifecycleCallbacks(watcher);
    }

    public static synchronized void stop() {
        if (watcher != null) {
            ((Application) UpBaseSdk.getContext()).unregisterActivityLifecycleCallbacks(watcher);
            watcher = null;
        }
    }
}
