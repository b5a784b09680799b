package welsarex.fensator.WallsMaker;

import com.google.android.gms.ads.AdListener;

/**
 * Holds the Editor so the ad callbacks can reach its interstitial.
 */
class InterstitialAdListener2 extends AdListener {

  final Editor editor;

    InterstitialAdListener2(Editor Editor) {
        editor = Editor;
    }

    @Override
    public void onAdLoaded() {
      if (editor.interstitialAd.isLoaded()) {
        editor.interstitialAd.show();
      }
    }

    @Override
    public void onAdClosed() {

    }
  }
