/*
 * Ad listener base that only keeps a reference to the interstitial manager it reports to.
 */
package com.garvonor.data;

import com.google.android.gms.ads.AdListener;

class BaseAdListener extends AdListener {
    final InterstitialAdManager owner;

    BaseAdListener(InterstitialAdManager interstitialAdManager) {
        this.owner = interstitialAdManager;
    }
}
