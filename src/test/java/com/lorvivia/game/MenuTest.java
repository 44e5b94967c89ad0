/*
 * Taps menu spots in 960x540 surface pixels and checks what follows: the sound toggle and how it
 * persists, the rate and more links, the extra option, play on a 4:3 surface, and the three
 * answers of the back dialog.
 */
package com.lorvivia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.xgdtxx.tdgypa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void soundToggleIsStoredAndSilencesClicks() {
        GameHost host = GameHost.start(null);
        host.tap(917, 42);
        assertFalse(host.renderer.soundSettings.isSoundOn());
        assertTrue(host.sounds().wasResourcePlayed(R.raw.button_sound));

        // A second host starts from scratch yet still finds sound off, so the toggle is stored
        // beyond the renderer.
        GameHost again = GameHost.start(null);
        assertFalse(again.renderer.soundSettings.isSoundOn());
        again.sounds().clearPlayed();
        again.tap(695, 357);
        // With sound off, the more button's tap plays no click.
        assertFalse(again.sounds().wasResourcePlayed(R.raw.button_sound));
        again.tap(917, 42);
        assertTrue(again.renderer.soundSettings.isSoundOn());
        again.tap(695, 357);
        assertTrue(again.sounds().wasResourcePlayed(R.raw.button_sound));
    }

    @Test
    public void rateOpensTheStoreAndTheMenuComesBack() {
        GameHost host = GameHost.start(null);
        host.tap(259, 357);
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("market://details?id=" + host.activity.getPackageName(), started.getDataString());
        host.frames(2);
        // Index 1 is the menu, so leaving for the store does not change the screen.
        assertEquals(1, host.state().getInt("mainScreenIndex"));
    }

    @Test
    public void moreOpensTheDeveloperPage() {
        GameHost host = GameHost.start(null);
        host.tap(695, 357);
        // The developer-page intent only shows up after the main looper idles, unlike the rate
        // link, which is checked right after its tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(host.activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));
    }

    @Test
    public void theExtraOptionCanBePressedOnceSwitchedOn() {
        GameHost host = GameHost.start(null);
        // Switching pauseEvent on and drawing a frame is what makes the option at (481, 460)
        // answer taps.
        host.renderer.scoreBoard.pauseEvent = true;
        host.frames(1);
        host.sounds().clearPlayed();
        host.tap(481, 460);
        assertTrue(host.sounds().wasResourcePlayed(R.raw.button_sound));
    }

    @Test
    public void playOpensOnAScreenNarrowerThanSixteenByNine() {
        GameHost host = GameHost.launch(null);
        host.renderer.onSurfaceChanged(null, 1024, 768);
        host.soundsLoaded();
        // The point is play's (477, 311) scaled by 1024/960, which gives 508.8 and 331.7, then
        // moved down 96, the gap left above a 1024x576 band centred in 768 rows.
        host.tap(508.8f, 427.7f);
        assertEquals(3, host.state().getInt("mainScreenIndex"));
    }

    @Test
    public void backOnTheMenuAsksToExit() {
        GameHost host = GameHost.start(null);
        AlertDialog dialog = exitDialog(host);
        // Neutral closes the dialog without finishing the activity, and play still works
        // afterwards.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(host.activity.isFinishing());
        host.tap(477, 311);
        assertEquals(3, host.state().getInt("mainScreenIndex"));

        host = GameHost.start(null);
        // Negative opens the developer page, and positive, below, finishes the activity.
        exitDialog(host).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(host.activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));

        host = GameHost.start(null);
        exitDialog(host).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.activity.isFinishing());
    }

    private static AlertDialog exitDialog(GameHost host) {
        // Back becomes the dialog only after a frame and a looper run, and both are needed before
        // it shows.
        host.activity.onBackPressed();
        host.frames(1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
