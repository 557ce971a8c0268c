// Stand-in for AppLovin's ad SDK (see AppLovinSdk): the kinds of ad to load.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
