/*
 * Draws a textured quad as an on-screen button and latches a press when a finger lifts inside its
 * hit rectangle. handleTouch sets the flag, the caller polls isPressed, and it must call
 * resetPressed to clear it. draw sends alpha, geometry, the combined matrix and the texture
 * through the renderer's shared locations and matrices.
 */
package com.taldetix.amdgwq.sprite;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class PressableButton {
    /**
     * 存储顶点，纹理坐标数据
     */
    private FloatBuffer vertexBuffer;

    /**
     * 存储创建图形的顶点数字的的缓冲
     */
    private ShortBuffer indexBuffer;

    /**
     * 纹理句柄
     */
    private int textureId;

    /**
     * 按钮中心的X坐标
     */
    public float positionX = 0.0f;

    /**
     * 按钮中心的Y坐标
     */
    public float positionY = 0.0f;

    /**
     * 定义RectF，用于确定指触入点是否接触该按钮，{@link #hitBounds}相对于该按钮的中心
     */
    private RectF hitBounds;

    /**
     * 按钮的Bool值
     */
    private boolean pressed = false;

    /**
     * 按钮的透明度
     */
    private float alpha = 1.0f;

    /**
     * 纹理坐标的边界
     */
    private RectF uvBounds;

    /**
     * 创建一个按钮，有两个True/False两个状态，当被点击时他们都是按下或放开状态。由{@code uvCoords}可决定采样图集的部分会映射到按钮的面。
     *
     * @param textureId   {@link android.opengl.GLES20#glGenTextures(int, int[], int)}。可以根据图片创建纹理
     * @param hitBounds   定义的矩形，坐标相对于该按钮的位置，用于确定手指的触摸位置是否在被这个按钮的区域内
     * @param uvCoords    定义的矩形，将要应用于这个按钮，该矩形中的坐标被绘制与这个按钮上
     */
    public PressableButton(int textureId,
                           RectF hitBounds, RectF uvCoords) {

        // Every button starts at this same fixed point. Callers move it by writing the public
        // positionX and positionY, which both hit testing and drawing read.
        positionX = 885.0f;
        positionY = 465.0f;

        this.hitBounds = hitBounds;
        this.uvBounds = uvCoords;
        this.textureId = textureId;

        // 创建顶点缓冲区
        vertexBuffer = GlHelper.createQuadVertices(uvCoords.top, uvCoords.left, uvCoords.bottom, uvCoords.right);
        // 创建索引缓冲
        indexBuffer = GlHelper.createQuadIndices();
    }

    /**
     * 测试一次touch事件决定这个按钮是否被按下，如果在手指触摸在按钮的位置，则{@link #pressed}就是true。
     *
     * @param pointerAction 指触事件类型{@link android.view.MotionEvent#ACTION_UP}
     * @param eventCoords   指触事件的二维点
     */
    public final void handleTouch(int pointerAction, PointF eventCoords) {
        // Only ACTION_UP is tested, so a press registers on release and all other actions are
        // ignored.
        switch (pointerAction) {
            case MotionEvent.ACTION_UP:
                // 如果触摸事件中的x,y坐标位于这个点击区域中，则改变按钮状态为true
                if (eventCoords.x > positionX + hitBounds.left && eventCoords.x < positionX + hitBounds.right
                        && eventCoords.y > positionY + hitBounds.top
                        && eventCoords.y < positionY + hitBounds.bottom) {
                    // Bounds are strict and offset from the centre. With centre (885, 465) and
                    // hitBounds (-40, -40, 40, 40), a lift at (900, 470) sets the flag, while one
                    // at exactly x 925 does not. Nothing here clears the flag.
                    pressed = true;
                }
                break;
        }
    }

    /**
     * 渲染按钮
     *
     * @param gameRenderer 可以在屏幕渲染
     */
    public final void draw(GameRenderer gameRenderer) {
        // 设置透明度
        GLES20.glUniform1f(gameRenderer.alphaLocation, alpha);
        // 为顶点位置设置缓冲区，坐标指点数组，由一个FloatBuffer定义如何互相分析，这个数组包含每个顶点的五个浮点数
        ((Buffer) vertexBuffer).position(0);
        // A stride of 20 bytes is five floats per vertex: three position floats, then two texture
        // floats read from offset 3 below.
        GLES20.glVertexAttribPointer(gameRenderer.positionLocation, 3,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // 为纹理坐标设置缓冲区，坐标指点数组，由一个FloatBuffer定义如何互相分析，这个数组包含每个顶点的5个浮点数
        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(gameRenderer.texCoordsLocation, 2,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);

        // 设置变换矩阵
        Matrix.setIdentityM(gameRenderer.transformMatrix, 0);
        // The matrix is built as projection × view × translation into the renderer's shared
        // matrices, overwriting whatever the previous draw left there.
        Matrix.translateM(gameRenderer.transformMatrix, 0, -positionX, -positionY, 1.0f);
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.viewMatrix, 0, gameRenderer.transformMatrix, 0);
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.projectionMatrix, 0, gameRenderer.modelMatrix, 0);
        // 将模型视图矩阵载入OpenGL，用于在屏幕上绘制
        GLES20.glUniformMatrix4fv(gameRenderer.vpMatrixLocation, 1, false, gameRenderer.modelMatrix, 0);
        // 将纹理加载到OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // The sampler reads unit 0, but no unit is activated here, so texture unit 0 must already
        // be active when draw is called.
        GLES20.glUniform1i(gameRenderer.textureLocation, 0);
        // 用缓冲区中的数据渲染这个按钮，这里画出了一个矩形
        GLES20.glDrawElements(GLES20.GL_TRIANGLES,
                6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }

    // region - 对外开放函数
    public final boolean isPressed() {
        return pressed;
    }

    public final void resetPressed() {
        pressed = false;
    }
    // endregion - 对外开放函数
}
