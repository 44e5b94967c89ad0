/*
 * Runs one round of the slingshot game. It holds the bow, arrow, board, dotted shot trails, score
 * labels and pause button. A caller feeds input through onTouch, calls updateGame once per frame
 * and calls draw to render. updateGame turns a bow release into a shot, tests the flying arrow
 * against the board, the ground and the field edges, and scores hits. Between shots it moves the
 * board with a tween and ends the round when no arrows remain. Pause, countdown resume and restart
 * share the paused, enabled and countdownActive flags, and saveState writes the Bundle keys the
 * restoring constructor reads.
 */
package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ads.manager.AdManager;
import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.ui.CountdownTimer;
import com.taldetix.amdgwq.ui.TextLabel;
import com.taldetix.amdgwq.ui.Tween;
import com.taldetix.amdgwq.ui.ValueCounter;
import com.taldetix.amdgwq.slingshot.Arrow;
import com.taldetix.amdgwq.slingshot.ArrowRow;
import com.taldetix.amdgwq.slingshot.Background;
import com.taldetix.amdgwq.slingshot.Base;
import com.taldetix.amdgwq.slingshot.Bubble;
import com.taldetix.amdgwq.slingshot.PathController;
import com.taldetix.amdgwq.slingshot.Pointer;
import com.taldetix.amdgwq.slingshot.Slingshot;
import com.taldetix.amdgwq.sprite.PressableButton;

import java.util.ArrayList;

public final class GameScene extends Scene {
    private GameRenderer game;
    private Base gameOverSign;
    /**
     * Time of the last running frame, in milliseconds. updateGame uses it to get each frame's
     * delta, and the end of the countdown resets it.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private Background background;
    private Slingshot bow;
    private Arrow arrow;
    private Pointer board;
    /**
     * Moves the board between shots. While it is non-null, no new board tween is started and the
     * next arrow is not readied.
     */
    private Tween boardTween;
    private ArrowRow arrowInHand;
    private TextLabel scoreView;
    private TextLabel scorePlusView;
    private TextLabel countdownView;
    private ValueCounter scoreViewAnimator;
    private Tween scorePlusViewScaleTween;
    private Tween scorePlusViewAlphaTween;
    private PressableButton pauseButton;
    private CountdownTimer countdown;
    public int score = 0;
    /**
     * Set once the game over sign's tween has finished. Callers can poll it to know when to leave
     * the round.
     */
    public boolean shakeFinished = false;
    /**
     * Set by endRound and cleared only by restart. While it is set, hits, misses and board moves
     * are not processed.
     */
    private boolean roundEnded = false;
    public boolean paused = false;
    /**
     * True from startCountdown until the countdown finishes. updateGame ticks the countdown even
     * while paused, so the countdown is what unpauses the game.
     */
    public boolean countdownActive = false;
    /**
     * One list of Bubble per shot, oldest first. A new list is added on each release and receives
     * one bubble per frame while the arrow is FLYING.
     */
    private ArrayList<ArrayList<Bubble>> dotLists = new ArrayList<>();
    /**
     * Stepped and drawn only while non-null. The first touch on the enabled scene sets it to null
     * for good.
     */
    private PathController thumbAnimator;
    /**
     * Scales gameOverSign from 0 to 1 after endRound. It is non-null only between endRound and the
     * end of its tween.
     */
    private Tween shakeTween;

    /**
     * A null state starts a new enabled game. A non-null state rebuilds the round from the keys
     * saveState wrote. A restored game stays disabled and paused until startCountdown runs and its
     * countdown finishes in updateGame.
     */
    public GameScene(GameRenderer gameRenderer, Bundle state) {
        this.game = gameRenderer;
        this.background = new Background();
        if (state != null) { // Load game state
            this.score = state.getInt("score");

            this.bow = new Slingshot(gameRenderer, new PointF(150, 340), state.getBundle("bow"));
            this.arrow = new Arrow(state.getBundle("arrow"));
            this.board = new Pointer(state.getBundle("board"));

            // Shot lists are stored as dotList0, dotList1, … and their dots as dot0, dot1, …. Each
            // loop stops at the first missing index, so the numbering must have no gaps.
            for (int i = 0; ; i++) {
                Bundle bundles = state.getBundle("dotList" + i);
                if (bundles == null) {
                    break;
                }
                ArrayList<Bubble> dotList = new ArrayList<>();
                this.dotLists.add(dotList);
                for (int j = 0; ; j++) {
                    Bundle dotBundle = bundles.getBundle("dot" + j);
                    if (dotBundle == null) {
                        break;
                    }
                    dotList.add(new Bubble(dotBundle));
                }
            }

            if (state.getBundle("boardTween") != null) {
                this.boardTween = new Tween(state.getBundle("boardTween"));
            }
            this.scoreView = new TextLabel(state.getBundle("scoreView"), "0123456789", gameRenderer.textures.numberTextures, 40, 46, 2, 3);
            this.scoreViewAnimator = new ValueCounter(this.scoreView, state.getBundle("scoreViewAnimator"));
            if (state.getBundle("scorePlusView") != null) {
                this.scorePlusView = new TextLabel(state.getBundle("scorePlusView"), "0123456789+", gameRenderer.textures.smallNumberTextures, 34, 43, 5, 4);
            }
            this.arrowInHand = new ArrowRow(state.getBundle("arrowInHandContainer"));
            if (state.getBundle("scorePlusViewScaleTween") != null) {
                this.scorePlusViewScaleTween = new Tween(state.getBundle("scorePlusViewScaleTween"));
            }
            if (state.getBundle("scorePlusViewAlphaTween") != null) {
                this.scorePlusViewAlphaTween = new Tween(state.getBundle("scorePlusViewAlphaTween"));
            }
            // Only the presence of this key is saved, so a restored animator starts from a new
            // PathController.
            if (state.getBundle("thumbAnimator") != null) {
                this.thumbAnimator = new PathController();
            }
            this.pauseButton = new PressableButton(gameRenderer.textures.buttonTextures[1], new RectF(-10, -10, 74, 74),
                    new RectF(0, 0, 64, 64));
            // Puts the restored arrow back at the bow's current pull position and angle before the
            // first frame is drawn.
            this.arrow.update(this.bow.getPullPosition(), this.bow.angleRadians);
            // A restored game starts paused.
            this.paused = true;
        } else { // Start new game
            this.bow = new Slingshot(gameRenderer, new PointF(150, 340));
            this.board = new Pointer(new PointF(580, 210));
            this.arrowInHand = new ArrowRow();
            this.scoreView = new TextLabel(945, 15, "0", "0123456789", gameRenderer.textures.numberTextures, 64, 64, 40, 46, 2, 3);
            this.pauseButton = new PressableButton(gameRenderer.textures.buttonTextures[1], new RectF(0, 0, 64, 64), new RectF(0, 0, 64, 64));
            this.arrow = new Arrow();
            this.scoreViewAnimator = new ValueCounter(this.scoreView);
            this.thumbAnimator = new PathController();
            // Only a new game is enabled at once. The restore branch leaves enabled false until
            // the countdown ends.
            this.enabled = true;
        }
    }

    /**
     * Ends the round: it blocks touch, stops further scoring and board moves, plays the game over
     * sound, shows the sign and starts its 500 ms tween. When that tween finishes, updateGame sets
     * shakeFinished.
     */
    private void endRound() {
        this.enabled = false;
        this.roundEnded = true;
        this.game.soundManager.playSound(this.game.soundManager.gameOverSound);
        this.gameOverSign = new Base();
        this.shakeTween = new Tween(new float[]{0f}, new float[]{1f}, 500, 5);
        AdManager.launchInterstitial();
    }

    @Override
    public final void release() {
    }

    /**
     * Ignored while the scene is disabled, for example when paused, during the countdown or after
     * endRound. Otherwise it converts the touch to screen coordinates and passes it to the bow and
     * the pause button.
     */
    public final void onTouch(MotionEvent event) {
        if (!this.enabled) {
            return;
        }
        this.thumbAnimator = null;
        PointF touchPosition = this.game.toScreenPoint(event.getX(), event.getY());
        this.bow.onTouch(event.getAction(), touchPosition);
        this.pauseButton.handleTouch(event.getAction(), touchPosition);
    }

    public final void draw(GameRenderer renderer) {
        // Blending is on only while this scene draws. Later draws appear on top, so the game over
        // sign, countdown and animator cover the field.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, 1f);
        this.background.draw(renderer);
        this.board.draw(renderer);
        this.bow.draw(renderer);
        this.arrow.draw(renderer);
        // Trails are drawn oldest first. A newer trail's bubbles therefore appear over an older
        // one's.
        for (int i = 0; i < this.dotLists.size(); i++) {
            for (int j = 0; j < this.dotLists.get(i).size(); j++) {
                this.dotLists.get(i).get(j).draw(renderer);
            }
        }
        if (this.scorePlusView != null) {
            this.scorePlusView.draw(renderer);
        }
        this.scoreView.draw(renderer);
        this.arrowInHand.draw(renderer);
        this.pauseButton.draw(renderer);
        if (this.gameOverSign != null) {
            this.gameOverSign.draw(renderer);
        }
        if (this.countdownView != null) {
            this.countdownView.draw(renderer);
        }
        if (this.thumbAnimator != null) {
            this.thumbAnimator.draw(renderer);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Key names must match those the constructor reads. Optional parts are written only when
     * non-null, because the constructor treats a missing key as absent.
     */
    public final Bundle saveState() {
        Bundle state = new Bundle();
        state.putInt("score", this.score);
        state.putBundle("bow", this.bow.saveState());
        state.putBundle("arrow", this.arrow.saveState());
        Bundle boardState = new Bundle();
        boardState.putFloat("positionX", this.board.position.x);
        boardState.putFloat("positionY", this.board.position.y);
        boardState.putBoolean("isPositionChanged", this.board.positionChanged);
        state.putBundle("board", boardState);

        // Lists and dots are numbered from 0 with no gaps, which the constructor's loops rely on
        // to find where each list ends.
        for (int i = 0; i < this.dotLists.size(); i++) {
            Bundle bundle = new Bundle();
            state.putBundle("dotList" + i, bundle);
            ArrayList<Bubble> drawnDots = this.dotLists.get(i);
            for (int j = 0; j < drawnDots.size(); j++) {
                Bubble dot = drawnDots.get(j);
                Bundle dotState = new Bundle();
                dotState.putFloat("x", dot.x);
                dotState.putFloat("y", dot.y);
                dotState.putBoolean("isLarge", dot.isLarge);
                bundle.putBundle("dot" + j, dotState);
            }
        }

        if (this.boardTween != null) {
            state.putBundle("boardTween", this.boardTween.saveState());
        }
        state.putBundle("scoreView", this.scoreView.saveState());
        state.putBundle("scoreViewAnimator", this.scoreViewAnimator.saveState());
        if (this.scorePlusView != null) {
            state.putBundle("scorePlusView", this.scorePlusView.saveState());
        }
        state.putBundle("arrowInHandContainer", this.arrowInHand.saveState());
        if (this.scorePlusViewScaleTween != null) {
            state.putBundle("scorePlusViewScaleTween", this.scorePlusViewScaleTween.saveState());
        }
        if (this.scorePlusViewAlphaTween != null) {
            state.putBundle("scorePlusViewAlphaTween", this.scorePlusViewAlphaTween.saveState());
        }
        if (this.thumbAnimator != null) {
            // An empty bundle only marks that the animator was still active.
            state.putBundle("thumbAnimator", new Bundle());
        }

        return state;
    }

    /**
     * updateGame skips all motion and timing while paused. It still checks the pause button and
     * the countdown.
     */
    public final void pauseRound() {
        this.paused = true;
        this.enabled = false;
    }

    /**
     * Shows a countdown label starting at 3. updateGame ticks it each frame and, when it finishes,
     * removes it, resets the frame clock, and unpauses and enables the scene.
     */
    public final void startCountdown() {
        this.countdownActive = true;
        this.countdownView = new TextLabel(480, 270, "3", "0123", this.game.textures.startNumberTextures, 256, 256, 150, 160, 5, 5);
        this.countdown = new CountdownTimer(this.countdownView);
    }

    /**
     * Puts the round back to a new-game state in place. It rebuilds the bow, board, arrow row and
     * score label, empties every shot trail, and clears all tweens, the +score label, the game
     * over sign and the round-ended and paused flags.
     */
    public final void restart() {
        this.score = 0;
        this.bow.reset();
        this.bow = new Slingshot(this.game, new PointF(150, 340));
        this.board = new Pointer(new PointF(580, 210));
        this.arrowInHand = new ArrowRow();
        this.scoreView = new TextLabel(945, 15, "0", "0123456789", this.game.textures.numberTextures, 64, 64, 40, 46, 2, 3);
        this.arrow.reset();
        this.scoreViewAnimator = new ValueCounter(this.scoreView);
        // Empties each trail, then removes it, until no trails remain.
        while (this.dotLists.size() > 0) {
            while (this.dotLists.get(0).size() > 0) {
                this.dotLists.get(0).remove(0);
            }
            this.dotLists.remove(0);
        }
        this.boardTween = null;
        this.scorePlusViewScaleTween = null;
        this.scorePlusViewAlphaTween = null;
        if (this.scorePlusView != null) {
            this.scorePlusView.release();
            this.scorePlusView = null;
        }
        this.roundEnded = false;
        this.gameOverSign = null;
        this.shakeTween = null;
        this.paused = false;
        this.enabled = true;
    }

    /**
     * Runs one frame. While not paused it advances the game in a fixed order: bow, arrow,
     * collision and bounds tests, trail bubble, board moves and next-arrow setup, then the label
     * and sign tweens. The pause button and countdown are checked every frame.
     */
    public final void updateGame() {
        float actualX;
        float actualY;
        if (!this.paused) {
            // Elapsed time is measured only while running, and lastFrameTime is reset when the
            // resume countdown ends, so a pause is not replayed as one large step.
            int deltaTime = (int) (System.currentTimeMillis() - lastFrameTime);
            lastFrameTime = System.currentTimeMillis();

            if (this.thumbAnimator != null) {
                this.thumbAnimator.step(deltaTime);
            }

            this.bow.update();
            // A release fires the arrow with the bow's pull distance and angle, locks the bow and
            // opens a new trail list. FLYING frames fill that list.
            if (this.bow.released) {
                this.bow.enabled = false;
                this.game.soundManager.playSound(this.game.soundManager.arrowShootSound);
                this.arrow.shoot(this.bow.pullDistance, this.bow.angleRadians);
                this.bow.reset();
                this.dotLists.add(new ArrayList<>());
            }

            // Runs after the shot, so a fired arrow moves this frame and a ready arrow follows the
            // bow.
            this.arrow.update(this.bow.getPullPosition(), this.bow.angleRadians);
            // Once the round has ended, arrows no longer score.
            if (!this.roundEnded && this.arrow.status == Arrow.FLYING) {
                actualX = this.board.position.x;
                actualY = this.board.position.y;
                // A hit needs the arrow to cross the board's x between the previous frame and this
                // one.
                if (this.arrow.position.x > actualX && this.arrow.prePosition.x < actualX) {
                    float ratio = (float) Math.tan(this.arrow.preAngle);
                    // Projects the previous position along the previous angle to the board's x.
                    // With prePosition (570, 200), tan of preAngle 0.5 and a board at x 580, diffY
                    // = 200 + 0.5 × 10 = 205. A board at y 150 spans 150 to 270, so 205 is a hit.
                    float diffY = this.arrow.prePosition.y + ratio * (actualX - this.arrow.prePosition.x);
                    if (diffY > actualY && diffY < 120 + actualY) {
                        this.game.soundManager.playSound(this.game.soundManager.targetHitSound);
                        this.arrow.status = Arrow.COLLIDED;
                        this.arrow.position.x = actualX;
                        this.arrow.position.y = diffY;
                        // Hits nearer the middle of the board score more.
                        float hitOffset = diffY - actualY;
                        // Folds the offset around the centre at 60, so it ranges from 0 to 60. An
                        // offset of 100 becomes 20.
                        if (hitOffset > 60) {
                            hitOffset = 120 - hitOffset;
                        }
                        // Each 12-unit band from the edge adds 10. An offset of 20 gives 10 × (1 +
                        // 1) = 20, and 54 gives 10 × (4 + 1) = 50. An exact centre hit at 60 gives
                        // 60.
                        int gained = 10 * ((int) (hitOffset / 12f) + 1);
                        // Only a gain of exactly 50 adds an arrow. That needs a folded offset from
                        // 48 up to, but not including, 60.
                        if (gained == 50) {
                            this.arrowInHand.addArrow();
                        }
                        String scoreText = "+" + gained;
                        this.score += gained;
                        // The +score label grows over 700 ms, then fades over 500 ms. A new hit
                        // replaces it and cancels any running fade.
                        this.scorePlusView = new TextLabel(this.arrow.position.x, this.arrow.position.y, scoreText, "0123456789+", this.game.textures.smallNumberTextures, 64, 64, 34, 43, 5, 4);
                        this.scorePlusViewScaleTween = new Tween(new float[]{0f}, new float[]{1f}, 700, 5);
                        this.scorePlusViewAlphaTween = null;
                        this.scoreViewAnimator.setTarget(this.score);
                        // Each way a shot can end drops the oldest trail only while more than one
                        // exists, so the newest trail is kept.
                        if (this.dotLists.size() > 1) {
                            this.dotLists.remove(0);
                        }
                    }
                }

                // Leaving the field, left of -100 or right of 1060, costs an arrow to ready the
                // next shot, or ends the round if none are left. The board does not move.
                if ((this.arrow.position.x < -100) || (this.arrow.position.x > 1060)) {
                    if (this.arrowInHand.getCount() > 0) {
                        this.arrowInHand.removeArrow();
                        this.arrow.status = Arrow.READY;
                        this.bow.enabled = true;
                    } else {
                        this.endRound();
                    }
                    if (this.dotLists.size() > 1) {
                        this.dotLists.remove(0);
                    }
                } else if (this.arrow.position.y > 475) {
                    // The arrow hit the ground: place it where its path crosses y = 475.
                    float groundX = this.arrow.prePosition.x;
                    // Steps from the previous position along the previous angle to y = 475. With
                    // prePosition y 465 and tan of preAngle 2, groundX = prePosition.x + 10 / 2 =
                    // prePosition.x + 5.
                    groundX += (475 - this.arrow.prePosition.y) / ((float) Math.tan(this.arrow.preAngle));

                    this.arrow.position.x = groundX;
                    this.arrow.position.y = 475;
                    this.arrow.status = Arrow.BURST;
                    if (this.dotLists.size() > 1) {
                        this.dotLists.remove(0);
                    }
                }
            }
            // Adds one bubble per flying frame to the newest trail. isLarge alternates, and the
            // first bubble of a trail is large.
            if (this.arrow.status == Arrow.FLYING) {
                ArrayList<Bubble> indexedList = this.dotLists.get(this.dotLists.size() - 1);
                boolean isLargePoint = true;
                if (indexedList.size() > 0) {
                    isLargePoint = !indexedList.get(indexedList.size() - 1).isLarge;
                }
                indexedList.add(new Bubble(this.arrow.position.x, this.arrow.position.y, isLargePoint));
            }

            // If the game is over for this round, don't move the board anymore.
            if (!this.roundEnded && this.boardTween == null && this.arrow.status == Arrow.DISAPPEARED) {
                actualX = 0f;
                actualY = 0f;
                // Each score band sets a range for the board's new x. Up to 200 it is 480 to 580,
                // then 580 to 680 up to 500, 680 to 780 up to 1000, and 780 to 910 above that.
                // actualY briefly holds the upper bound.
                if (score <= 200) {
                    actualX = 480f;
                    actualY = 580f;
                } else if ((score > 200) && (score <= 500)) {
                    actualX = 580f;
                    actualY = 680f;
                } else if ((score > 500) && (score <= 1000)) {
                    actualX = 680f;
                    actualY = 780f;
                } else if (score > 1000) {
                    actualX = 780f;
                    actualY = 910f;
                }
                // Picks the x uniformly in the band. The new y is then picked from 50 up to 350.
                actualX = actualX + (actualY - actualX) * ((float) Math.random());
                actualY = 50 + (300 * ((float) Math.random()));
                if (arrowInHand.getCount() > 0) {
                    // The board glides to its new spot over 500 ms. The next arrow is readied only
                    // when that tween finishes, which also takes one arrow from the row.
                    this.boardTween = new Tween(new float[]{this.board.position.x, this.board.position.y}, new float[]{actualX, actualY}, 500, 2);
                } else {
                    this.endRound();
                }
            }
            // BEYOND readies the next arrow at once, without moving the board.
            if (!this.roundEnded && this.arrow.status == Arrow.BEYOND) {
                if (this.arrowInHand.getCount() > 0) {
                    this.arrowInHand.removeArrow();
                    this.arrow.status = Arrow.READY;
                    this.arrow.reset();
                    this.arrow.update(this.bow.getPullPosition(), this.bow.angleRadians);
                    this.bow.enabled = true;
                } else {
                    this.endRound();
                }
            }
            if (this.boardTween != null) {
                this.boardTween.advance(deltaTime);
                this.board.position.x = this.boardTween.current[0];
                this.board.position.y = this.boardTween.current[1];
                if (this.boardTween.finished) {
                    this.boardTween = null;
                    this.arrowInHand.removeArrow();
                    this.arrow.reset();
                    this.arrow.update(this.bow.getPullPosition(), this.bow.angleRadians);
                    this.bow.enabled = true;
                }
            }
            // Steps the displayed score toward the target set by the last hit.
            this.scoreViewAnimator.stepTowardTarget();
            if (this.scorePlusViewScaleTween != null) {
                this.scorePlusViewScaleTween.advance(deltaTime);
                this.scorePlusView.setScale(this.scorePlusViewScaleTween.current[0]);
                if (this.scorePlusViewScaleTween.finished) {
                    this.scorePlusViewScaleTween = null;
                    // When the grow tween ends, a 500 ms fade from 1 to 0 starts. When the fade
                    // ends, the label is released and removed.
                    this.scorePlusViewAlphaTween = new Tween(new float[]{1f}, new float[]{0f}, 500, 2);
                }
            }
            if (this.scorePlusViewAlphaTween != null) {
                this.scorePlusViewAlphaTween.advance(deltaTime);
                this.scorePlusView.alpha = this.scorePlusViewAlphaTween.current[0];
                if (this.scorePlusViewAlphaTween.finished) {
                    this.scorePlusViewAlphaTween = null;
                    this.scorePlusView.release();
                    this.scorePlusView = null;
                }
            }
            if (this.shakeTween != null) {
                this.shakeTween.advance(deltaTime);
                this.gameOverSign.scale = this.shakeTween.current[0];
                if (this.shakeTween.finished) {
                    this.shakeTween = null;
                    this.shakeFinished = true;
                }
            }
        }

        // Checked even while paused. The press flag is cleared once it has been handled, so one
        // tap pauses only once.
        if (this.pauseButton.isPressed()) {
            this.game.soundManager.playSound(this.game.soundManager.buttonSound);
            this.pauseRound();
            this.pauseButton.resetPressed();
        }

        if (this.countdownActive) {
            this.countdown.tick();
            if (this.countdown.finished) {
                this.countdownActive = false;
                this.countdown = null;
                this.countdownView = null;
                this.lastFrameTime = System.currentTimeMillis();
                this.paused = false;
                this.enabled = true;
            }
        }

    }
}
