/*
 * Checks the interstitial ad cycle through AdManager.instance: the ad made at create, its
 * replacement once the main looper runs, its replacement after a load failure, and the ad used up
 * when a round ends on the last arrow.
 */
package com.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.lorvivia.game.GameHost;
import com.lorvivia.game.PlayTest;
import com.xgdtxx.tdgypa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void theStartAdShowsOnceLoadedAndTheNextPreloads() {
        GameHost.device().create();
        InterstitialAd first = AdManager.instance.interstitial;
        assertFalse(first.isLoaded());
        // Running the posted main-thread work is what turns the first ad over: afterwards it
        // reports not loaded, and a different, loaded ad is held.
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd next = AdManager.instance.interstitial;
        assertNotSame(first, next);
        assertFalse(first.isLoaded());
        assertTrue(next.isLoaded());
        // A second idle must keep the same object, so no further ad is made once one is waiting.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(next, AdManager.instance.interstitial);
    }

    @Test
    public void anAdThatFailedToLoadIsReplacedWhenTheNextIsDue() {
        GameHost.device().create();
        InterstitialAd failed = AdManager.instance.interstitial;
        // The failure goes straight to a listener, and no looper run happens before
        // launchInterstitial swaps in a new ad.
        new InterstitialListener(AdManager.instance, 1).onAdFailedToLoad(2);
        AdManager.launchInterstitial();
        assertNotSame(failed, AdManager.instance.interstitial);
    }

    @Test
    public void theRoundEndsWhenNoArrowIsLeftWithAnAdAndTheResult() {
        GameHost host = PlayTest.play();
        InterstitialAd preloaded = AdManager.instance.interstitial;
        for (int shot = 0; shot < 19; shot++) {
            host.shoot(PlayTest.OFF_SCREEN[0], PlayTest.OFF_SCREEN[1]);
            host.frames(30);
        }
        // Nineteen off-screen misses leave the row at 0, yet one more shot can still be made from
        // the bow.
        assertEquals(0, host.arrowsInRow());
        host.sounds().clearPlayed();
        host.shoot(PlayTest.HIT_30_LOW[0], PlayTest.HIT_30_LOW[1]);
        host.frames(70);
        assertTrue(host.sounds().wasResourcePlayed(R.raw.game_over));
        assertFalse(preloaded.isLoaded());
        assertNotSame(preloaded, AdManager.instance.interstitial);
        host.frames(30);
        assertEquals(4, host.state().getInt("mainScreenIndex"));
        assertEquals(30, host.state().getInt("score"));
    }
}
