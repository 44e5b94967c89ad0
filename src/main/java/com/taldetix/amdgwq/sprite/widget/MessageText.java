/*
 * Draws a possibly multi-line string once, at construction, as white 32-pixel anti-aliased text
 * into a transparent 512x256 bitmap, uploads it through GlHelper as a texture, and then renders it
 * each frame as a textured quad at positionX and positionY. The constructor fills the vertex and
 * index buffers, paints the lines centred in a 400x100 area and loads the texture. draw feeds
 * those buffers and the renderer's matrices to its shader locations, and release deletes the
 * texture and recycles the bitmap. draw and release call GLES20 directly, so they need the GL
 * context current, and draw must not run after release.
 */
package com.taldetix.amdgwq.sprite.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The text is drawn once, at construction, into a 512x256 bitmap and uploaded as a texture.
 * Changing the text needs a new MessageText.
 */
public final class MessageText {
    /**
     * 存储顶点，纹理坐标数据
     */
    private FloatBuffer vertexBuffer;

    /**
     * 存储创建图形的顶点坐标的缓存
     */
    private ShortBuffer indexBuffer;

    /**
     * 纹理句柄
     */
    private int[] textureHandles = new int[1];

    /**
     * 中心的X坐标
     */
    public float positionX = 0.0f;

    /**
     * 中心的Y坐标
     */
    public float positionY = 0.0f;

    /**
     * 用于绘制文本的位图
     */
    private Bitmap bitmap;

    private Canvas canvas;
    private Paint paint;

    /**
     * 创建一个文本对象，我们可以使用这个对象来将纹理文本渲染到屏幕上。
     *
     * @param textString 显示在屏幕上的文本字符串
     */
    public MessageText(String textString) {
        // Fixed position. Callers move the label through the public positionX and positionY
        // fields.
        positionX = 280.0f;
        positionY = 130.0f;

        // Each vertex holds five floats, position and then texture coordinates, which is why draw
        // uses a 20-byte stride and moves the buffer to float 3 for the second attribute.
        vertexBuffer = GlHelper.createQuadVertices(0, 0, 256, 512);
        // draw issues six indices from this buffer, the two triangles of the quad.
        indexBuffer = GlHelper.createQuadIndices();

        // 初始化纹理绘画
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        // The size drives every bounds measurement below, so changing it moves the centred block
        // and changes the line spacing.
        paint.setTextSize(32.0f);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#FFFFFF"));

        // 创建一个位图，作为所有到屏幕上渲染的字段的画布
        bitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);

        // 完全透明地初始化这个位图
        bitmap.eraseColor(Color.TRANSPARENT);

        // 设置这个画布去绘制我们的位图
        canvas = new Canvas();
        // With the bitmap as the canvas target, each drawText below paints straight into the
        // pixels that become the texture.
        canvas.setBitmap(bitmap);

        // 用于测量文本的边界
        Rect bounds = new Rect();

        // 根据新的行字符分割这个字符串
        String[] lines = textString.split("\n");

        // 测量第一行文本的高度
        paint.getTextBounds(lines[0], 0, lines[0].length(), bounds);
        // Every line uses the first line's height for spacing. split always returns at least one
        // element, so lines[0] exists even for an empty string. With height 24 and 2 lines, the
        // block is 24*2 + 5 = 53, so the first baseline is 24 + 100 - 53/2 = 97.5. That puts the
        // block centred on y = 100.
        float lineHeight = bounds.height();

        // 计算Y轴中文本第一行的位置，文本在100像素高的区域内垂直居中，行距为5
        float firstLineY = lineHeight
                + (100.0f - (bounds.height() * lines.length + (lines.length - 1) * 5.0f) / 2.0f);

        // 循环输出每行文字
        for (int i = 0; i < lines.length; i++) {
            // 测量每行文本的边界
            paint.getTextBounds(lines[i], 0, lines[i].length(), bounds);
            // 在400像素宽的区域内水平居中（整数除法）
            float textX = (400 - bounds.width()) / 2;

            // 相对于其他文本行移动这个文字
            float textY = (lineHeight + 5.0f) * i + firstLineY;
            // textX comes from integer division, so width 101 gives 149, and lines wider than 400
            // get a negative x. Each later line sits lineHeight + 5 below the previous one, so
            // the second line in the example above is at 126.5.
            Log.d("MessageText", "textY" + textY);
            // 在游戏的主画布上绘制文字
            canvas.drawText(lines[i], textX, textY, paint);
        }

        // 将我们新画出的位图加载到纹理中
        textureHandles[0] = GlHelper.loadTexture(bitmap, false);
    }

    /**
     * 当不再需要这个对象的时候，释放资源
     */
    public final void release() {
        // 删除纹理文本对象
        GLES20.glDeleteTextures(1, textureHandles, 0);
        // After this, draw and a second release call have no texture array to use.
        textureHandles = null;

        // Recycling frees the bitmap's pixel memory, and after this it cannot be drawn into or
        // uploaded again.
        bitmap.recycle();

        // Once the buffers are dropped along with the texture, this MessageText cannot be drawn
        // again.
        vertexBuffer = null;
        indexBuffer = null;
    }

    /**
     * 在屏幕上绘制文本
     *
     * @param gameRenderer Renderer，用于在屏幕上绘制图形
     */
    public final void draw(GameRenderer gameRenderer) {
        // 为文本顶点位置设置缓冲区
        ((Buffer) vertexBuffer).position(0);
        // No alpha uniform is set here, so the value left by the previous draw applies. The stride
        // is 20 bytes for 5 floats per vertex.
        GLES20.glVertexAttribPointer(gameRenderer.positionLocation, 3,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);

        // 为文本纹理坐标位置设置缓冲区
        ((Buffer) vertexBuffer).position(3);
        // The texture coordinates are the two floats after x, y and z in each 20-byte vertex.
        GLES20.glVertexAttribPointer(gameRenderer.texCoordsLocation, 2,
                GLES20.GL_FLOAT, false, 20, vertexBuffer);

        // 设置文字的变换矩阵
        Matrix.setIdentityM(gameRenderer.transformMatrix, 0);
        //利用GPU将文字移动到屏幕的指定坐标实现移动
        Matrix.translateM(gameRenderer.transformMatrix, 0, -positionX, -positionY, 1.0f);
        // transformMatrix holds only the translation, so modelMatrix becomes view * transform.
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.viewMatrix, 0, gameRenderer.transformMatrix, 0);
        // Projection goes on the left, so the uniform receives projection * view * transform.
        Matrix.multiplyMM(gameRenderer.modelMatrix, 0, gameRenderer.projectionMatrix, 0, gameRenderer.modelMatrix, 0);
        // 加载OpenGL中的模型视图矩阵
        GLES20.glUniformMatrix4fv(gameRenderer.vpMatrixLocation, 1, false, gameRenderer.modelMatrix, 0);
        // 绑定文本纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandles[0]);
        // The sampler reads texture unit 0.
        GLES20.glUniform1i(gameRenderer.textureLocation, 0);
        // 使用缓冲区中的数据绘制文本
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

    }
}
