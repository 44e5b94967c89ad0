package com.ads.manager;

import com.google.android.gms.ads.AdListener;

final class InterstitialListener extends AdListener {
    final AdManagerBase owner;
    private final int adElement;

    InterstitialListener(final AdManagerBase owner, final int adElement) {
        this.owner = owner;
        this.adElement = adElement;
    }

    @Override
    public final void onAdFailedToLoad(final int errorCode) {
        // Dropped, so the next showInterstitial starts a new load.
        owner.interstitial = null;
    }

    @Override
    public final void onAdLoaded() {
        // Only element 1, the startup load, shows itself on load; later preloads wait for
        // showInterstitial.
        if (adElement == 1) owner.interstitial.show();
    }

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdClosed() {
        // Preloads the next ad as soon as one closes, without showing it.
        owner.loadInterstitial(2);
    }

    @Override
    public final void onAdLeftApplication() {
    }
}
