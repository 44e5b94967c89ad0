// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the listener type that
// com.ads.manager.InterstitialListener extends, with the five callbacks it overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
