/*
 * Shows the editor's interstitial as soon as a load started by a save click completes; closing the
 * ad does nothing.
 */
package welsarex.fensator.WallsMaker;

import com.google.android.gms.ads.AdListener;

class SaveAdListener extends AdListener {

  final Editor editor;

    SaveAdListener(Editor editor) {
        this.editor = editor;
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
