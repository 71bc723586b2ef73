// Stand-in for the Mobile Ads SDK's InterstitialAd (not served): counts as loaded once loadAd ran,
// and show() only notes in the log that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String mAdUnitId;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The listener is dropped, so onAdClosed is never called here; the SDK calls it when the ad is
     * dismissed.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        Log.i("Ads", "Interstitial shown: " + mAdUnitId);
    }
}
