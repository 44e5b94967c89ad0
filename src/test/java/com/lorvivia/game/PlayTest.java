/*
 * Plays rounds through GameHost and pins the rules. A round starts with 19 arrows in the row and
 * one on the bow, hits score by distance from the board's middle, misses cost a row arrow, and the
 * result screen leads to a new round or the menu. The x, y grab points above are passed to
 * GameHost.shoot, and they and play() are shared with other tests.
 */
package com.lorvivia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.taldetix.amdgwq.slingshot.Arrow;
import com.xgdtxx.tdgypa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /** Grab points at which a full pull flies into the board at its start, (580, 210). */
    public static final float[] HIT_50 = {49, 367}, HIT_30_LOW = {50, 358}, HIT_30_HIGH = {61, 369};
    /** Grab points that fly into the ground, and up and off the right edge. */
    public static final float[] GROUND = {100, 345}, OFF_SCREEN = {90, 400};

    /**
     * Starts the game with sounds loaded and taps play at (477, 311), leaving the round on screen
     * 3.
     */
    public static GameHost play() {
        GameHost host = GameHost.start(null);
        host.tap(477, 311);
        return host;
    }

    static int arrowStatus(GameHost host) {
        return host.round().getBundle("arrow").getInt("status");
    }

    @Test
    public void playStartsARoundWithNineteenArrowsAndOneOnTheBow() {
        GameHost host = play();
        assertEquals(3, host.state().getInt("mainScreenIndex"));
        assertEquals(0, host.round().getInt("score"));
        assertEquals(19, host.arrowsInRow());
        assertEquals(Arrow.READY, arrowStatus(host));
    }

    @Test
    public void shotsScoreOnTheBoardAndCostAnArrowElsewhere() {
        GameHost host = play();
        host.sounds().clearPlayed();
        host.shoot(HIT_50[0], HIT_50[1]);
        assertTrue(host.sounds().wasResourcePlayed(R.raw.arrow_shoot));
        host.frames(12);
        assertEquals(50, host.round().getInt("score"));
        assertTrue(host.sounds().wasResourcePlayed(R.raw.target_hit));
        // A 50-point hit adds an arrow, taking the row from 19 to 20; after 90 frames one is taken
        // for the bow, back to 19, and the board has moved.
        assertEquals(20, host.arrowsInRow());
        host.frames(90);
        Bundle board = host.round().getBundle("board");
        assertTrue(board.getFloat("positionX") != 580f || board.getFloat("positionY") != 210f);
        assertEquals(19, host.arrowsInRow());
        assertEquals(Arrow.READY, arrowStatus(host));

        host.shoot(GROUND[0], GROUND[1]);
        host.frames(25);
        // A ground shot bursts within 25 frames and the next arrow is ready 60 frames later, at a
        // cost of one arrow: 19 to 18.
        assertEquals(Arrow.BURST, arrowStatus(host));
        host.frames(60);
        assertEquals(Arrow.READY, arrowStatus(host));
        assertEquals(18, host.arrowsInRow());

        host.shoot(OFF_SCREEN[0], OFF_SCREEN[1]);
        host.frames(30);
        assertEquals(Arrow.READY, arrowStatus(host));
        assertEquals(17, host.arrowsInRow());
        // The off-screen miss also costs one, 18 to 17, and leaves the score at 50.
        assertEquals(50, host.round().getInt("score"));
    }

    @Test
    public void aHitScoresByItsDistanceFromTheBoardsMiddle() {
        GameHost host = play();
        host.shoot(HIT_30_HIGH[0], HIT_30_HIGH[1]);
        host.frames(12);
        assertEquals(30, host.round().getInt("score"));
        // A 30-point hit leaves the row at 19 after 12 frames, while the 50-point hit had made it
        // 20.
        assertEquals(19, host.arrowsInRow());

        host = play();
        host.shoot(HIT_30_LOW[0], HIT_30_LOW[1]);
        host.frames(12);
        assertEquals(30, host.round().getInt("score"));
    }

    @Test
    public void resultScreenLeadsToANewRoundOrTheMenu() {
        Bundle saved = new Bundle();
        saved.putInt("mainScreenIndex", 4);
        saved.putInt("score", 70);
        // The keys saved here are the ones state() reports, so the game opens on the result screen
        // with score 70.
        GameHost host = GameHost.start(saved);
        assertEquals(4, host.state().getInt("mainScreenIndex"));
        assertEquals(70, host.state().getInt("score"));
        // (380, 409) starts a new round with score 0, and (580, 409) below returns to the menu.
        host.tap(380, 409);
        assertEquals(3, host.state().getInt("mainScreenIndex"));
        assertEquals(0, host.round().getInt("score"));

        host = GameHost.start(saved);
        host.tap(580, 409);
        assertEquals(1, host.state().getInt("mainScreenIndex"));
    }

    @Test
    public void aRejectedScoreOnTheResultScreenShowsAMessage() {
        Bundle saved = new Bundle();
        saved.putInt("mainScreenIndex", 4);
        saved.putInt("popupScreenIndex", 3);
        GameHost host = GameHost.start(saved);
        assertEquals(3, host.state().getInt("popupScreenIndex"));
        host.renderer.scoreBoard.scoreRejected = true;
        // Setting scoreRejected turns popup 3 into popup 4 within two frames, and the tap at (481,
        // 338) closes it.
        host.frames(2);
        assertEquals(4, host.state().getInt("popupScreenIndex"));
        host.tap(481, 338);
        assertEquals(0, host.state().getInt("popupScreenIndex"));
    }
}
