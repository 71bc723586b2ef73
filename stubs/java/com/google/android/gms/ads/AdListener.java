// Stand-in for the Mobile Ads SDK's AdListener (not served).
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's AdListener also has other callbacks, such as onAdLoaded.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
