/*
 * Runs showInterstitial on the shared AdManager instance from the UI thread.
 */
package com.ads.manager;

final class ShowInterstitialTask implements Runnable {
    @Override
    public final void run() {
        AdManager.instance.showInterstitial();
    }
}
