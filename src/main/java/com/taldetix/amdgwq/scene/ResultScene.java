/*
 * End-of-round screen that shows the final score and offers touch areas for leaving or going on.
 * onTouch records hits on the areas that exist, and handleClick then sets at most one clicked
 * flag, disables the screen and plays the click sound. layoutButtons builds the background and
 * areas and runs again when setShowNext changes the setting. draw uses the inherited alpha, so a
 * caller can fade the screen.
 */
package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.ui.TextLabel;
import com.taldetix.amdgwq.sprite.TexturedSprite;
import com.taldetix.amdgwq.sprite.TouchArea;

public final class ResultScene extends Scene {
    private GameRenderer game;
    private TouchArea menuButton;
    private TouchArea nextButton;
    private TouchArea replayButton;
    private TouchArea shareButton;
    private TexturedSprite background;
    private TextLabel scoreLabel;
    public boolean menuClicked = false;
    public boolean nextClicked = false;
    public boolean replayClicked = false;
    public boolean shareClicked = false;
    private boolean showNext = false;

    /**
     * The score is shown as a five-digit-texture label centred near the middle of the screen. The
     * screen accepts taps right away.
     */
    public ResultScene(GameRenderer gameRenderer, int score, boolean showNext) {
        this.game = gameRenderer;
        this.showNext = showNext;
        this.layoutButtons();
        this.scoreLabel = new TextLabel(480, 255, String.valueOf(score), "0123456789", gameRenderer.textures.scoreNumberTextures, 128, 128, 68, 78, 5, 5);
        this.enabled = true;
    }

    /**
     * Rebuilds the background and the next and menu areas. The replay and share areas are left
     * null, so the code that uses them checks for null.
     */
    private void layoutButtons() {
        this.background = new TexturedSprite(new PointF(0, 0), new PointF(1024, 1024), game.textures.scoreTextures[0]);
        nextButton = new TouchArea(new PointF(330, 359), new PointF(100, 100));
        menuButton = new TouchArea(new PointF(530, 359), new PointF(100, 100));
        replayButton = null;
        shareButton = null;
    }

    @Override
    public final void release() {
        this.background.release();
    }

    public final void onTouch(MotionEvent event) {
        // Only ACTION_UP counts, and a handled button disables the screen so later taps are
        // ignored.
        if (!this.enabled || event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }

        PointF touchPos = this.game.toScreenPoint(event.getX(), event.getY());
        this.menuButton.checkTouch(touchPos);
        this.nextButton.checkTouch(touchPos);
        if (this.replayButton != null) {
            this.replayButton.checkTouch(touchPos);
        }
        if (this.shareButton != null) {
            this.shareButton.checkTouch(touchPos);
        }
    }

    public final void draw(GameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, this.alpha);
        this.background.draw(renderer);
        this.scoreLabel.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * Rebuilds the layout only when the setting actually changes.
     */
    public final void setShowNext(boolean setting) {
        if (setting != this.showNext) {
            this.showNext = setting;
            this.layoutButtons();
        }
    }

    /**
     * Resets all flags, then checks menu, next, replay and share in that order. Only the first hit
     * is handled, and the enabled flag is cleared so later taps are ignored.
     */
    public final void handleClick() {
        this.menuClicked = false;
        this.nextClicked = false;
        this.replayClicked = false;
        this.shareClicked = false;

        if (this.menuButton.isHit()) {
            this.game.playClickSound();
            this.enabled = false;
            this.menuButton.reset();
            this.menuClicked = true;
        } else if (this.nextButton.isHit()) {
            this.game.playClickSound();
            this.enabled = false;
            this.nextButton.reset();
            this.nextClicked = true;
        } else if (this.showNext && this.replayButton != null && this.replayButton.isHit()) {
            this.game.playClickSound();
            this.enabled = false;
            this.replayButton.reset();
            this.replayClicked = true;
        } else if (this.showNext && this.shareButton != null && this.shareButton.isHit()) {
            this.game.playClickSound();
            this.enabled = false;
            this.shareButton.reset();
            this.shareClicked = true;
        }
    }
}
