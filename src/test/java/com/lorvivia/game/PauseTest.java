/*
 * Exercises the pause popup, where popupScreenIndex 1 means open and 0 closed: resume with its
 * countdown, sound, restart and menu from the popup, restart after the last arrow ended the round,
 * and bringing a round back after the activity is recreated.
 */
package com.lorvivia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.MotionEvent;

import com.taldetix.amdgwq.slingshot.Arrow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
    @Test
    public void resumeCountsDownBeforePlayGoesOn() {
        GameHost host = PlayTest.play();
        host.tap(917, 497);
        assertEquals(1, host.state().getInt("popupScreenIndex"));
        host.tap(480, 310);
        assertEquals(0, host.state().getInt("popupScreenIndex"));
        host.shoot(PlayTest.OFF_SCREEN[0], PlayTest.OFF_SCREEN[1]);
        // Right after resume the bow does not shoot, so the arrow is still READY.
        assertEquals(Arrow.READY, PlayTest.arrowStatus(host));
        // 95 frames cover the countdown, and the next shot flies.
        host.frames(95);
        host.shoot(PlayTest.OFF_SCREEN[0], PlayTest.OFF_SCREEN[1]);
        assertEquals(Arrow.FLYING, PlayTest.arrowStatus(host));
    }

    @Test
    public void restartMenuAndSoundFromThePausePopup() {
        GameHost host = PlayTest.play();
        host.shoot(PlayTest.OFF_SCREEN[0], PlayTest.OFF_SCREEN[1]);
        host.frames(30);
        assertEquals(18, host.arrowsInRow());
        host.activity.onBackPressed();
        host.frames(2);
        assertEquals(1, host.state().getInt("popupScreenIndex"));
        host.tap(698, 195);
        assertFalse(host.renderer.soundSettings.isSoundOn());
        host.tap(352, 323);
        assertEquals(0, host.state().getInt("popupScreenIndex"));
        // Restart brings the row back to 19 and the score to 0, after one miss had left 18.
        assertEquals(19, host.arrowsInRow());
        assertEquals(0, host.round().getInt("score"));

        host = PlayTest.play();
        host.activity.onBackPressed();
        host.frames(2);
        host.tap(609, 323);
        assertEquals(1, host.state().getInt("mainScreenIndex"));
        assertEquals(0, host.state().getInt("popupScreenIndex"));
    }

    @Test
    public void restartAfterTheLastArrowEndedTheRoundPlaysANewRound() {
        GameHost host = PlayTest.play();
        for (int shot = 0; shot < 19; shot++) {
            host.shoot(PlayTest.OFF_SCREEN[0], PlayTest.OFF_SCREEN[1]);
            host.frames(30);
        }
        host.shoot(PlayTest.HIT_30_LOW[0], PlayTest.HIT_30_LOW[1]);
        host.frames(12);
        // Frames run one at a time until the last arrow's alpha reaches 0, the moment the round
        // ends.
        while (host.round().getBundle("arrow").getFloat("alpha") > 0f) {
            host.frames(1);
        }
        // Pause is pressed just as the faded last arrow ends the round.
        host.touch(MotionEvent.ACTION_DOWN, 917, 497);
        // Raw touches plus a single frame, instead of tap's two, so pause lands on the same frame
        // as the round's end.
        host.touch(MotionEvent.ACTION_UP, 917, 497);
        host.frames(1);
        assertEquals(1, host.state().getInt("popupScreenIndex"));
        host.tap(352, 323);
        // The new round scores a 50 hit and stays on screen 3 rather than going to the result
        // screen.
        host.shoot(PlayTest.HIT_50[0], PlayTest.HIT_50[1]);
        host.frames(40);
        assertEquals(3, host.state().getInt("mainScreenIndex"));
        assertEquals(50, host.round().getInt("score"));
    }

    @Test
    public void aRecreatedActivityBringsTheRoundBackPaused() {
        GameHost host = PlayTest.play();
        host.shoot(PlayTest.HIT_50[0], PlayTest.HIT_50[1]);
        host.frames(100);
        Bundle before = host.round();

        // recreate rebuilds the activity from its saved state, and attach and soundsLoaded then
        // redo the surface and sound steps for the new instance.
        host.controller.recreate();
        host.attach();
        host.soundsLoaded();
        host.frames(1);
        assertEquals(3, host.state().getInt("mainScreenIndex"));
        // The round comes back with the pause popup open, keeping its score, row count and board
        // position exactly.
        assertEquals(1, host.state().getInt("popupScreenIndex"));
        Bundle after = host.round();
        assertEquals(50, after.getInt("score"));
        assertEquals(before.getBundle("arrowInHandContainer").getInt("arrowCount"), host.arrowsInRow());
        assertEquals(before.getBundle("board").getFloat("positionX"), after.getBundle("board").getFloat("positionX"), 0f);
        assertEquals(before.getBundle("board").getFloat("positionY"), after.getBundle("board").getFloat("positionY"), 0f);
    }
}
