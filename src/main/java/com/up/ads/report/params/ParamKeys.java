/*
 * Exposes the user id key from IdentifierCache under another name.
 */
package com.up.ads.report.params;

import com.up.ads.ids.IdentifierCache;

public class ParamKeys {
    /** 请求配置前须已有的通用参数: 用户 id */
    public static final String REQUIRED_PARAM = IdentifierCache.KEY_USER_ID;
}
