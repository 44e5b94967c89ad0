/*
 * Draws a 64-by-64 switch whose texture follows an on/off state, and flips that state whenever a
 * touch point falls inside it. handleTouch both toggles the state and latches pressed. The caller
 * reads isOn and isPressed and clears the latch with resetPressed, while the on state persists.
 * draw picks the on or off texture each frame.
 */
package com.taldetix.amdgwq.sprite;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class ToggleButton {
    /**
     * 存放顶点和纹理坐标数据
     */
    private FloatBuffer vertexBuffer;

    /**
     * 存储顶点索引的short buffer
     */
    private ShortBuffer indexBuffer;

    /**
     * 打开状态纹理的句柄
     */
    private int onTexture;

    /**
     * 关闭状态纹理的句柄
     */
    private int offTexture;

    /**
     * 纹理句柄
     */
    private int[] textureHandles = new int[2];

    /**
     * 按钮的位置
     */
    private PointF position;

    /**
     * 按钮的大小
     */
    private PointF size;

    /**
     * 按钮的透明度
     */
    private float alpha = 1.0f;

    /**
     * 按钮按下Boolean值
     */
    private boolean pressed = false;

    /**
     * 按钮状态的Boolean值
     */
    private boolean on = true;

    /**
     * 创建一个64x64的开关按钮，使用时候需要先创建这个按钮，然后render。
     *
     * @param position   {@link PointF}
     * @param buttonIsOn 按钮的初始状态
     * @param onTexture  打开状态的纹理
     * @param offTexture 关闭状态的纹理
     */
    public ToggleButton(
            PointF position, boolean buttonIsOn, int onTexture, int offTexture) {

        // Position is the quad's top-left corner, matching the 0 to 64 vertex range and the hit
        // test, and the PointF is kept by reference.
        this.position = position;
        this.on = buttonIsOn;
        this.onTexture = onTexture;
        this.offTexture = offTexture;

        // 填充顶点位置的float buffer，坐标为指点相对于按钮的原点
        vertexBuffer = GlHelper.createQuadVertices(0, 0, 64, 64);

        size = new PointF(64, 64);
        // Twelve bytes hold six shorts, forming two triangles 0-1-2 and 0-2-3 that share a
        // diagonal. The rewind lets glDrawElements read from the first index.
        indexBuffer = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
        ((Buffer) indexBuffer.put(new short[]{0, 1, 2, 0, 2, 3})).position(0);
    }

    /**
     * 处理一次touch事件
     *
     * @param eventCoords {@link PointF}保存手指运动的位置
     */
    public final void handleTouch(PointF eventCoords) {

        //将事件坐标与按钮的范围进行对比
        if (eventCoords.x > position.x && eventCoords.x < position.x + size.x &&
                eventCoords.y > position.y && eventCoords.y < position.y + size.y) {

            // 切换状态并记录按下
            on = !on;
            // Any event passed in flips the state, so feeding both the down and the up of one tap
            // switches it twice. With position (100, 200), a touch at (130, 230) toggles, but one
            // at x 164 does not, since the bounds are strict.
            pressed = true;
        }
    }

    /**
     * 在屏幕上渲染按钮
     *
     * @param gameRenderer Renderer，用于在屏幕上绘制图形
     */
    public final void draw(GameRenderer gameRenderer) {
        // 设置透明度
        GLES20.glUniform1f(gameRenderer.alphaLocation, alpha);
        // 为顶点位置设置缓冲区 坐标指点数组，由一个定义了如何互相解析的{@link FloatBuffer}指定，这个数组包含每个顶点的5个浮点参数
        ((Buffer) vertexBuffer).position(0);
        // Five floats per vertex, 20 bytes: position at float 0, texture coordinates at float 3.
        GLES20.glVertexAttribPointer(gameRenderer.positionLocation, 3,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // 为纹理坐标设置缓冲区，定义每个顶点数据
        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(gameRenderer.texCoordsLocation, 2,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);
        // 设置转换矩阵
        Matrix.setIdentityM(gameRenderer.transformMatrix, 0);
        // 利用GPU将按钮移动到屏幕的指定坐标实现移动
        Matrix.translateM(gameRenderer.transformMatrix, 0, -position.x, -position.y, 1.0f);
        // Projection × view × translation goes into the renderer's shared modelMatrix.
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.viewMatrix, 0, gameRenderer.transformMatrix, 0);
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.projectionMatrix, 0, gameRenderer.modelMatrix, 0);
        // 加载模型视图矩阵到OpenGL
        GLES20.glUniformMatrix4fv(gameRenderer.vpMatrixLocation, 1, false, gameRenderer.modelMatrix, 0);
        //开始混合
        GLES20.glEnable(GLES20.GL_BLEND);
        //激活纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // 将纹理加载到OpenGL
        if (on)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, onTexture);
        else
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, offTexture);
        // Blending is switched on and texture unit 0 made active without being restored, so both
        // stay in effect for later draws.
        GLES20.glUniform1i(gameRenderer.textureLocation, 0);
        //用缓冲区数据渲染按钮
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

    }

    // region - 对外开放函数
    public final boolean isOn() {
        return on;
    }

    public final boolean isPressed() {
        // Latched by handleTouch and held until resetPressed, independently of on.
        return pressed;
    }

    public final void resetPressed() {
        pressed = false;
    }
    // endregion - 对外开放函数
}
