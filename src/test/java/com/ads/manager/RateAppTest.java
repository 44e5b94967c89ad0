/*
 * Checks that rating opens the store's web page when no app handles the market link.
 */
package com.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    @Test
    public void rateFallsBackToTheWebPageWhenNoAppTakesTheMarketLink() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String page = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With activity checking on, Robolectric throws for an intent that nothing resolves, so
        // only the web-page intent registered above can start and the market link has to fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        AdManager manager = new AdManager();
        manager.init(activity, 2);
        manager.rateApp();
        // The next started intent carries the web page, so rateApp went on to it after the market
        // link failed.
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
