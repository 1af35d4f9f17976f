package com.up.ads.wrapper.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.up.ads.BackendRule;
import com.up.ads.Browser;
import com.up.ads.UPAdsSdk;
import com.up.ads.Waits;
import com.up.ads.request2.AdConfigManager;
import com.up.backend.StandInBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IconAdTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private IconAdWrapper load(Activity game) throws Exception {
        heard.clear();
        IconAdWrapper icon = new IconAdWrapper(game);
        icon.setUpIconAdListener(new UPIconAdListener() {
            @Override
            public void onLoadSuccessed() {
                heard.add("loaded");
            }

            @Override
            public void onLoadFailed() {
                heard.add("failed");
            }

            @Override
            public void onDisplayed() {
                heard.add("displayed");
            }

            @Override
            public void onClicked() {
                heard.add("clicked");
            }
        });
        icon.loadIconAd();
        assertTrue(heard.toString(), Waits.until(() -> heard.contains("loaded")));
        return icon;
    }

    private static String text(View view, String id) {
        return ((TextView) view.findViewById(view.getResources().getIdentifier(id, "id", view.getContext().getPackageName()))).getText().toString();
    }

    private boolean pinged(String path) {
        return !backendRule.backend().requests(path).isEmpty();
    }

    @Test
    public void anIconFromTheConfigShowsIsClickedAndRemoved() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UPAdsSdk.init(game, 2);
        assertTrue(Waits.until(() -> AdConfigManager.getInstance().configParsed));
        // an icon of weight 0 is never picked
        for (int i = 0; i < 5; i++) {
            FrameLayout parent = new FrameLayout(game);
            load(game).showIconAd(parent, 0f);
            assertEquals("Demo game", text(parent, "iconTitle"));
        }

        FrameLayout parent = new FrameLayout(game);
        IconAdWrapper icon = load(game);
        icon.showIconAd(parent, 0f);
        assertEquals("Play the demo game", text(parent, "icon_ad_explain"));
        assertTrue(Waits.until(() -> pinged("/track/icon-1/impression") && pinged("/track/icon-1/show")
                && pinged("/files/icon.gif")));

        // the device has a browser for the icon's link
        String url = backendRule.backend().baseUrl() + "/track/icon-1/open";
        Browser.installFor(game, url);
        parent.getChildAt(0).performClick();
        assertTrue(Waits.until(() -> pinged("/track/icon-1/click")));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(url, link.getDataString());
        assertTrue(heard.contains("displayed") && heard.contains("clicked"));

        icon.removeIconAd(parent);
        assertEquals(0, parent.getChildCount());
        assertEquals(View.GONE, parent.getVisibility());
        // shown again after the remove without a new load: nothing to show
        icon.showIconAd(parent, 0f);
        assertEquals(0, parent.getChildCount());
    }
}
