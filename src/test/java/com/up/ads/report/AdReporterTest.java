package com.up.ads.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.up.ads.UpBaseSdk;
import com.up.ads.Waits;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventReachesTheBackendWithCommonParams() throws Exception {
        UpBaseSdk.setIsOpenReporting(true);
        AdReporter.getInstance().setEventName("_TEST_EVENT")
                .putAllParams(Collections.singletonMap("placement", "p1")).send();

        Waits.until(() -> !backend.requests("/report/").isEmpty());
        Map<String, String> form = backend.requests("/report/").get(0).decodedForm();
        assertEquals("_TEST_EVENT", form.get("event"));
        assertEquals("p1", form.get("placement"));
        assertEquals(SdkCore.getSessionId(UpBaseSdk.getContext()), form.get("session_id"));
    }

    @Test
    public void eventStaysLocalWhileReportingIsOff() throws Exception {
        UpBaseSdk.setIsOpenReporting(false);
        AdReporter.getInstance().setEventName("_TEST_EVENT").send();
        Thread.sleep(500);
        assertTrue(backend.requests("/report/").isEmpty());
    }
}
