/*
 * Handles the screen's input and drawing. onTouch runs when a finger lifts while the screen is
 * enabled: it maps the touch into game coordinates and lets each touch area and the sound toggle
 * record a hit. A later call to checkPresses consumes one recorded hit, plays the click sound and
 * sets the matching public pressed flag. For the main, extra and left areas it also disables the
 * screen, so later touches are ignored. draw paints only the background and the sound toggle, so
 * the touch areas have no graphics of their own.
 */
package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ads.manager.AdManager;
import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.sprite.TexturedSprite;
import com.taldetix.amdgwq.sprite.ToggleButton;
import com.taldetix.amdgwq.sprite.TouchArea;

public final class GameScreen extends Scene {
    private TexturedSprite background;
    private TouchArea mainButton;
    private TouchArea extraButton;
    private TouchArea leftButton;
    private TouchArea rightButton;
    /**
     * The pressed flags are written only by checkPresses, and callers read them after it returns.
     */
    public boolean pressedMain = false;
    public boolean pressedOptional = false;
    public boolean pressedLeft = false;
    public boolean pressedRight = false;
    private GameRenderer game;
    /**
     * Records whether extraButton should exist; setExtraEnabled compares against it to skip
     * unchanged calls.
     */
    private boolean extraEnabled = false;
    private ToggleButton soundButton;

    public GameScreen(GameRenderer game, boolean extraEnabled) {
        this.game = game;
        this.extraEnabled = extraEnabled;
        // createBackground clears extraButton, so it must run before the extra area is created
        // below; calling it later would drop that area.
        createBackground();
        // Positions and sizes are in the coordinate space returned by game.toScreenPoint.
        this.mainButton = new TouchArea(new PointF(402.0F, 236.0F), new PointF(150.0F, 150.0F));
        this.leftButton = new TouchArea(new PointF(209.0F, 307.0F), new PointF(100.0F, 100.0F));
        this.rightButton = new TouchArea(new PointF(645.0F, 307.0F), new PointF(100.0F, 100.0F));
        if (extraEnabled) {
            this.extraButton = new TouchArea(new PointF(431.0F, 410.0F), new PointF(100.0F, 100.0F));
        }
        // The toggle starts from the stored sound setting and is given texture slots 2 and 3 as
        // its two images.
        this.soundButton = new ToggleButton(new PointF(885.0F, 10.0F), game.soundSettings.isSoundOn(), game.textures.buttonTextures[2], game.textures.buttonTextures[3]);
        // enabled is inherited from Scene and gates onTouch.
        this.enabled = true;
    }

    private void createBackground() {
        this.background = new TexturedSprite(new PointF(0.0F, 0.0F), new PointF(1024.0F, 1024.0F), this.game.textures.backgroundTextures[0]);
        // Clearing the extra area here is what lets setExtraEnabled(false) remove it, because that
        // method rebuilds the background and recreates the area only when enabling.
        this.extraButton = null;
    }

    private void playClickSound() {
        this.game.soundManager.playSound(this.game.soundManager.buttonSound);
    }

    @Override
    public void release() {

    }

    public void onTouch(MotionEvent event) {
        // Hits are recorded only on ACTION_UP, so down and move events never register a press.
        if (this.enabled && event.getAction() == MotionEvent.ACTION_UP) {
            PointF screenPoint = this.game.toScreenPoint(event.getX(), event.getY());
            // Check button touches
            this.mainButton.checkTouch(screenPoint);
            // extraButton exists only while the extra option is enabled.
            if (this.extraButton != null) {
                this.extraButton.checkTouch(screenPoint);
            }
            this.leftButton.checkTouch(screenPoint);
            this.rightButton.checkTouch(screenPoint);
            // Sound toggle
            this.soundButton.handleTouch(screenPoint);
        }
    }

    public void draw(GameRenderer renderer) {
        // Blending is on only while this screen's sprites draw and is disabled again before
        // returning.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The scene's alpha is set once, before both the background and the toggle are drawn.
        GLES20.glUniform1f(renderer.alphaLocation, this.alpha);

        this.background.draw(renderer);

        this.soundButton.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void setExtraEnabled(boolean extraEnabled) {
        // An unchanged flag does nothing; otherwise the background is rebuilt, which drops the
        // extra area, and the area is created again only when enabling.
        if (extraEnabled != this.extraEnabled) {
            this.extraEnabled = extraEnabled;
            createBackground();
            if (extraEnabled) {
                this.extraButton = new TouchArea(new PointF(431.0F, 410.0F), new PointF(100.0F, 100.0F));
            }
        }
    }

    /**
     * Checks which button is pressed and resets its state.
     */
    public void checkPresses() {
        // Flags are cleared first, so each stays true only until the next call.
        this.pressedMain = false;
        this.pressedOptional = false;
        this.pressedLeft = false;
        this.pressedRight = false;

        // The else-if chain handles one hit per call, in the order main, extra, left, right,
        // sound; a second hit recorded by the same touch stays set and is handled on a later call.
        // The extra area is checked only when the option is on and the area exists.
        if (mainButton.isHit()) {
            this.mainButton.reset();
            playClickSound();
            this.pressedMain = true;
            this.enabled = false;
        } else if (this.extraEnabled && this.extraButton != null && this.extraButton.isHit()) {
            this.extraButton.reset();
            playClickSound();
            this.pressedOptional = true;
            this.enabled = false;
        } else if (this.leftButton.isHit()) {
            playClickSound();
            this.pressedLeft = true;
            this.enabled = false;
            this.leftButton.reset();
            AdManager.launchRateApp();
        } else if (this.rightButton.isHit()) {
            // The right area sets no pressed flag and leaves the screen enabled; it only plays the
            // click and calls AdManager.launchMoreGames.
            playClickSound();
            this.rightButton.reset();
            AdManager.launchMoreGames();
        } else if (this.soundButton.isPressed()) {
            this.soundButton.resetPressed();
            playClickSound();
            // handleTouch in onTouch has already acted on the toggle; this copies its on state
            // into the sound settings that the constructor read.
            this.game.soundSettings.setSoundOn(this.soundButton.isOn());
        }
    }
}
