package com.up.channel;

/**
 * 统计模块的启动设置
 */
public class AnalysisConfig {
    public static final AnalysisConfig DEFAULT = new AnalysisConfig(true);

    /**
     * 启动时用户是否已同意隐私政策
     */
    public final boolean acceptPrivacyInfo;

    public AnalysisConfig(boolean acceptPrivacyInfo) {
        this.acceptPrivacyInfo = acceptPrivacyInfo;
    }
}
