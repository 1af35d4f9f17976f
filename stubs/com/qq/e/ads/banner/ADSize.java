/*
 * Stand-in for the GDT (Tencent) ads SDK (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a banner with an app id and a position id is received on the main looper, a
 * tap on it reports the click.
 */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
