/*
 * Runs a playable ad inside a RelativeLayout that stacks the scene player's view, a container of
 * per-scene images and touch areas, an optional HTML end page, and close, mute and countdown
 * controls. attachViews builds the views, and the first pre-draw records the measured size, starts
 * the player and shows the start scene. After that, player callbacks and swipes on touch areas
 * move between scenes through showScene, which rebuilds the container and audio only when the
 * scene id changes. A countdown timer lowers counters on the ad model, reveals the close controls
 * and jumps to the end scene when it finishes. Exit, click and gesture-trace results leave through
 * the handler and the trackers; pause/resume stop and restart the timer and audio, and release
 * tears everything down.
 */
package com.sw.playablead.scene.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sw.playablead.business.AdEventTracker;
import com.sw.playablead.business.tracking.Logger;
import com.sw.playablead.business.tracking.TouchTrace;
import com.sw.playablead.business.tracking.TraceReporter;
import com.sw.playablead.exoplayer2.f_2;
import com.sw.playablead.http.request.AssetPreloader;
import com.sw.playablead.scene.models.BannerModel;
import com.sw.playablead.scene.models.DrawnModel;
import com.sw.playablead.scene.models.GestureModel;
import com.sw.playablead.scene.models.PlayableAdModel;
import com.sw.playablead.scene.models.SceneModel;
import com.sw.playablead.scene.models.TouchableAreaModel;
import com.sw.playablead.scene.player.PlayerListener;
import com.sw.playablead.scene.player.ScenePlayer;
import com.up.ads.tool.Helper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the layer view, its own pre-draw listener and the player's listener; the pre-draw hook
 * starts playback once sizes are known, and the player callbacks drive scene changes.
 */
final class SceneLayer extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener, PlayerListener {
    private PlayableAdModel adModel;
    /**
     * bgmPlayer plays the ad's audio file while a scene marked skippable is shown; sfxPlayer is
     * recreated for every scene from that scene's clickUrl file. Either stays null when its file
     * is missing or empty.
     */
    private MediaPlayer bgmPlayer, sfxPlayer;
    /**
     * Created on the start scene or on resume; release() cancels it but leaves the field set,
     * which handleAdEvents reads as a countdown that has already run when the start scene is shown
     * again.
     */
    private AdCountdownTimer countdownTimer;
    /**
     * Banner views added directly to this layer rather than to sceneContainer, so clearSceneViews
     * does not remove them; built on the first scene and shown only while the current scene is
     * looping.
     */
    private List<View> overlayViews;
    private Handler handler;
    /**
     * Each dialog is inflated on first use, added over everything else, and afterwards only
     * switched between visible and gone.
     */
    private View infoDialogView, exitDialogView;
    /**
     * Holds the current scene's drawn images and touch areas; it is emptied and refilled on every
     * scene change.
     */
    private RelativeLayout sceneContainer;
    private TextView closeArea;
    private ImageView closeIcon, muteButton;
    private volatile ScenePlayer<f_2> scenePlayer;
    private WebView webView;
    private TextView countdownText;

    /**
     * Becomes true once the end scene is shown and travels as the payload of the exit message.
     */
    private boolean adClicked;
    /**
     * Guards the one-time click tracking, preloads and handler message in openClickUrl; later
     * clicks still open the link.
     */
    private boolean clickTracked;
    /**
     * Guards the one-time end-scene event; while it is false, an early interstitial close shows
     * the exit dialog instead of exiting.
     */
    private boolean eventSent;
    /**
     * Lets exit() run at most once even if close is tapped repeatedly.
     */
    private boolean exited;
    /**
     * Records that the exit dialog stopped a playing scene player, so cancel restarts it only in
     * that case.
     */
    private boolean pausedByExit;

    /**
     * currentVolume mirrors the music stream volume read in updateMuteIcon; savedVolume is the
     * level restored on unmute; mutedHere is true only while this layer's own toggle left the
     * stream at zero, which makes release() restore savedVolume.
     */
    private int currentVolume;
    private int savedVolume;
    private boolean mutedHere;
    /**
     * Zero until the first pre-draw; every drawn view and touch area is sized and placed as a
     * fraction of these.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * The scene being shown; showScene compares its zIndex to skip redundant rebuilds, and
     * applySceneAction reads its sceneType before it is replaced.
     */
    private SceneModel currentScene;
    /**
     * Bitmaps here are recycled on every scene change and on release, and the list is then
     * cleared.
     */
    private ArrayList<WeakReference<Bitmap>> bitmapRefs = new ArrayList<>();

    /**
     * Collects gestures from the start scene onward; recreated on each start-scene entry and set
     * to null once reported.
     */
    private TouchTrace touchTrace;
    /**
     * Set at the first pre-draw; handleClose uses it to work out how many seconds the ad has been
     * shown.
     */
    private long startTime;


    /**
     * The caller supplies a player, a handler that receives result messages, and the ad model; no
     * views are built until attachViews().
     */
    public SceneLayer(Context context, ScenePlayer<f_2> player, Handler handler, PlayableAdModel model) {
        super(context);
        adModel = model;
        // The id matters: when adType is not 1 the controls are placed in the parent with
        // ALIGN_RIGHT, ALIGN_LEFT and ABOVE rules relative to this id.
        setId(Helper.getResId(context, "id", "playable_scene_layer"));

        this.handler = handler;
        scenePlayer = player;
        // Added to the layer in attachViews after the player view, so scene images and touch areas
        // draw over the video.
        sceneContainer = new RelativeLayout(context);
    }

    /**
     * When adType is not 1, this layer must already have a RelativeLayout parent, because the
     * controls are then added to getParent(). Order matters: the web view goes in first so the
     * player view sits above it, setupCloseButton must run before setupCountdownText, which places
     * the countdown through the close icon's layout params, and the pre-draw listener is
     * registered last so startup runs only after everything is attached.
     */
    public void attachViews() {
        loadHtmlViews(getContext());
        attachScenePlayer();
        addView(sceneContainer);
        setupCloseButton(getContext());
        setupMuteButton(getContext());
        setupCountdownText(getContext());
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Cancels the countdown outright; resume() builds a new timer from the seconds left in
     * adModel.width rather than continuing this one. Audio errors are ignored.
     */
    public void pause() {
        if (countdownTimer != null) {
            countdownTimer.release();
        }
        try {
            if (bgmPlayer != null)
                bgmPlayer.pause();
            if (sfxPlayer != null)
                sfxPlayer.pause();
        } catch (Throwable e) {
        }
    }

    /**
     * Restarts the countdown only when seconds remain, and the end scene zeroes adModel.width, so
     * nothing restarts after it. Example: paused with width 3, resume schedules a 3000 ms timer
     * that ticks each second.
     */
    public void resume() {
        if (adModel.width > 0) {
            countdownTimer = new AdCountdownTimer(this, adModel.width * 1000, 1000);
            countdownTimer.start();
        }
        if (scenePlayer == null)
            return;

        try {
            if (bgmPlayer != null) {
                // Background music resumes only on scenes marked skippable, matching
                // updateVideoPlayback.
                if (currentScene.skippable) {
                    bgmPlayer.start();
                }
            }
            if (sfxPlayer != null)
                sfxPlayer.start();
        } catch (Throwable e) {
        }
    }

    /**
     * Tears down in order: remove the pre-draw listener so startup cannot rerun, cancel the timer,
     * drop scene views and bitmaps, release both media players, restore the music volume if this
     * layer muted it, then stop and drop the scene player.
     */
    public void release() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        if (countdownTimer != null) {
            countdownTimer.release();
        }
        clearSceneViews();
        recycleBitmaps();
        releaseMediaPlayers();
        if (mutedHere) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        if (scenePlayer != null) {
            scenePlayer.stop();
            scenePlayer = null;
        }
    }

    /**
     * A view can have only one parent, so the player view is detached from any earlier parent
     * before it is added here and centered; addView runs first so getLayoutParams returns
     * RelativeLayout params.
     */
    private void attachScenePlayer() {
        if (scenePlayer.getView() != null && scenePlayer.getView().getParent() != null)
            ((ViewGroup) scenePlayer.getView().getParent()).removeView(scenePlayer.getView());
        addView(scenePlayer.getView());

        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) scenePlayer.getView().getLayoutParams());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        scenePlayer.getView().setLayoutParams(params);
    }

    /**
     * For adType 1 the button sits inside the layer at the bottom left; otherwise it goes into the
     * parent just above this layer's left edge. Its icon reflects the current stream volume right
     * away.
     */
    private void setupMuteButton(final Context context) {
        muteButton = new ImageView(context);
        muteButton.setImageResource(Helper.getResId(context, "drawable", "playable_ad_mute"));
        muteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams params;
        if (adModel.adType == 1) {
            addView(muteButton);
            params = ((RelativeLayout.LayoutParams) muteButton.getLayoutParams());
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            int margin = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_12dp"));
            params.setMargins(0, margin, margin, 0);
        } else {
            ((ViewGroup) getParent()).addView(muteButton);
            params = ((RelativeLayout.LayoutParams) muteButton.getLayoutParams());
            params.addRule(ALIGN_LEFT, getId());
            params.addRule(ABOVE, getId());
            int bottom = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_10dp"));
            params.setMargins(0, 0, 0, bottom);
        }
        params.width = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_scene_close_btn_width"));
        params.height = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_scene_close_btn_height"));
        muteButton.setLayoutParams(params);

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMute(context);
            }
        });
        updateMuteIcon(context);
    }

    /**
     * closeArea is a separate, larger tap target placed in the same corner as the icon, and only
     * closeArea has the click listener. Both start hidden and appear when the countdown reaches
     * zero or when the start scene is entered again.
     */
    private void setupCloseButton(final Context context) {
        closeIcon = new ImageView(context);
        closeArea = new TextView(context);

        RelativeLayout.LayoutParams iconParams, areaParams;

        if (adModel.adType == 1) {
            addView(closeIcon);
            addView(closeArea);
            areaParams = ((RelativeLayout.LayoutParams) closeArea.getLayoutParams());
            iconParams = ((RelativeLayout.LayoutParams) closeIcon.getLayoutParams());
            iconParams.addRule(ALIGN_PARENT_RIGHT);
            areaParams.addRule(ALIGN_PARENT_RIGHT);
        } else {
            ((RelativeLayout) getParent()).addView(closeIcon);
            ((RelativeLayout) getParent()).addView(closeArea);
            iconParams = ((RelativeLayout.LayoutParams) closeIcon.getLayoutParams());
            areaParams = ((RelativeLayout.LayoutParams) closeArea.getLayoutParams());
            areaParams.addRule(ALIGN_RIGHT, getId());
            areaParams.addRule(ABOVE, getId());
            iconParams.addRule(ALIGN_RIGHT, getId());
            iconParams.addRule(ABOVE, getId());
            int bottom = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_10dp"));
            iconParams.setMargins(0, 0, 0, bottom);
        }
        iconParams.width = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_scene_close_btn_width"));
        iconParams.height = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_scene_close_btn_height"));
        areaParams.width = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_scene_close_area_width"));
        areaParams.height = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_scene_close_area_height"));
        closeIcon.setImageResource(Helper.getResId(context, "drawable", "playable_ad_close"));
        closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeIcon.setLayoutParams(iconParams);
        closeArea.setLayoutParams(areaParams);

        closeArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClose();
            }
        });

        closeArea.setVisibility(GONE);
        closeIcon.setVisibility(GONE);
    }

    /**
     * The countdown text sits in the close icon's corner; it is hidden when the countdown reaches
     * zero and on the end scene.
     */
    private void setupCountdownText(final Context context) {
        countdownText = new TextView(context);
        RelativeLayout.LayoutParams params;
        if (adModel.adType == 1) {
            countdownText.setBackgroundResource(Helper.getResId(context, "drawable", "playable_ad_only_circle"));
            addView(countdownText);
            params = ((RelativeLayout.LayoutParams) closeIcon.getLayoutParams());
            params.addRule(ALIGN_PARENT_RIGHT);
        } else {
            ((RelativeLayout) getParent()).addView(countdownText);
            params = ((RelativeLayout.LayoutParams) closeIcon.getLayoutParams());
            params.addRule(ALIGN_RIGHT, getId());
            params.addRule(ABOVE, getId());
            int bottom = context.getResources().getDimensionPixelOffset(Helper.getResId(context, "dimen", "playable_ad_10dp"));
            params.setMargins(0, 0, 0, bottom);
        }
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countdownText.setTextColor(ContextCompat.getColor(context, Helper.getResId(context, "color", "playable_ad_white")));
        countdownText.setGravity(Gravity.CENTER);
        countdownText.setLayoutParams(params);
    }

    /**
     * Swaps between zero and the saved level. Example: at volume 7 a tap stores 7 and sets 0; the
     * next tap sets 7 again. updateMuteIcon then reads the real stream volume back into
     * currentVolume.
     */
    private void toggleMute(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (currentVolume == 0) {
            currentVolume = savedVolume;
        } else {
            savedVolume = currentVolume;
            currentVolume = 0;
        }
        mutedHere = currentVolume == 0;
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        updateMuteIcon(context);
    }

    private void updateMuteIcon(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // If the stream is already silent and nothing was saved, 5 becomes the level to restore,
        // so the first unmute is audible.
        if (savedVolume == 0 && manager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
            savedVolume = 5;
        currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume == 0) {
            muteButton.setImageResource(Helper.getResId(context, "drawable", "playable_ad_mute"));
        } else {
            muteButton.setImageResource(Helper.getResId(context, "drawable", "playable_ad_soundon"));
        }
    }

    /**
     * The context must be an Activity, since the layout is inflated through its inflater. The
     * dialog is built once; later calls only make it visible again.
     */
    private void showInfoDialog(final Context context) {
        if (infoDialogView == null) {
            infoDialogView = ((Activity) context).
                    getLayoutInflater().
                    inflate(Helper.getResId(context, "layout", "playable_ad_info_layout"), null);
            View btn = infoDialogView.findViewById(Helper.getResId(context, "id", "confirm"));
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoDialogView.setVisibility(GONE);
                }
            });
            TextView tv = infoDialogView.findViewById(Helper.getResId(context, "id", "content"));

            // The text is colored in three spans: black before the link phrase, blue for the
            // phrase and black after it. Example: for a 40-character text whose phrase starts at
            // 20, the spans cover 0–20, 20–34 and 34–40.
            String total = tv.getText().toString();
            String link = "Privacy Policy";
            int start = total.indexOf(link);
            SpannableString ss = new SpannableString(tv.getText());
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, Helper.getResId(context, "color", "playable_ad_black"))), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, Helper.getResId(context, "color", "playable_ad_black"))), start + link.length(), total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(ss);
            // Tapping anywhere in the text opens the policy page, and only if some activity can
            // handle the view intent.
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("http://www.adprovider.example/policy");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(uri);
                    if (i.resolveActivity(context.getPackageManager()) != null)
                        context.startActivity(i);
                }
            });
            infoDialogView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(infoDialogView);
        } else {
            infoDialogView.setVisibility(VISIBLE);
        }
    }

    /**
     * Stops a playing scene player and pauses the timer and audio before showing the dialog.
     * Cancel undoes exactly that and hides the dialog; close ends the ad through exit().
     */
    private void showExitDialog(final Context context) {
        if (scenePlayer.isPlaying()) {
            pausedByExit = true;
            scenePlayer.stop();
        }
        pause();
        if (exitDialogView == null) {
            exitDialogView = ((Activity) context).
                    getLayoutInflater().
                    inflate(Helper.getResId(context, "layout", "playable_ad_exit_layout"), null);
            View btn = exitDialogView.findViewById(Helper.getResId(context, "id", "cancel"));
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Restarts only what the dialog stopped, so a player that was already idle
                    // stays idle.
                    if (pausedByExit) {
                        scenePlayer.start();
                        pausedByExit = false;
                    }
                    SceneLayer.this.resume();
                    exitDialogView.setVisibility(GONE);
                }
            });
            btn = exitDialogView.findViewById(Helper.getResId(context, "id", "close"));
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    exit(adModel.adType);
                }
            });
            exitDialogView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(exitDialogView);
        } else {
            exitDialogView.setVisibility(VISIBLE);
        }
    }

    /**
     * Banner items are added to this layer itself rather than to sceneContainer and are kept in
     * overlayViews; with no banner the list stays empty, so later visibility passes do nothing.
     */
    private void buildOverlays() {
        overlayViews = new ArrayList<>();
        BannerModel bannerModel = adModel.banner;
        if (bannerModel == null)
            return;

        if (bannerModel.drawnItems != null) {
            for (int i = 0; i < bannerModel.drawnItems.size(); i++) {
                View view = addDrawnView(this, bannerModel.drawnItems.get(i));
                view.setVisibility(VISIBLE);
                overlayViews.add(view);
            }
        }
        if (bannerModel.touchableAreas != null) {
            for (int i = 0; i < bannerModel.touchableAreas.size(); i++) {
                View view = addTouchArea(this, bannerModel.touchableAreas.get(i));
                view.setVisibility(VISIBLE);
                overlayViews.add(view);
            }
        }
    }

    /**
     * Only bitmaps that are still reachable and not yet recycled are freed; cleared weak
     * references are skipped.
     */
    private void recycleBitmaps() {
        for (int i = 0; i < bitmapRefs.size(); i++) {
            WeakReference<Bitmap> bitmapRef = bitmapRefs.get(i);
            if (bitmapRef != null && bitmapRef.get() != null) {
                Bitmap bitmap = bitmapRef.get();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        bitmapRefs.clear();
    }

    /**
     * The switch reads the scene being left, not the new one: leaving a scene of type -1 opens the
     * click link and type -2 runs the close logic, and the new scene is shown in every case.
     */
    private void applySceneAction(SceneModel scene) {
        switch (currentScene.sceneType) {
            case -1:
                openClickUrl(getContext());
                break;
            case -2:
                handleClose();
                break;
        }
        showScene(scene);
    }

    /**
     * Scenes are matched by zIndex; the first match is returned, or null.
     */
    private SceneModel findSceneById(int id) {
        SceneModel scene;
        for (int i = 0; i < adModel.scenes.size(); i++) {
            scene = adModel.scenes.get(i);
            if (scene.zIndex == id)
                return scene;
        }
        return null;
    }

    /**
     * Rebuilds only when the scene id changes, so repeated callbacks for the same scene are
     * ignored; any error during the rebuild is swallowed, leaving the scene partly built.
     */
    private void showScene(SceneModel scene) {
        if (scene == null)
            return;
        try {
            if (currentScene == null || currentScene.zIndex != scene.zIndex) {
                currentScene = scene;
                showScenePlayer();
                // Runs before the views are rebuilt, so on the end scene the player is stopped and
                // the controls are hidden first.
                handleAdEvents();

                // Old images are released and the container is emptied before the new scene's
                // views are added.
                recycleBitmaps();
                clearSceneViews();
                restartSfx();
                updateVideoPlayback();

                // Drawn images are added before touch areas, so touch areas sit on top and get
                // touches first.
                addDrawnViews(sceneContainer);
                addOverlayViews(sceneContainer);
                updateOverlayVisibility();

                // These controls were added before the scene views, so they are raised again to
                // stay on top.
                muteButton.bringToFront();
                closeIcon.bringToFront();
                countdownText.bringToFront();
            }
        } catch (Throwable e) {
        }
    }

    private void showScenePlayer() {
        scenePlayer.getView().setVisibility(VISIBLE);
    }

    /**
     * The first entry into the start scene starts a countdown of adModel.height seconds; on later
     * entries the timer field is already set, so close shows at once. Each entry starts a new
     * gesture trace. Entering the end scene marks the ad as clicked, fires the end-scene event
     * once, zeroes both countdown counters so resume starts no timer, hides the countdown, stops
     * the player and reports the trace.
     */
    private void handleAdEvents() {
        if (isStartScene(currentScene)) {
            if (countdownTimer == null) {
                countdownTimer = new AdCountdownTimer(this, adModel.height * 1000, 1000);
                countdownTimer.start();
            } else {
                closeIcon.setVisibility(VISIBLE);
                closeArea.setVisibility(VISIBLE);
            }
            touchTrace = new TouchTrace(adModel.description);
        }
        if (isEndScene(currentScene)) {
            adClicked = true;
            if (!eventSent) {
                eventSent = true;
                AdEventTracker.getInstance().onEndSceneShown(getContext(), adModel);
            }
            if (countdownTimer != null) {
                adModel.height = 0;
                adModel.width = 0;
                countdownTimer.release();
            }
            if (adModel.adType == 1) {
                closeIcon.setVisibility(GONE);
                closeArea.setVisibility(GONE);
            }
            countdownText.setVisibility(GONE);
            if (scenePlayer != null) {
                scenePlayer.stop();
            }
            sendTouchTrace();
        }
    }

    /**
     * Handles only the background music: a skippable scene creates the player on first use,
     * looping when loopCount is 1, or restarts it; any other scene pauses it.
     */
    private void updateVideoPlayback() {
        try {
            if (currentScene.skippable) {
                if (bgmPlayer == null) {
                    bgmPlayer = createMediaPlayer(adModel.audio.url, adModel.audio.loopCount == 1);
                } else {
                    if (!bgmPlayer.isPlaying())
                        bgmPlayer.start();
                }
            } else {
                if (bgmPlayer != null && bgmPlayer.isPlaying())
                    bgmPlayer.pause();
            }
        } catch (Throwable e) {
        }
    }

    private void releaseMediaPlayers() {
        if (bgmPlayer != null) {
            bgmPlayer.release();
        }
        try {
            if (sfxPlayer != null) {
                sfxPlayer.release();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The previous scene's effect is stopped and released before a new one is created, so at most
     * one effect player exists; a scene with no file leaves sfxPlayer null.
     */
    private void restartSfx() {
        if (sfxPlayer != null) {
            try {
                if (sfxPlayer.isPlaying()) {
                    sfxPlayer.stop();
                }
                sfxPlayer.release();
            } catch (Throwable e) {
            }
        }
        sfxPlayer = createMediaPlayer(currentScene.clickUrl, currentScene.autoClose);
    }

    /**
     * Files are resolved under adModel.localFilePath, and a missing or zero-length file yields
     * null. Playback starts at once and loops when asked; setup errors are printed and the player
     * is still returned.
     */
    private MediaPlayer createMediaPlayer(String name, boolean loop) {
        if (!TextUtils.isEmpty(name)) {
            String localPath = adModel.localFilePath + File.separator + name;
            File sfx = new File(localPath);
            if (sfx.exists() && sfx.length() > 0) {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(localPath);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.prepare();
                    player.setLooping(loop);
                    player.start();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return player;
            }
        }
        return null;
    }

    /**
     * Children are removed from the end so the indices still to visit stay valid; bitmaps and
     * touch listeners are dropped first so the removed views hold nothing.
     */
    private void clearSceneViews() {
        if (sceneContainer != null) {
            for (int i = sceneContainer.getChildCount() - 1; i >= 0; i--) {
                View child = sceneContainer.getChildAt(i);
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageBitmap(null);
                }
                child.setOnTouchListener(null);
                ((ViewGroup) child.getParent()).removeView(child);
            }
            sceneContainer.removeAllViews();
        }
    }

    /**
     * Overlays are built on first use and are then shown only on scenes whose looping flag is set.
     */
    private void updateOverlayVisibility() {
        if (overlayViews == null)
            buildOverlays();
        for (int i = 0; i < overlayViews.size(); i++) {
            View overlay = overlayViews.get(i);
            if (currentScene.looping) {
                overlay.setVisibility(VISIBLE);
            } else {
                overlay.setVisibility(GONE);
            }
        }
    }

    private void addDrawnViews(ViewGroup parent) {
        if (currentScene.drawnItems != null) {
            for (int i = 0; i < currentScene.drawnItems.size(); i++) {
                addDrawnView(parent, currentScene.drawnItems.get(i));
            }
        }
    }

    private void addOverlayViews(ViewGroup parent) {
        if (currentScene.touchableAreas != null) {
            for (int i = 0; i < currentScene.touchableAreas.size(); i++) {
                addTouchArea(parent, currentScene.touchableAreas.get(i));
            }
        }
    }

    /**
     * Model sizes and positions are fractions of the measured layer size, truncated to whole
     * pixels. Example: on a 1080×1920 layer, width 0.5 and x 0.25 give a view 540 px wide at a
     * left margin of 270. An html item reuses the web view already attached to this layer and
     * hides the player view; any other item adds a new image view to parent.
     */
    private View addDrawnView(ViewGroup parent, DrawnModel dm) {
        int width = (int) (viewWidth * dm.width);
        int height = (int) (viewHeight * dm.height);
        int x = (int) (viewWidth * dm.x);
        int y = (int) (viewHeight * dm.y);
        View drawnView;
        // The web view is used only if it is attached, which loadHtmlViews does only when its file
        // exists; otherwise the item falls back to an image view.
        if (TextUtils.equals(dm.type, "html") && webView != null && webView.getParent() != null) {
            scenePlayer.getView().setVisibility(GONE);
            drawnView = webView;
        } else {
            drawnView = createImageView(getContext(), dm);
            if (parent != null)
                parent.addView(drawnView);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) drawnView.getLayoutParams();
        params.width = width;
        params.height = height;
        params.setMargins(x, y, 0, 0);
        drawnView.setLayoutParams(params);

        return drawnView;
    }

    /**
     * RGB_565 uses two bytes per pixel and drops alpha. scaleType 2 fits the image inside the
     * view, and any other value stretches it. A missing or undecodable file gives an empty view.
     */
    private ImageView createImageView(Context context, DrawnModel drawn) {
        ImageView drawnView = new ImageView(context);
        if (!TextUtils.isEmpty(drawn.name)) {
            String path = adModel.localFilePath + File.separator + drawn.name;
            if (!TextUtils.isEmpty(path)) {
                try {
                    File file = new File(path);
                    if (file.exists() && !file.isDirectory()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inDither = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        if (bitmap != null) {
                            if (drawn.scaleType == 2) {
                                drawnView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            } else {
                                drawnView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            drawnView.setImageBitmap(bitmap);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
        return drawnView;
    }

    /**
     * Looks only at the end scene's drawn items; each html item creates a web view that loads the
     * local file and is added below the player view. If several items are html, the field keeps
     * the last one.
     */
    private void loadHtmlViews(final Context context) {
        SceneModel endScene = findEndScene();
        if (endScene == null)
            return;
        List<DrawnModel> drawnItems = endScene.drawnItems;
        for (int i = 0; i < drawnItems.size(); i++) {
            DrawnModel drawn = drawnItems.get(i);
            if (TextUtils.equals("html", drawn.type)) {
                webView = new WebView(context);
                // Every URL load is blocked; only the fixed click URL does anything, and it opens
                // the ad's click link.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (TextUtils.equals(url, "sw://playablead/click")) {
                            openClickUrl(context);
                        }
                        return true;
                    }
                });

                String path = adModel.localFilePath + File.separator + drawn.name;
                File file = new File(path);
                if (file.exists() && !file.isDirectory()) {
                    webView.loadUrl("file:///" + path);
                    webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    addView(webView);
                }
            }
        }
    }

    /**
     * Sized and placed like drawn views; each touch area is an empty image view whose swipes are
     * matched against the area's gesture list by type, where the first match wins and an unmatched
     * swipe returns false.
     */
    private View addTouchArea(ViewGroup parent, TouchableAreaModel tm) {
        int width = (int) (viewWidth * tm.width);
        int height = (int) (viewHeight * tm.height);
        int x = (int) (viewWidth * tm.x);
        int y = (int) (viewHeight * tm.y);

        ImageView touchView = new ImageView(getContext());
        if (parent != null)
            parent.addView(touchView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchView.getLayoutParams();

        params.width = width;
        params.height = height;
        params.setMargins(x, y, 0, 0);
        touchView.setLayoutParams(params);
        final List<GestureModel> gestures = tm.gestures;
        // Asks the container and its ancestors not to intercept touches, so swipes reach this
        // view's listener.
        touchView.getParent().requestDisallowInterceptTouchEvent(true);
        touchView.setOnTouchListener(new SwipeTouchListener(getContext(), new GestureCallback() {
            @Override
            public boolean onSwipe(int type) {
                if (gestures != null && gestures.size() > 0) {
                    for (int i = 0; i < gestures.size(); i++) {
                        GestureModel gesture = gestures.get(i);
                        if (type == gesture.type) {
                            return handleGesture(gesture);
                        }
                    }
                }
                return false;
            }

            @Override
            public void onGesture(float sx, float sy, float ex, float ey, int direction, int type, boolean success) {
                // Each gesture is logged with the current scene's id, its coordinates and
                // direction, and success as 1 or 0.
                if (touchTrace != null)
                    touchTrace.addAction(currentScene.zIndex, sx, sy, ex, ey, direction, type, success ? 1 : 0);
            }
        }));
        return touchView;
    }

    /**
     * Only adType 1 measures how long the ad has been shown; for other types intervalTime stays 0.
     * Example: adType 1, shown 3 s ago, duration 5: 3 < 5 and no end-scene event yet, so the exit
     * dialog appears; at 6 s it exits directly.
     */
    private void handleClose() {
        boolean isInterstitialAdType = false;
        int intervalTime = 0;
        if (adModel.adType == 1 && null != currentScene) {
            isInterstitialAdType = true;
            long passedTime = SystemClock.elapsedRealtime() - startTime;
            intervalTime = (int) (passedTime / 1000);
        }
        boolean closeDuration = intervalTime >= adModel.duration;

        // an interstitial closed too early, before the end scene, asks for confirmation first
        if (isInterstitialAdType && !eventSent && !closeDuration) {
            showExitDialog(getContext());
        } else {
            exit(adModel.adType);
        }
    }

    /**
     * Negative directions are commands: -3 does nothing, -1 opens the click link, -4 shows the
     * info dialog and -2 runs close. Any other value is the zIndex of the target scene.
     */
    private boolean handleGesture(GestureModel gesture) {
        switch (gesture.direction) {
            case -3:
                return true;
            case -1:
                openClickUrl(getContext());
                return false;
            case -4:
                showInfoDialog(getContext());
                return false;
            case -2:
                handleClose();
                return true;
        }
        // Example: with scenes of zIndex 1, 2 and -5, direction 2 gives index 1, so the player
        // seeks to 1, unless the current scene has sceneType -3 and autoClose false, in which case
        // it just starts playback. Going to the first scene also restarts a stopped player and
        // reports a replay. The value passed to seekTo is a list index.
        try {
            scenePlayer.leaveScene(currentScene.zIndex);
            SceneModel selectedScene = findSceneById(gesture.direction);
            if (selectedScene != null) {
                if (selectedScene.zIndex == adModel.scenes.get(0).zIndex) {
                    if (scenePlayer != null && !scenePlayer.isPlaying())
                        scenePlayer.start();
                    AdEventTracker.getInstance().onReplay(getContext(), adModel);
                }
                int transTo = indexOfScene(gesture.direction);
                if (transTo == 0) {
                    scenePlayer.seekTo(transTo);
                } else if (transTo > 0) {
                    if (currentScene.sceneType == -3 && !currentScene.autoClose) {
                        scenePlayer.start();
                    } else {
                        scenePlayer.seekTo(transTo);
                    }
                }
            }
        } catch (Throwable ex) {

        }
        return true;
    }

    /**
     * Does nothing when no developer link is set. The first call preloads the fallback URLs,
     * reports either an end-scene click or a normal click and sends message 4 to the handler;
     * every call then opens the link if some activity can handle it.
     */
    private void openClickUrl(Context context) {
        try {
            if (!TextUtils.isEmpty(adModel.developer)) {
                if (!clickTracked) {
                    clickTracked = true;
                    int size = adModel.fallbackUrls != null ? adModel.fallbackUrls.size() : 0;
                    String url;
                    for (int i = 0; i < size; i++) {
                        url = adModel.fallbackUrls.get(i);
                        AssetPreloader.getInstance().load(url);
                    }
                    if (isEndScene(currentScene)) {
                        AdEventTracker.getInstance().onEndSceneClick(context, adModel);
                    } else {
                        AdEventTracker.getInstance().onClick(context, adModel);
                    }
                    handler.obtainMessage(4).sendToTarget();
                }
                Uri uri = Uri.parse(adModel.developer);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                if (intent.resolveActivity(context.getPackageManager()) != null)
                    context.startActivity(intent);
            }
        } catch (Throwable e) {
        }
    }

    private void refreshScene() {
        showScene(findEndScene());
    }

    /**
     * Scans in list order and returns the first end scene, or null; loadHtmlViews, refreshScene
     * and onSceneRefresh rely on it.
     */
    private SceneModel findEndScene() {
        SceneModel scene;
        for (int i = 0; i < adModel.scenes.size(); i++) {
            scene = adModel.scenes.get(i);
            if (isEndScene(scene))
                return scene;
        }
        return null;
    }

    /**
     * Scans in list order and returns the first start scene, or null, in which case showScene does
     * nothing.
     */
    private SceneModel findStartScene() {
        SceneModel scene;
        for (int i = 0; i < adModel.scenes.size(); i++) {
            scene = adModel.scenes.get(i);
            if (isStartScene(scene))
                return scene;
        }
        return null;
    }

    /**
     * Returns the list position of the scene with this zIndex, or -1; handleGesture passes it to
     * seekTo.
     */
    private int indexOfScene(int zIndex) {
        for (int i = 0; i < adModel.scenes.size(); i++) {
            SceneModel model = adModel.scenes.get(i);
            if (model.zIndex == zIndex)
                return i;
        }
        return -1;
    }

    // the start scene has id 1, the end scene id -5
    boolean isStartScene(SceneModel scene) {
        return scene != null && scene.zIndex == 1;
    }

    boolean isEndScene(SceneModel scene) {
        return scene != null && scene.zIndex == -5;
    }

    /**
     * Applies the isEndScene test to the scene currently shown.
     */
    boolean isOnEndScene() {
        return currentScene != null && currentScene.zIndex == -5;
    }


    /**
     * Sends message 1 for adType 1 and message 2 otherwise, with adClicked as the payload, then
     * reports the trace; the exited flag stops a second close from sending again.
     */
    private void exit(int adType) {
        if (!exited) {
            exited = true;
            if (adType == 1) {
                handler.obtainMessage(1, Boolean.valueOf(adClicked)).sendToTarget();
            } else {
                handler.obtainMessage(2, Boolean.valueOf(adClicked)).sendToTarget();
            }
            sendTouchTrace();
        }
    }

    /**
     * Setting the trace to null after reporting keeps exit() and the end scene from reporting the
     * same trace twice.
     */
    private void sendTouchTrace() {
        if (touchTrace != null) {
            Logger.log("call traceTouchActions().... ", true);
            TraceReporter.report(getContext(), adModel.templateType, touchTrace.toString(), adModel.sourceTag);
            touchTrace = null;
        }
    }

    /**
     * Scene changes from the player go through applySceneAction, so the outgoing scene's action
     * runs first.
     */
    @Override
    public void onSceneChanged(SceneModel model) {
        applySceneAction(model);
    }

    /**
     * A refresh shows the end scene; showScene ignores it if that scene is already current.
     */
    @Override
    public void onSceneRefresh() {
        showScene(findEndScene());
    }

    /**
     * Startup runs while either size is still zero: it records the start time, stores the measured
     * size, hooks up and starts the player, shows the start scene and preloads the backup URLs.
     * Returning true lets every frame draw; the block runs again on later frames as long as either
     * measured size stays zero.
     */
    @Override
    public boolean onPreDraw() {
        if ((viewWidth == 0 || viewHeight == 0)) {
            startTime = SystemClock.elapsedRealtime();
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            scenePlayer.setListener(this);
            scenePlayer.start();
            showScene(findStartScene());
            if (adModel.backupUrls != null && adModel.backupUrls.size() > 0) {
                for (int i = 0; i < adModel.backupUrls.size(); i++) {
                    String url = adModel.backupUrls.get(i);
                    AssetPreloader.getInstance().load(url);
                }
            }
        }
        return true;
    }

    /**
     * Holds the layer weakly so a running timer does not keep a released layer alive; onTick and
     * onFinish do nothing once the reference is cleared or collected.
     */
    private static final class AdCountdownTimer extends CountDownTimer {
        WeakReference<SceneLayer> sceneRef;

        AdCountdownTimer(SceneLayer layer, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            sceneRef = new WeakReference<SceneLayer>(layer);
        }

        /**
         * Each tick lowers both adModel.width and adModel.height by one and shows width. Example:
         * from width 5, ticks show 4, 3, 2 and so on; if width reaches 0, the countdown text is
         * hidden and the close controls appear.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (sceneRef != null) {
                SceneLayer layer = sceneRef.get();
                if (layer != null) {
                    layer.adModel.width--;
                    layer.adModel.height--;
                    layer.countdownText.setText(String.valueOf(sceneRef.get().adModel.width));
                    if (layer.adModel.width == 0) {
                        layer.countdownText.setVisibility(GONE);
                        layer.closeIcon.setVisibility(VISIBLE);
                        layer.closeArea.setVisibility(VISIBLE);
                    }
                }
            }
        }

        /**
         * When the full time runs out, the layer jumps to the end scene.
         */
        @Override
        public void onFinish() {
            if (sceneRef != null) {
                SceneLayer layer = sceneRef.get();
                if (layer != null) {
                    layer.refreshScene();
                }
            }
        }

        /**
         * Cancels pending ticks and drops the layer reference, so the timer holds nothing after
         * release.
         */
        public void release() {
            cancel();
            if (sceneRef != null) {
                sceneRef.clear();
                sceneRef = null;
            }
        }
    }
}
