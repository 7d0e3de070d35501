// Stand-in for the ad SDK's ad listener, compiled with the app (no ad network here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
