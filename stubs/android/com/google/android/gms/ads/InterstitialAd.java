// Stand-in for the Google Mobile Ads full-screen ad (an ad service, not rebuilt here): it never loads, so isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Request ignored; the real one fetches, then notifies listeners.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
