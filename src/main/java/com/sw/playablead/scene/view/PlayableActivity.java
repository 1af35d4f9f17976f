/*
 * Shows a playable ad full screen. It reads a PlayableAdModel from the intent, builds an
 * ExoScenePlayer and a SceneLayer, sizes the layer to the model's aspect settings, starts playback
 * and reports played, click, reward and close events to AdEventTracker. ActivityHandler, which is
 * handed to the SceneLayer, turns message codes into clicks, reward checks and finishing on the
 * main thread. onPause stops a running player and onResume restarts it; onDestroy, when a model
 * was loaded, sends the close events, restores system UI and orientation and releases player and
 * view.
 */
package com.sw.playablead.scene.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sw.playablead.business.AdEventTracker;
import com.sw.playablead.exoplayer2.f_2;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.sw.playablead.scene.player.ExoScenePlayer;
import com.sw.playablead.scene.player.ScenePlayer;
import com.up.ads.tool.Helper;

import java.lang.ref.WeakReference;

public final class PlayableActivity extends Activity {
    private ScenePlayer<f_2> player;
    private SceneLayer playableView;
    private PlayableAdModel adModel;
    /**
     * Requested orientation from before playback, restored in close.
     */
    private int originalOrientation;
    private int orientation;
    private boolean viewNeedsResume;
    /**
     * Set when onPause stopped a running player, so onResume starts it again once.
     */
    private boolean wasPlayingBeforePause;
    /**
     * System UI flags from before immersive mode, restored by exitImmersiveMode on KitKat and
     * later.
     */
    private int systemUiVisibility;

    private static final class ActivityHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity alive; it is set to
         * null after finishing so later messages are ignored.
         */
        private WeakReference<PlayableActivity> activityRef;

        private ActivityHandler(PlayableActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.activityRef == null) {
                return;
            }
            PlayableActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            // Code 4 sends a click event, 1 runs the reward check and then finishes, and 2
            // finishes without events.
            switch (msg.what) {
                case 4:
                    activity.sendClickEvent();
                    break;
                case 1:
                    Object value = msg.obj;
                    // Boolean.valueOf gives true only for the text true in any case; null or any
                    // other text means no reward.
                    boolean reward = value != null ? Boolean.valueOf(value.toString()) : false;
                    activity.handleBackPress(reward);
                    activity.finish();
                    this.activityRef.clear();
                    this.activityRef = null;
                    break;
                case 2:
                    activity.finish();
                    this.activityRef.clear();
                    this.activityRef = null;
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout();
        // setupLayout leaves adModel null when the bundle or model is missing, so playback is
        // skipped and the activity is already finishing.
        if (adModel != null) {
            startPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterImmersiveMode();
        playableView.setKeepScreenOn(true);
        if (wasPlayingBeforePause) {
            player.start();
            wasPlayingBeforePause = false;
        }
        if (viewNeedsResume) {
            playableView.resume();
            viewNeedsResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewNeedsResume = true;
        playableView.setKeepScreenOn(false);
        playableView.pause();
        // When the underlying player's check passes, the player is stopped and flagged so onResume
        // restarts it.
        if (player.getPlayer() != null && player.getPlayer().ae()) {
            player.stop();
            wasPlayingBeforePause = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adModel != null) {
            close();
        }
    }

    private void setupLayout() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        requestWindowFeature(1);
        Bundle bundle = getIntent().getBundleExtra("playableModelBundle");
        if (bundle == null || !bundle.containsKey("playableModel")) {
            finish();
            return;
        }
        adModel = bundle.getParcelable("playableModel");
        // The player is built before the view because SceneLayer takes it.
        player = new ExoScenePlayer(this, adModel);
        playableView = new SceneLayer(this, player, new ActivityHandler(this), adModel);
        orientation = adModel.orientation;

        RelativeLayout root = new RelativeLayout(this);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        root.addView(playableView);
        playableView.attachViews();

        // The cast expects RelativeLayout params once the view has been added to root.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playableView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int layoutWidth;
        int layoutHeight;

        // FIT_XY fills the screen. If the ad is portrait (orientation 1, the ActivityInfo portrait
        // value) but the screen is currently wider than tall, width and height are swapped to
        // match the orientation requested later.
        if (TextUtils.equals(adModel.previewUrl, "FIT_XY")) {
            if (orientation == 1 && screenWidth > screenHeight) {
                layoutWidth = screenHeight;
                layoutHeight = screenWidth;
            } else {
                layoutWidth = screenWidth;
                layoutHeight = screenHeight;
            }
        } else {
            float ratio;
            // The ratio is the target width over height: offset for portrait, its inverse
            // otherwise. The screen size is scaled by the model ratios and swapped when the
            // current screen shape does not match the target orientation.
            if (orientation == 1) {
                ratio = (float) adModel.offset;
                if (screenWidth <= screenHeight) {
                    screenWidth *= adModel.heightRatio;
                    screenHeight *= adModel.widthRatio;
                } else {
                    // The compound assignment narrows the scaled height to int, and temp with the
                    // reassignments swaps the scaled sides. Example with ratios of 1 on a
                    // 1920x1080 screen: the result is width 1080 and height 1920.
                    int temp = screenHeight *= adModel.heightRatio;
                    screenWidth *= adModel.widthRatio;
                    screenHeight = screenWidth;
                    screenWidth = temp;
                }
            } else {
                ratio = 1.0f / (float) adModel.offset;
                if (screenWidth > screenHeight) {
                    screenWidth *= adModel.heightRatio;
                    screenHeight *= adModel.widthRatio;
                } else {
                    int temp = screenHeight *= adModel.heightRatio;
                    screenWidth *= adModel.widthRatio;
                    screenHeight = screenWidth;
                    screenWidth = temp;
                }
            }
            float screenRatio = (float) screenWidth / screenHeight;
            // A target wider than the screen is limited by width, otherwise by height. Example: a
            // ratio of 0.5 on 1080x1920 gives a screen ratio of 0.5625, so the layout is 960x1920.
            if (ratio / screenRatio - 1.0f > 0.0f) {
                layoutWidth = screenWidth;
                layoutHeight = (int) (screenWidth / ratio);
            } else {
                layoutWidth = (int) (screenHeight * ratio);
                layoutHeight = screenHeight;
            }
        }

        layoutParams.width = layoutWidth;
        layoutParams.height = layoutHeight;
        playableView.setLayoutParams(layoutParams);
        // adType 1 gets a black backdrop around the centred layer; it is also the only type that
        // sends reward events.
        if (adModel.adType == 1) {
            root.setBackgroundResource(Helper.getResId(this, "color", "playable_ad_black"));
        }
        setContentView(root);
    }

    private void startPlayback() {
        player.prepare();
        player.start();
        enterImmersiveMode();
        playableView.setKeepScreenOn(true);
        originalOrientation = getRequestedOrientation();
        // Only the portrait and landscape values are forced; any other model orientation leaves
        // the current one in place.
        if (originalOrientation != orientation) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        sendPlayedEvent();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Before the end scene every key-up is consumed, so back cannot leave the ad. On the end
        // scene, back counts as rewarded before the default handling runs.
        if (playableView.isOnEndScene()) {
            if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
                handleBackPress(true);
            }
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    public void release() {
        player.release();
        playableView.setKeepScreenOn(false);
        if (playableView != null) {
            playableView.release();
        }
    }

    private void close() {
        sendCloseEvent();
        AdEventTracker.getInstance().onAdClosed(adModel.cacheFileName);
        exitImmersiveMode();
        setRequestedOrientation(originalOrientation);
        release();
    }

    private void enterImmersiveMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // The current flags are saved only when sticky immersive is not set, so a repeat call
            // from onResume does not overwrite the saved pre-immersive value with immersive flags.
            if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == 0) {
                systemUiVisibility = decorView.getSystemUiVisibility();
            }
            int flags = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flags);
        }
    }

    private void exitImmersiveMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    private void handleBackPress(boolean rewarded) {
        // Other ad types send neither event; an unrewarded close sends the no-reward event with a
        // fixed reason text.
        if (adModel.adType == 1) {
            if (rewarded) {
                sendRewardEvent();
            } else {
                sendNoRewardEvent("\u8bd5\u73a9\u65f6\u95f4\u4e0d\u591f!");
            }
        }
    }

    private void sendCloseEvent() {
        // Each event bundle carries the eventAction name and the model and is sent under the
        // model's trackingId.
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "com.sw.playablead.close");
        bundle.putParcelable("model", adModel);
        AdEventTracker.getInstance().sendEvent(this, adModel.trackingId, bundle);
    }

    private void sendRewardEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "com.sw.playablead.reward");
        bundle.putParcelable("model", adModel);
        AdEventTracker.getInstance().sendEvent(this, adModel.trackingId, bundle);
    }

    private void sendNoRewardEvent(String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "com.sw.playablead.noReward");
        bundle.putString("reason", reason);
        bundle.putParcelable("model", adModel);
        AdEventTracker.getInstance().sendEvent(this, adModel.trackingId, bundle);
    }

    private void sendPlayedEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "com.sw.playablead.played");
        bundle.putParcelable("model", adModel);
        AdEventTracker.getInstance().sendEvent(this, adModel.trackingId, bundle);
    }

    private void sendClickEvent() {
        // The status is interstitial on the end scene and playing otherwise.
        String status = playableView.isOnEndScene() ? "interstitial" : "playing";
        Bundle bundle = new Bundle();
        bundle.putString("eventAction", "com.sw.playablead.clicked");
        bundle.putString("status", status);
        bundle.putParcelable("model", adModel);
        AdEventTracker.getInstance().sendEvent(this, adModel.trackingId, bundle);
    }
}
