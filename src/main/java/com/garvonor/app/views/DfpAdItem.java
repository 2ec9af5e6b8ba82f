package com.garvonor.app.views;

/**
 * The DFP ad row (the feed issue writes the row); here its load callback, the one the ad manager
 * reports banners to.
 */
public class DfpAdItem {
    public interface AdLoadCallback {
        void onAdLoaded();

        void onAdFailed(int errorCode);
    }
}
