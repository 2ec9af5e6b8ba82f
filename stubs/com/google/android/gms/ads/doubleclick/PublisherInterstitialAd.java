// Stand-in for Google Mobile Ads' PublisherInterstitialAd (an ad service, not rebuilt): a load reports
// onAdLoaded on the main thread; show() reports onAdOpened, then onAdClosed. Nothing is fetched or drawn.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PublisherInterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        loaded = false;
        AdRequest.report(listener, new Runnable() {
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener current = listener;
        if (current != null) {
            // The real ad reports onAdClosed only when the user dismisses its full-screen view,
            // but here both callbacks run at once inside show().
            current.onAdOpened();
            current.onAdClosed();
        }
    }
}
