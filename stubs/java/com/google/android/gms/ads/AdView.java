/*
 * Stand-in for Google Mobile Ads 19.x (com.google.android.gms:play-services-ads, the old
 * InterstitialAd / RewardedVideoAd API): no ad ever fills here, so no listener fires and no reward
 * is granted on its own.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
