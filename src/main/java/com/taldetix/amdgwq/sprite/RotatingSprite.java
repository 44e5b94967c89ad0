/*
 * Draws a square quad with the renderer's progress texture, centred on a position and spun about
 * its own centre by an angle that rotate advances in fixed steps.
 */
package com.taldetix.amdgwq.sprite;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class RotatingSprite {
    /**
     * 存储顶点和纹理坐标数据
     */
    private FloatBuffer vertexBuffer;

    /**
     * 存储顶点索引数据
     */
    private ShortBuffer indexBuffer;

    /**
     * 图形的中心位置
     */
    public PointF position = new PointF();

    /**
     * 精灵绕Z轴的旋转角度
     */
    private float rotation = 0.0f;

    /**
     * 创建有旋转动画的精灵
     *
     * @param centerCoords       图形上中心点
     */
    public RotatingSprite(PointF centerCoords) {
        // The caller's PointF is kept, not copied, so moving that point moves the sprite.
        position = centerCoords;
        // 创建顶点缓冲区
        vertexBuffer = GlHelper.createQuadVertices(-32.0f, -32.0f, 32.0f, 32.0f);
        // 创建索引缓冲区
        indexBuffer = GlHelper.createQuadIndices();
    }

    /**
     * After release, draw would dereference null buffers, so it must not be called again.
     */
    public final void release() {
        vertexBuffer = null;
        indexBuffer = null;
    }

    public final void draw(GameRenderer gameRenderer) {
        ((Buffer) vertexBuffer).position(0);
        // Alpha is not set in this draw, so the quad uses whatever alpha a previous draw left in
        // the shared uniform.
        GLES20.glVertexAttribPointer(gameRenderer.positionLocation, 3,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(gameRenderer.texCoordsLocation, 2,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // 设置转换矩阵
        Matrix.setIdentityM(gameRenderer.transformMatrix, 0);
        // 使用GPU来移动这个精灵到屏幕上的相应坐标实现移动
        Matrix.translateM(gameRenderer.transformMatrix, 0, -position.x, -position.y, 1.0f);

        // The rotation is applied after the translation, so the quad spins about its own centre,
        // since its corners sit at ±32 around the origin.
        Matrix.rotateM(gameRenderer.transformMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);

        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.viewMatrix, 0, gameRenderer.transformMatrix, 0);
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.projectionMatrix, 0, gameRenderer.modelMatrix, 0);
        // 加载视图矩阵到OpenGL
        GLES20.glUniformMatrix4fv(gameRenderer.vpMatrixLocation, 1, false, gameRenderer.modelMatrix, 0);
        // 绑定进度纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gameRenderer.textures.prossTexture[0]);
        GLES20.glUniform1i(gameRenderer.textureLocation, 0);
        // 使用缓冲区中的数据渲染精灵
        GLES20.glDrawElements(
                GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    // region - 功能函数
    public final void rotate() {
        // Each call adds 10 degrees with no wrap, so 36 calls make one full turn and the angle
        // keeps growing.
        rotation += 10.0f;
    }
    // endregion - 功能函数
}
