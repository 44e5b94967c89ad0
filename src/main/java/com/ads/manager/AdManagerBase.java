/*
 * Ad and store-link behavior for one activity. init stores the activity and starts the first
 * interstitial load. Later loads replace the ad after it closes or when a show finds none. The
 * exit dialog and the store intents use the same activity, and the ad field is shared with the
 * listener, which clears it when a load fails.
 */
package com.ads.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class AdManagerBase {
    private final String developerUrl;
    private Activity activity;
    /**
     * Replaced on every load and set to null by the listener when a load fails, which is how
     * showInterstitial knows to start a fresh one.
     */
    InterstitialAd interstitial;

    public AdManagerBase() {
        developerUrl = "https://play.google.com/store/apps/developer?id=";
    }

    /**
     * Replaces any previous ad. With adType 1 the listener shows the ad as soon as it loads;
     * other values only preload it.
     */
    void loadInterstitial(final int adType) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        final AdRequest request = new AdRequest.Builder().build();
        interstitial.loadAd(request);
        interstitial.setAdListener(new InterstitialListener(this, adType));
    }

    /**
     * Returns false instead of throwing when no installed app can handle the intent, so rateApp
     * can try a fallback.
     */
    private boolean launchIntent(final Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    public final void init(final Activity activity, final int adType) {
        // Must be set before loading, because the new InterstitialAd is built from this activity.
        this.activity = activity;
        loadInterstitial(adType);
    }

    public final void showMoreGames() {
        activity.runOnUiThread(new DeveloperPageTask(this));
    }

    /**
     * Unlike rateApp, this calls startActivity directly, so an ActivityNotFoundException reaches
     * the caller.
     */
    public final void openDeveloperPage() {
        final Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Sample Studio"));
        activity.startActivity(viewIntent);
    }

    /**
     * Shows only a loaded ad. If there is none (never created, or its load failed), it starts a
     * preload with type 2, so this call shows nothing; an ad still loading is left alone.
     */
    public final void showInterstitial() {
        if (interstitial == null || !interstitial.isLoaded()) {
            if (interstitial == null) {
                loadInterstitial(2);
            }
        } else {
            interstitial.show();
        }
    }

    public final void showExitDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Confirm");
        builder.setMessage("You sure you want to exit?");
        builder.setPositiveButton("Exit", new ExitClickListener(this));
        builder.setNeutralButton("Cancel", new CancelClickListener(this));
        builder.setNegativeButton("More", new MoreGamesClickListener(this));
        // Not cancelable, so Back or a touch outside does not close it and one of the three
        // buttons must be chosen.
        builder.setCancelable(false);
        builder.show();
    }

    public final void rateApp() {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // The market scheme opens the store app; when nothing handles it, the https store page for
        // the same package is tried, and a second failure is ignored.
        marketIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
        if (!launchIntent(marketIntent)) {
            marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            launchIntent(marketIntent);
        }
    }
}
