/*
 * Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, the old
 * InterstitialAd / RewardedVideoAd API): no ad ever fills here, so no listener fires and no reward
 * is granted on its own.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
