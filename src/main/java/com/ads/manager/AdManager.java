/*
 * Static entry points that route game requests to one shared AdManager, posting ad and dialog work
 * onto the stored activity's UI thread. Call setActivity first, and let startAd's task run before
 * the others, because that task creates instance.
 */
package com.ads.manager;

import android.app.Activity;

public final class AdManager extends AdManagerBase {
    static AdManager instance;
    static Activity activity;

    public static void setActivity(final Activity value) {
        activity = value;
    }

    public static void startAd(final String adElement) {
        activity.runOnUiThread(new StartAdTask(adElement));
    }

    public static void launchMoreGames() {
        instance.showMoreGames();
    }

    public static void launchRateApp() {
        instance.rateApp();
    }

    public static void launchInterstitial() {
        activity.runOnUiThread(new ShowInterstitialTask());
    }

    public static void launchExitDialog() {
        activity.runOnUiThread(new ShowExitDialogTask());
    }
}
