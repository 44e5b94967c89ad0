package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.sprite.RotatingSprite;
import com.taldetix.amdgwq.sprite.TexturedSprite;

/**
 * Title screen with a start sprite that turns each time handleClick() is called.
 */
public final class IntroScene extends Scene {
    private RotatingSprite startButton;
    private TexturedSprite background;
    public boolean visible = false;

    public IntroScene(GameRenderer gameRenderer) {
        this.background = new TexturedSprite(new PointF(0, 0), new PointF(1024, 1024), gameRenderer.textures.buttonTextures[4]);
        this.startButton = new RotatingSprite(new PointF(480, 270));
        this.visible = true;
    }

    @Override
    public final void release() {
        this.background.release();
        this.startButton.release();
    }

    public final void draw(GameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, 1f);
        this.background.draw(renderer);
        this.startButton.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final void handleClick() {
        this.startButton.rotate();
    }
}
