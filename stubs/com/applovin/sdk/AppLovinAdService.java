// Stand-in for AppLovin's ad service (see AppLovinSdk): it has no ad network to ask, so every load
// answers that no ad came.
package com.applovin.sdk;

public class AppLovinAdService {
    /** The code a listener gets when there is no ad to give. */
    public static final int NO_AD = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.failedToReceiveAd(NO_AD);
    }
}
