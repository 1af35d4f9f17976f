package com.up.ads;

import com.up.backend.StandInBackend;
import com.up.channel.ServerConfig;

import org.junit.rules.ExternalResource;

/**
 * Starts the backend stand-in for a test, points the SDK's backend setting at it and stops it after.
 */
public class BackendRule extends ExternalResource {
    private StandInBackend backend;

    public StandInBackend backend() {
        return backend;
    }

    @Override
    protected void before() throws Throwable {
        backend = new StandInBackend();
        ServerConfig.setDomain(backend.baseUrl());
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
