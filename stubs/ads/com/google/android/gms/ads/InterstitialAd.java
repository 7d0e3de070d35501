// Stand-in for the ad SDK's full-screen ad: showing it only records that it was shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /**
     * How many full-screen ads have been shown in this run.
     */
    public static int shown;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.load(adUnitId, listener, () -> loaded = true);
    }

    public void show() {
        // No listener callback follows a show here, while the real SDK reports the ad opening and
        // closing.
        if (loaded) {
            loaded = false;
            shown++;
        }
    }
}
