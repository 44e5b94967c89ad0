package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.sprite.TexturedSprite;
import com.taldetix.amdgwq.sprite.ToggleButton;
import com.taldetix.amdgwq.sprite.TouchArea;

/**
 * Main menu. onTouch only records which areas were tapped; handleButtons() turns those hits into
 * the public flags the caller reads.
 */
public final class MenuScene extends Scene {
    private TexturedSprite background;
    private TexturedSprite titleSprite;
    private TouchArea playButton;
    private TouchArea optionsButton;
    private TouchArea exitButton;
    private ToggleButton shareButton;
    private GameRenderer game;
    public boolean startPressed = false;
    public boolean optionsPressed = false;
    public boolean exitPressed = false;
    public boolean active = false;

    public MenuScene(GameRenderer gameRenderer) {
        this.game = gameRenderer;
        this.background = new TexturedSprite(new PointF(0, 0), new PointF(1024, 1024), gameRenderer.textures.buttonTextures[4]);
        this.titleSprite = new TexturedSprite(new PointF(231, 148), new PointF(512, 256), gameRenderer.textures.pausedTexture[0]);
        this.playButton = new TouchArea(new PointF(430, 260), new PointF(100, 100));
        this.optionsButton = new TouchArea(new PointF(312, 283), new PointF(80, 80));
        this.exitButton = new TouchArea(new PointF(569, 283), new PointF(80, 80));
        // The toggle starts in the state stored in the sound settings, and handleButtons()
        // writes it back when pressed.
        this.shareButton = new ToggleButton(new PointF(666, 163), gameRenderer.soundSettings.isSoundOn(), gameRenderer.textures.buttonTextures[2], gameRenderer.textures.buttonTextures[3]);
        this.active = true;
    }

    @Override
    public final void release() {
    }

    public final void onTouch(MotionEvent event) {
        // Taps count only on ACTION_UP and only while the menu is active; any handled button
        // makes it inactive.
        if (!this.active || event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        PointF touchPos = this.game.toScreenPoint(event.getX(), event.getY());
        this.playButton.checkTouch(touchPos);
        this.optionsButton.checkTouch(touchPos);
        this.exitButton.checkTouch(touchPos);
        this.shareButton.handleTouch(touchPos);
    }

    public final void draw(GameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, 1f);
        this.background.draw(renderer);
        this.titleSprite.draw(renderer);
        this.shareButton.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final void handleButtons() {
        // The flags are cleared each call, so each one is true only for the single call that
        // handled its hit.
        this.startPressed = false;
        this.optionsPressed = false;
        this.exitPressed = false;
        // Checked in a fixed order, and the first hit wins; the remaining hits stay set for a
        // later call.
        if (this.playButton.isHit()) {
            this.startPressed = true;
            this.active = false;
            this.playButton.reset();
        } else if (this.optionsButton.isHit()) {
            this.game.playClickSound();
            this.optionsPressed = true;
            this.active = false;
            this.optionsButton.reset();
        } else if (this.exitButton.isHit()) {
            this.game.playClickSound();
            this.exitPressed = true;
            this.active = false;
            this.exitButton.reset();
        } else if (this.shareButton.isPressed()) {
            this.game.playClickSound();
            this.shareButton.resetPressed();
            this.game.soundSettings.setSoundOn(this.shareButton.isOn());
        }
    }
}
