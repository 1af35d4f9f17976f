package com.up.channel;

import java.net.URI;

/**
 * The backend's base address (scheme, host and port), the one setting every backend URL is built on,
 * and the address of the host resolver that the HTTP fallback asks when a backend host does not resolve.
 * The game sets both before it starts the SDK.
 */
public class ServerConfig {
    private static volatile String domain = "";
    private static volatile String resolver = "";

    public static void setDomain(String baseAddress) {
        domain = baseAddress == null ? "" : baseAddress;
    }

    public static String getDomain() {
        return domain;
    }

    public static String getHost() {
        try {
            String host = URI.create(domain).getHost();
            return host == null ? "" : host;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static void setResolver(String address) {
        resolver = address == null ? "" : address;
    }

    public static String getResolver() {
        return resolver;
    }
}
