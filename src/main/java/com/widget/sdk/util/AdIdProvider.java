package com.widget.sdk.util;

import android.content.Context;

/**
 * Plain stand-in for the advertising id: it comes from Google Play services, which this build does not
 * have, so no id is available and this returns null (callers then send no id and drop session cookies).
 */
public class AdIdProvider {
    public static AdIdInfo getAdIdInfo(Context context) throws Exception {
        return null;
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
