package com.ads.manager;

import com.google.android.gms.ads.AdListener;

final class InterstitialListener extends AdListener {
    final AdManagerBase owner;
    private final int adType;

    InterstitialListener(final AdManagerBase owner, final int adType) {
        this.owner = owner;
        this.adType = adType;
    }

    @Override
    public final void onAdFailedToLoad(final int errorCode) {
        // Dropped, so the next showInterstitial starts a new load.
        owner.interstitial = null;
    }

    @Override
    public final void onAdLoaded() {
        // Only type 1, the startup load, shows itself on load; later preloads wait for
        // showInterstitial.
        if (adType == 1) owner.interstitial.show();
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
