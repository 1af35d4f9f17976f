package com.up.ads.abtest;

import com.up.channel.ServerConfig;

/**
 * The backend's services, each under the base address of ServerConfig.
 */
class ApiHosts {
    static String[] hosts = {ServerConfig.getDomain() + "/check"};

    static String getConfigHost() {
        return ServerConfig.getDomain() + "/version";
    }

    static String getDefaultHost() {
        return ServerConfig.getDomain() + "/config";
    }

    static String getBackupHost() {
        return ServerConfig.getDomain() + "/backup";
    }

    static String getAbTestHost() {
        return ServerConfig.getDomain() + "/abtest";
    }

    static String getGdprHost() {
        return ServerConfig.getDomain() + "/gdpr";
    }

    static String getGdprIpHost() {
        return ServerConfig.getDomain() + "/gdpr/ip";
    }

    static String getBiddingHost() {
        return ServerConfig.getDomain() + "/order";
    }
}
