/*
 * Stand-in for the Oneway SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with plain
 * behaviour: a load answers on the main looper, a show plays through opened and closed.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class OWRewardedAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OWRewardedAdListener listener;
    private static boolean ready;

    /** Starts caching an ad. */
    public static void init(OWRewardedAdListener adListener) {
        listener = adListener;
        cache();
    }

    private static void cache() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (OnewaySdk.isConfigured() && !OnewaySdk.publishId().isEmpty()) {
                    ready = true;
                    listener.onAdReady();
                } else {
                    listener.onSdkError(OnewaySdkError.NOT_CONFIGURED, "rewarded");
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        listener.onAdShow("rewarded");
        listener.onAdClose("rewarded", OnewayAdCloseType.COMPLETED);
    }
}
