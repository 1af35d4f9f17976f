package com.up.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.up.ads.UPAdsSdk;
import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.tool.AccessPrivacyInfoManager;
import com.up.ads.tool.AccessPrivacyInfoManager.UPAccessPrivacyInfoStatusEnum;
import com.up.ads.tool.Helper;
import com.up.ads.wrapper.activity.UPAccessPrivacyInfoNotifyActivity;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(context);
    }

    @Test
    public void euUserIsAskedOnTheConsentScreenAndTheAnswerIsStored() throws Exception {
        final List<String> answers = new ArrayList<>();
        backend.setEuropeanUnion(true);
        UPAdsSdk.isEuropeanUnionUser(context, eu -> answers.add("eu " + eu));
        assertTrue(Waits.until(() -> answers.contains("eu true")));
        assertTrue(AccessPrivacyInfoManager.isPrivacyInfoNeedAsk(context));

        UPAdsSdk.notifyAccessPrivacyInfoStatus(context, new UPAdsSdk.UPAccessPrivacyInfoStatusCallBack() {
            @Override
            public void onAccessPrivacyInfoAccepted() {
                answers.add("accepted");
            }

            @Override
            public void onAccessPrivacyInfoDefined() {
                answers.add("refused");
            }
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UPAccessPrivacyInfoNotifyActivity screen =
                Robolectric.buildActivity(UPAccessPrivacyInfoNotifyActivity.class, started).setup().get();
        screen.findViewById(Helper.getResId(screen, "id", "ad_privacy_define")).performClick();

        assertEquals("refused", answers.get(1));
        assertEquals(UPAccessPrivacyInfoStatusEnum.UPAccessPrivacyInfoStatusDefined, UPAdsSdk.getAccessPrivacyInfoStatus(context));
        assertTrue(!AccessPrivacyInfoManager.isPrivacyInfoAccepted(context) && screen.isFinishing());
        assertTrue(Waits.until(() -> backend.requests().toString().contains("/status/2")));
    }
}
