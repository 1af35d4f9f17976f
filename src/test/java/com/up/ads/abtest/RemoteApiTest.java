package com.up.ads.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.sm.up.decode.UpDecode;
import com.up.ads.UpBaseSdk;
import com.up.ads.abtest.callback.ApiCallback;
import com.up.ads.constants.AdNetworkConstants;
import com.up.ads.tool.utils.StringUtils;
import com.up.ads.BackendRule;
import com.up.backend.StandInBackend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final BackendRule backendRule = new BackendRule();
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = backendRule.backend();
        UpBaseSdk.init(context);
    }

    private static <T> ApiCallback<T> into(final BlockingQueue<Object> answers) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                answers.add(result);
            }

            @Override
            public void onFailed(Exception e) {
                answers.add(e == null ? "failed" : e);
            }
        };
    }

    @Test
    public void configRequestIsEncodedAndItsAnswerComesBackDecodedAndCached() throws Exception {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        RemoteApi.fetchConfigDecoded(RemoteApiTest.<String>into(answers));

        Object config = answers.poll(10, TimeUnit.SECONDS);
        assertEquals("3600", new JSONObject((String) config).getString("expires"));
        StandInBackend.Request request = backend.requests("/config/").get(0);
        assertNotNull(request.decodedForm().get("session_id"));
        String cached = StringUtils.getStringFromFile(UpBaseSdk.getContext(), AdNetworkConstants.CACHE_FILE);
        assertEquals(config, new JSONObject(UpDecode.decodeTextForString(cached, null)).getString("result"));
    }

    @Test
    public void failedAnswerReachesTheCallback() throws Exception {
        backend.stop();
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        RemoteApi.fetchConfigDecoded(RemoteApiTest.<String>into(answers));
        assertEquals("failed", answers.poll(10, TimeUnit.SECONDS));
    }
}
