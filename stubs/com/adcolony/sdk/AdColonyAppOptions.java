/*
 * Stand-in for the AdColony SDK (an ad service's SDK, not rebuilt here): only the members the SDK calls, with
 * plain behaviour: a request for a configured zone is filled on the main looper, a show plays through
 * opened and closed.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String consent;
    private boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consent) {
        this.consent = consent;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        this.gdprRequired = required;
        return this;
    }
}
