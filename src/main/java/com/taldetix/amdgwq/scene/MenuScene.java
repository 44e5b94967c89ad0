/*
 * Pause popup with resume, restart, menu and sound controls. onTouch records hits on the three
 * touch areas and passes the tap to the sound toggle. The caller then calls handleButtons, which
 * clears last call's flags and sets at most one new flag, checking resume, then restart, then
 * menu, then sound. Any of the first three also makes the menu inactive so later taps are ignored.
 * The sound toggle writes its state back to the sound settings and keeps the menu active.
 */
package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.sprite.TexturedSprite;
import com.taldetix.amdgwq.sprite.ToggleButton;
import com.taldetix.amdgwq.sprite.TouchArea;

/**
 * Pause popup. onTouch only records which areas were tapped; handleButtons() turns those hits into
 * the public flags the caller reads.
 */
public final class MenuScene extends Scene {
    private TexturedSprite background;
    private TexturedSprite titleSprite;
    private TouchArea resumeButton;
    private TouchArea restartButton;
    private TouchArea menuButton;
    private ToggleButton soundButton;
    private GameRenderer game;
    /**
     * These flags are true only until the next handleButtons call, which resets them first.
     */
    public boolean resumePressed = false;
    public boolean restartPressed = false;
    public boolean menuPressed = false;
    public boolean active = false;

    public MenuScene(GameRenderer gameRenderer) {
        this.game = gameRenderer;
        this.background = new TexturedSprite(new PointF(0, 0), new PointF(1024, 1024), gameRenderer.textures.buttonTextures[4]);
        this.titleSprite = new TexturedSprite(new PointF(231, 148), new PointF(512, 256), gameRenderer.textures.pausedTexture[0]);
        this.resumeButton = new TouchArea(new PointF(430, 260), new PointF(100, 100));
        this.restartButton = new TouchArea(new PointF(312, 283), new PointF(80, 80));
        this.menuButton = new TouchArea(new PointF(569, 283), new PointF(80, 80));
        // The toggle starts in the state stored in the sound settings, and handleButtons()
        // writes it back when pressed.
        this.soundButton = new ToggleButton(new PointF(666, 163), gameRenderer.soundSettings.isSoundOn(), gameRenderer.textures.buttonTextures[2], gameRenderer.textures.buttonTextures[3]);
        this.active = true;
    }

    @Override
    public final void release() {
    }

    /**
     * Gives the same screen point to every control. If more than one area was hit, handleButtons
     * acts on the first in its order.
     */
    public final void onTouch(MotionEvent event) {
        // Taps count only on ACTION_UP and only while the menu is active; any handled button
        // makes it inactive.
        if (!this.active || event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        PointF touchPos = this.game.toScreenPoint(event.getX(), event.getY());
        this.resumeButton.checkTouch(touchPos);
        this.restartButton.checkTouch(touchPos);
        this.menuButton.checkTouch(touchPos);
        this.soundButton.handleTouch(touchPos);
    }

    /**
     * Only the background, the title and the sound toggle are drawn. The three touch areas have no
     * drawing of their own here.
     */
    public final void draw(GameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, 1f);
        this.background.draw(renderer);
        this.titleSprite.draw(renderer);
        this.soundButton.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final void handleButtons() {
        this.resumePressed = false;
        this.restartPressed = false;
        this.menuPressed = false;
        // Resume plays no click sound here, unlike the other buttons. The hit area is reset so the
        // same tap is not handled twice.
        if (this.resumeButton.isHit()) {
            this.resumePressed = true;
            this.active = false;
            this.resumeButton.reset();
        } else if (this.restartButton.isHit()) {
            this.game.playClickSound();
            this.restartPressed = true;
            this.active = false;
            this.restartButton.reset();
        } else if (this.menuButton.isHit()) {
            this.game.playClickSound();
            this.menuPressed = true;
            this.active = false;
            this.menuButton.reset();
        } else if (this.soundButton.isPressed()) {
            this.game.playClickSound();
            this.soundButton.resetPressed();
            this.game.soundSettings.setSoundOn(this.soundButton.isOn());
        }
    }
}
