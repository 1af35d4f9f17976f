package com.up.ads.request.store;

/**
 * 广告配置中的全局设置
 */
public class AdStore {
    private static final AdStore INSTANCE = new AdStore();
    private String serverToken;
    private String serverId;

    public static AdStore getInstance() {
        return INSTANCE;
    }

    public void setServerToken(String serverToken) {
        this.serverToken = serverToken;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getKeyA() {
        return serverToken;
    }

    public String getKeyB() {
        return serverId;
    }
}
