package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: told when an ad has loaded, failed to load or closed. */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
