/*
 * Shows a full-screen interstitial for an in-house ad offer. The ad is looked up by a name passed
 * in the launching intent, and the offer supplies the countdown, the close-button side and the
 * image mode. Views are bound in initViews, which also runs again on configuration changes. A
 * self-rescheduling main-thread timer counts down once per second and reveals the close button
 * when it reaches zero. Show and click events are reported through AdReporter and also forwarded
 * to the ad's listener. Any failure while creating the activity or binding its views finishes the
 * activity.
 */
package com.up.ads.adapter.interstitial.inner;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up.ads.adapter.model.AdOffer;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.ids.IdentifierCache;
import com.up.ads.report.AdReporter;
import com.up.ads.report.SdkCore;
import com.up.ads.report.ThreadUtil;
import com.up.ads.abtest.RemoteApi;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UPInnerInterstitialAdActivity extends Activity implements View.OnClickListener {
    private AdOffer offer;
    /**
     * Seconds left before the close button appears. It is decremented once per tick, and a value
     * of zero or less means the close button is shown at once.
     */
    private long countdown;
    private String closePosition;
    private InnerInterstitialListener listener;
    /**
     * True while the countdown is running. While it is true, onBackPressed ignores the back key.
     */
    private boolean counting;
    private int imageMode;

    // ui
    private ImageView closeButton;
    private TextView countdownText;
    private ImageView imageView;
    private ImageView playButton;
    private InnerInterstitialAd ad;

    private String affJson;
    private String placement;
    private String requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
        // The fullscreen flag is set before initViews calls setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	try {
	    String adName = getIntent().getStringExtra("name");
	    placement = getIntent().getStringExtra("placement");
	    affJson = getIntent().getStringExtra("affJson");
	    requestId = getIntent().getStringExtra("requestId");
	    // If no ad is registered under this name, the exception below is caught and the activity
	    // finishes.
	    ad = InnerInterstitialAd.getByName(adName);
	    if (ad == null) {
		throw new IllegalArgumentException("adinfo is null");
	    }

	    listener = ad.getListener();
	    offer = ad.getOffer();
	    // Without an offer, countdown stays 0, so no timer is started.
	    if (offer != null) {
		countdown = offer.countdown;
		closePosition = offer.closePosition;
		imageMode = offer.imageMode;
	    }

	    initViews();
	    // For example, a countdown of 3 first shows "3" from initViews. The ticks then show "2"
	    // and "1", and the third tick reaches 0, hides the text and shows the close button, about
	    // three seconds in.
	    if (countdown > 0) {
		counting = true;
		tickCountdown();
	    }
	    if (listener != null) {
		listener.onShown();
	    }

	    // The show payload is a one-element JSON array holding the offer's package and a fixed
	    // order of 1.
	    JSONArray offerJsons = new JSONArray();
	    JSONObject offerJson = new JSONObject();
	    offerJson.put("__show_pkg", offer.packageName);
	    offerJson.put("__show_order", 1);
	    offerJsons.put(offerJson);

	    HashMap<String, String> params = new HashMap<>();
	    if (affJson != null) {
		// Only the aff JSON is URL-encoded. The placement and request id go into the report as
		// they are.
		params.put(AdNetworkConstants.AFF_JSON_KEY, URLEncoder.encode(affJson, IdentifierCache.ENCODING));
	    }
	    params.put(AdNetworkConstants.PLACEMENT_KEY, placement);
	    params.put("__show_offer", offerJsons.toString());
	    params.put(AdNetworkConstants.REQUEST_ID_KEY, requestId);
	    AdReporter.getInstance().setEventName("_NEW_INNER_SHOW").putAllParams(params).send();
	} catch (Throwable t) {
	    finish();
	}
    }

    /**
     * Posts a single delayed runnable. Each run reschedules itself while time remains, so there is
     * one chain of ticks that is not restarted by initViews.
     */
    private void tickCountdown() {
	ThreadUtil.postToMainDelayed(new Runnable() {
	    @Override
	    public void run() {
		try {
		    // Example: with countdown 2, the first tick makes it 1, updates the text and
		    // reschedules. The next tick makes it 0 and switches to the close button.
		    countdown -= 1;
		    if (countdown > 0) {
			counting = true;
			countdownText.setText("" + countdown);
			tickCountdown();
		    } else {
			counting = false;
			countdownText.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		    }
		} catch (Throwable t) {
		}
	    }
	}, 1000);
    }

    /**
     * Runs from onCreate and from onConfigurationChanged. Views are looked up by resource name at
     * runtime, and the image is picked for the current orientation, so a rotation swaps in the
     * landscape or portrait bitmap.
     */
    private void initViews() {
	try {
	    setContentView(ThreadUtil.getResourceId(this, AdNetworkConstants.LAYOUT_TYPE, "ad_activity_inner"));
	    closeButton = findViewById(ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_close"));
	    countdownText = findViewById(ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_close_text"));
	    imageView = findViewById(ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_image"));
	    playButton = findViewById(ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_play"));

	    closeButton.setOnClickListener(this);
	    playButton.setOnClickListener(this);
	    // the image itself is clickable only in mode 2
	    if (imageMode == 2) {
		imageView.setOnClickListener(this);
	    }

	    playButton.setImageBitmap(BitmapFactory.decodeFile(ad.getPlayImagePath()));

	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		imageView.setImageBitmap(BitmapFactory.decodeFile(ad.getLandscapeImagePath()));
	    } else {
		imageView.setImageBitmap(BitmapFactory.decodeFile(ad.getPortraitImagePath()));
	    }

	    // Moves both the close button and the countdown text to the left edge so they stay in the
	    // same corner. The right rule is removed first, because a view aligned to both parent
	    // edges stretches across the width.
	    if (closePosition.equals("left")) {
		RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		buttonLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeButton.setLayoutParams(buttonLayoutParams);
		RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) countdownText.getLayoutParams();
		textLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		countdownText.setLayoutParams(textLayoutParams);
	    }

	    // Uses the current remaining countdown, so a rebuild during rotation resumes the display
	    // at the right number.
	    if (countdown > 0) {
		countdownText.setText("" + countdown);
		countdownText.setVisibility(View.VISIBLE);
		closeButton.setVisibility(View.GONE);
	    } else {
		countdownText.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
	    }
	} catch (Throwable t) {
	    finish();
	}

    }

    @Override
    public void onClick(View view) {
	int id = view.getId();
	// The id is compared against ids resolved by name. The close button notifies the listener of
	// dismissal before finishing.
	if (id == ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_close")) {
	    if (listener != null) {
		listener.onDismissed();
	    }
	    finish();
	}
	// The play button, and the image in mode 2, open the landing URL with ACTION_VIEW. The
	// tracking URL is pinged only when it is set.
	if (id == ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_play") || id == ThreadUtil.getResourceId(this, AdNetworkConstants.ID_TYPE, "ad_inner_image")) {
	    if (offer != null) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.landingUrl));
		startActivity(intent);
		if (offer.trackUrl != null) {
		    RemoteApi.ping(offer.trackUrl);
		}
	    }
	    if (listener != null) {
		listener.onClicked();
	    }
	    // The click report has its own try block, so a reporting failure cannot undo the
	    // navigation or the onClicked callback that already happened.
	    try {
		HashMap<String, String> params = new HashMap<>();
		if (affJson != null) {
		    params.put(AdNetworkConstants.AFF_JSON_KEY, URLEncoder.encode(affJson, IdentifierCache.ENCODING));
		}
		params.put(AdNetworkConstants.PLACEMENT_KEY, placement);
		params.put("__click_pkg", offer.packageName);
		params.put(AdNetworkConstants.REQUEST_ID_KEY, requestId);
		AdReporter.getInstance().setEventName("_NEW_INNER_CLICK").putAllParams(params).send();
	    } catch (Throwable t) {

	    }
	}
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// Rebinds every view for the new configuration without restarting the countdown timer.
	initViews();
    }

    @Override
    public void onBackPressed() {
	// The back key does nothing until the countdown ends, so the ad cannot be left before the
	// close button appears.
	if (counting) {
	    return;
	}
	if (listener != null) {
	    listener.onDismissed();
	}
	super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
    }

}
