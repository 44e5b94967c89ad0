/*
 * Creates the shared AdManager on the UI thread and initializes it with type 1, so its first
 * loaded interstitial shows itself.
 */
package com.ads.manager;

final class StartAdTask implements Runnable {
    private final String adElement;
    private final int adType;

    StartAdTask(final String adElement) {
        this.adElement = adElement;
        adType = 1;
    }

    @Override
    public final void run() {
        AdManager.instance = new AdManager();
        AdManager.instance.init(AdManager.activity, adType);
    }
}
