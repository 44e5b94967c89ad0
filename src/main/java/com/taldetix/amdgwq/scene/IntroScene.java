/*
 * Shows a progress popup: a full-screen background with a spinner on top. The spinner turns only
 * when the caller calls spin(), so its speed follows how often spin() is called. draw enables
 * blending just while the two sprites are drawn, and release frees both sprites.
 */
package com.taldetix.amdgwq.scene;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.lorvivia.game.GameRenderer;
import com.taldetix.amdgwq.sprite.RotatingSprite;
import com.taldetix.amdgwq.sprite.TexturedSprite;

/**
 * Progress popup with a spinner that turns each time spin() is called.
 */
public final class IntroScene extends Scene {
    private RotatingSprite spinner;
    private TexturedSprite background;
    public boolean visible = false;

    public IntroScene(GameRenderer gameRenderer) {
        this.background = new TexturedSprite(new PointF(0, 0), new PointF(1024, 1024), gameRenderer.textures.buttonTextures[4]);
        this.spinner = new RotatingSprite(new PointF(480, 270));
        this.visible = true;
    }

    @Override
    public final void release() {
        this.background.release();
        this.spinner.release();
    }

    public final void draw(GameRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.alphaLocation, 1f);
        this.background.draw(renderer);
        this.spinner.draw(renderer);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public final void spin() {
        this.spinner.rotate();
    }
}
