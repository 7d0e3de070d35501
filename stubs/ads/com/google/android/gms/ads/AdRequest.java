// Stand-in for the ad SDK's ad request: it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Loads at once when an ad unit id is set (runs loaded, then tells the listener), fails
     * otherwise.
     */
    static void load(String adUnitId, AdListener listener, Runnable loaded) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
            return;
        }
        // Calls back within loadAd, unlike the real SDK, which reports load results
        // asynchronously.
        loaded.run();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
