/*
 * Stand-in for the IronSource SDK in demand-only mode (an ad service's SDK, not rebuilt here): only the members
 * the SDK calls, with plain behaviour: after init with an app key, instance "0" of each unit becomes available
 * on the main looper; a show plays through opened and closed and the instance is cached again.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}
