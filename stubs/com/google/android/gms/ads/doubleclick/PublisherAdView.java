// Stand-in for Google Mobile Ads' PublisherAdView (an ad service, not rebuilt): a banner that shows a plain
// placeholder once its load reports onAdLoaded on the main thread. Nothing is fetched.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends TextView {
    private String adUnitId;
    private AdListener listener;
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        setTextColor(Color.BLACK);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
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
        // The listener is read when the result comes, as a listener set after loadAd still hears it.
        AdRequest.report(new AdListener() {
            public void onAdLoaded() {
                if (listener != null) listener.onAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) listener.onAdFailedToLoad(errorCode);
            }
        }, new Runnable() {
            public void run() {
                // The real view fetches and renders a creative, but here a successful load only
                // shows "Ad" and sets a minimum height from the first size: 50 dp at density 2
                // gives 100 px.
                setText("Ad");
                if (adSizes != null && adSizes.length > 0 && adSizes[0] != null) {
                    setMinHeight((int) (adSizes[0].getHeight() * getResources().getDisplayMetrics().density));
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}
