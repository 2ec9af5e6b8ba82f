// Stand-in for Google Mobile Ads' PublisherAdRequest: a request carries its network extras; nothing is fetched.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdRequest {
    private final List<NetworkExtras> extras;

    private PublisherAdRequest(List<NetworkExtras> extras) {
        this.extras = extras;
    }

    public List<NetworkExtras> getNetworkExtras() {
        return extras;
    }

    public static class Builder {
        private final List<NetworkExtras> extras = new ArrayList<NetworkExtras>();

        public Builder addNetworkExtras(NetworkExtras networkExtras) {
            extras.add(networkExtras);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(extras);
        }
    }
}
