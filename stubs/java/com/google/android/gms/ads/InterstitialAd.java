/*
 * Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, the old
 * InterstitialAd / RewardedVideoAd API): no ad ever fills here, so no listener fires and no reward
 * is granted on its own.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
