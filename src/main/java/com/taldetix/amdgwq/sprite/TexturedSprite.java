/*
 * Draws one texture on a fixed-size quad placed at a movable position, using the renderer's shared
 * attribute locations and matrices. release drops the buffers once the sprite is no longer needed.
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

public final class TexturedSprite {

    /**
     * 存储顶点顶点数据及纹理坐标数据
     */
    private FloatBuffer vertexBuffer;

    /**
     * 存储顶点数组的缓冲
     */
    private ShortBuffer indexBuffer;

    /**
     * 渲染的目标纹理
     */
    private int textureId;

    /**
     * 标志中心位置
     */
    public PointF position = new PointF();

    /**
     * 标志透明度
     */
    private float alpha = 1.0f;

    /**
     * 创建精灵的一个实例，用于渲染一个简单的矩形图形， 图形的纹理将被映射上。
     *
     * @param centerCoords 精灵的中心坐标
     * @param spriteSize   精灵大小
     * @param textureId    在内存中纹理对象的Id
     */
    public TexturedSprite(PointF centerCoords, PointF spriteSize, int textureId) {
        this.textureId = textureId;
        // The caller's PointF is held by reference, so changing it later moves the sprite.
        position = centerCoords;

        // 创建顶点缓冲
        vertexBuffer = GlHelper.createQuadVertices(-1.0f, -1.0f, spriteSize.y - 1.0f, spriteSize.x - 1.0f);
        // 创建索引缓冲
        indexBuffer = GlHelper.createQuadIndices();
    }

    /**
     * 当不再需要对象的时候，释放资源
     */
    public final void release() {
        // This only drops references, so a later draw throws NullPointerException at the buffer
        // position call.
        vertexBuffer = null;
        indexBuffer = null;
    }

    /**
     * 在屏幕上绘制精灵
     *
     * @param gameRenderer 用于在屏幕上绘制图形的渲染实例
     */
    public final void draw(GameRenderer gameRenderer) {
        // 设置透明度
        GLES20.glUniform1f(gameRenderer.alphaLocation, alpha);
        // 为位置设置缓冲，坐标指点数组，由一个定义如何互相解析的{@link FloatBuffer}指定，这个数组包含每个顶点的5个浮点数
        ((Buffer) vertexBuffer).position(0);
        // A stride of 20 bytes covers five floats per vertex, and texture coordinates start at
        // float 3.
        GLES20.glVertexAttribPointer(gameRenderer.positionLocation, 3,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // 为纹理坐标设置缓冲区，定义每个顶点的数据
        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(gameRenderer.texCoordsLocation, 2,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // 设置变换矩阵
        Matrix.setIdentityM(gameRenderer.transformMatrix, 0);
        // 利用GPU将精灵移动到屏幕的指定坐标实现移动
        Matrix.translateM(gameRenderer.transformMatrix, 0, -position.x, -position.y, 1.0f);
        // The result is projection × view × translation, written into the renderer's shared
        // modelMatrix, which every sprite overwrites on each draw.
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.viewMatrix, 0, gameRenderer.transformMatrix, 0);
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.projectionMatrix, 0, gameRenderer.modelMatrix, 0);
        // 加载模型视图模型
        GLES20.glUniformMatrix4fv(gameRenderer.vpMatrixLocation, 1, false, gameRenderer.modelMatrix, 0);
        // 绑定纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Unit 0 is sampled without being activated here, so it must be the active unit.
        GLES20.glUniform1i(gameRenderer.textureLocation, 0);

        // 使用缓冲区中的数据渲染精灵
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }
}
