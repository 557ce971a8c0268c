// Stand-in for AppLovin's ad SDK (see AppLovinSdk): what an ad load answers.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
