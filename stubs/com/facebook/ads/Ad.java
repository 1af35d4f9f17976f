/*
 * Stand-in for Facebook Audience Network (an ad service's SDK, not rebuilt here): only the members the SDK
 * calls, with plain behaviour: a load (or a load from a bid's payload) answers on the main looper, a show
 * plays through the impression, completion and close.
 */
package com.facebook.ads;

public interface Ad {
}
