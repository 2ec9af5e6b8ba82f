// Stand-in for Google Mobile Ads' NetworkExtras marker interface.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
