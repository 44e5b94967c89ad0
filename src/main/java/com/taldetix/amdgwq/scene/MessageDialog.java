/*
 * A modal message box with a single close area. The text comes from the constructor argument or,
 * when that is empty, from a Bundle written by saveState. onTouch records a tap on the close area,
 * and the caller then calls close, which turns the tap into the confirmed flag for that call and
 * hides the dialog. release frees the three drawn sprites.
 */
package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.sprite.widget.MessageText;
import com.taldetix.amdgwq.sprite.TexturedSprite;
import com.taldetix.amdgwq.sprite.TouchArea;

public final class MessageDialog {
    private TexturedSprite background;
    private MessageText messageView;
    private TouchArea closeButton;
    private TexturedSprite messageBox;
    private GameRenderer game;
    private String message;
    public boolean confirmed = false;
    public boolean visible = false;

    /**
     * An empty message means restore. In that case the text is read from the "message" key that
     * saveState writes, so a state bundle must be passed.
     */
    public MessageDialog(GameRenderer gameRenderer, String message, Bundle state) {
        this.game = gameRenderer;
        if (message.equals("")) {
            this.message = state.getString("message");
        } else {
            this.message = message;
        }
        this.background = new TexturedSprite(new PointF(0, 0), new PointF(1024, 1024), gameRenderer.textures.buttonTextures[4]);
        this.messageBox = new TexturedSprite(new PointF(228, 145), new PointF(512, 256), gameRenderer.textures.messTexture[0]);
        this.messageView = new MessageText(this.message);
        this.closeButton = new TouchArea(new PointF(446, 303), new PointF(70, 70));
        this.visible = true;
    }

    public final void release() {
        this.background.release();
        this.messageBox.release();
        this.messageView.release();
    }

    public final void onTouch(MotionEvent event) {
        // Only finger-up (ACTION_UP) counts as a tap, and taps are ignored once the dialog is
        // hidden.
        if (!this.visible || event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        this.closeButton.checkTouch(this.game.toScreenPoint(event.getX(), event.getY()));
    }

    public final void draw(GameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, 1f);
        this.background.draw(renderer);
        this.messageBox.draw(renderer);
        this.messageView.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final Bundle saveState() {
        Bundle state = new Bundle();
        state.putString("message", this.message);
        return state;
    }

    /**
     * Clears confirmed on every call, so it is true only for the call that handles a tap on the
     * close area. That call also plays the button sound, hides the dialog and resets the area.
     */
    public final void close() {
        this.confirmed = false;
        if (this.closeButton.isHit()) {
            this.confirmed = true;
            this.game.soundManager.playSound(this.game.soundManager.buttonSound);
            this.visible = false;
            this.closeButton.reset();
        }
    }
}
