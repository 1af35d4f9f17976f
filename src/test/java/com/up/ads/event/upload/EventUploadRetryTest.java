package com.up.ads.event.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;
import com.up.channel.UpAnalysis;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventUploadRetryTest {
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
    public void failedUploadKeepsItsRowsAndSendsThemAgainLater() throws Exception {
        backend.failNext("/analysis/upload", 1);
        UpAnalysis.init(context, "app-key", "channel");
        UpAnalysis.log(context, "first");
        assertTrue(Waits.until(() -> EventTables.count(context, "failtime>0") == 1));

        // a failed row waits 20 seconds before a poll takes it again; polls closer than 20 ms are one
        Thread.sleep(50);
        UpAnalysis.log(context, "second");
        assertTrue(Waits.until(() -> EventTables.count(context, "1") == 1
                && backend.requests("/analysis/upload").size() == 2));
        EventTables.execute(context, "UPDATE events SET failtime=failtime-21000");
        Thread.sleep(50);
        UpAnalysis.log(context, "third");

        assertTrue(Waits.until(() -> EventTables.count(context, "1") == 0));
        List<StandInBackend.Request> uploads = backend.requests("/analysis/upload");
        assertEquals(3, uploads.size());
        assertTrue(uploads.get(0).body.contains("first"));
        assertTrue(uploads.get(2).body.contains("first") && uploads.get(2).body.contains("third"));
    }
}
