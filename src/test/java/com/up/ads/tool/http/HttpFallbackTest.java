package com.up.ads.tool.http;

import static org.junit.Assert.assertEquals;

import com.up.ads.UpBaseSdk;
import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpFallbackTest {
    private static final String HOST = "up-ads-backend.invalid";
    private StandInBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new StandInBackend();
        ServerConfig.setDomain("http://" + HOST + ":" + backend.port());
        ServerConfig.setResolver(backend.baseUrl());
        UpBaseSdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void hostThatDoesNotResolveIsAskedOfTheResolverAndRetriedByAddress() {
        String url = ServerConfig.getDomain() + "/gdpr/ip";
        assertEquals("", HttpFallback.get(url, null));
        assertEquals(0, backend.requests("/gdpr/ip").size());

        backend.addResolvableHost(HOST);
        assertEquals("{\"code\":200,\"result\":\"0\"}", HttpFallback.get(url, null));
        assertEquals(2, backend.requests("/resolve/" + HOST + "/a").size());
        assertEquals(1, backend.requests("/gdpr/ip").size());

        // the retry by address keeps the body's content type
        HttpFallback.postWithExtra(ServerConfig.getDomain() + "/report/", "{}", null, "application/json");
        assertEquals("application/json", backend.requests("/report/").get(0).contentType);
    }
}
