/*
 * Wraps the Play services advertising-id lookup in a small immutable value that holds the id and
 * the limit-ad-tracking flag.
 */
package com.widget.sdk.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id, from Google Play services' advertising-id client. Where the device has no Play
 * services the client throws, and callers send no id and drop session cookies.
 */
public class AdIdProvider {
    /**
     * The lookup blocks, so callers must run it off the main thread. Every failure propagates to
     * the caller as a checked Exception.
     */
    public static AdIdInfo getAdIdInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        return new AdIdInfo(info.getId(), info.isLimitAdTrackingEnabled());
    }

    public static class AdIdInfo {
        private final String id;
        private final boolean limited;

        public AdIdInfo(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }

        public String getId() {
            return id;
        }

        public boolean isLimited() {
            return limited;
        }
    }
}
