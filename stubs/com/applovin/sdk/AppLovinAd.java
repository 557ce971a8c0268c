// Stand-in for AppLovin's ad SDK (see AppLovinSdk): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
