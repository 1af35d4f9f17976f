/*
 * Stand-in for Google Mobile Ads (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a load with an ad unit id answers on the main looper, a show plays through opened,
 * rewarded and closed.
 */
package com.google.ads.mediation.admob;

/** The AdMob network's adapter class, named in a request's network extras. */
public class AdMobAdapter {
}
