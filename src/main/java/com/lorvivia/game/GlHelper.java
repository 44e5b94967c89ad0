/*
 * Static GL helpers. They build one textured quad's vertex and index data in direct, native-order
 * buffers, upload a Bitmap as a linearly filtered texture, and compile a shader, returning 0 on
 * failure as onSurfaceCreated expects.
 */
package com.lorvivia.game;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

final public class GlHelper
{

    /**
     * Each vertex is x, y, z, u, v (5 floats, a 20-byte stride), with x and y negated. For top 10,
     * left 20, bottom 30, right 40, the first vertex is (-40, -10, 0) with uv (1, 0).
     */
    public static FloatBuffer createQuadVertices(float top, float left, float bottom, float right)
    {
        float[] quadVertices = { -right, -top,    0.0f,       1.0f, 0.0f,
                -right, -bottom, 0.0f,       1.0f, 1.0f,
                -left,  -bottom, 0.0f,       0.0f, 1.0f,
                -left,  -top,    0.0f,       0.0f, 0.0f };


        // 4 bytes per float; a direct, native-order buffer lets GL read the memory as is.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(quadVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

        // Rewound so GL reads from the first float.
        vertexBuffer.put(quadVertices).position(0);
        return vertexBuffer;


    }

    public static ShortBuffer createQuadIndices()
    {
        // Two triangles, 0-1-2 and 0-2-3, cover the four corners.
        short[] quadIndices = {0, 1, 2, 0, 2, 3};

        ShortBuffer indexBuffer = ByteBuffer.allocateDirect(quadIndices.length * 2)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer();

        indexBuffer.put(quadIndices).position(0);

        return indexBuffer;

    }
    /**
     * Returns the texture name. If the upload throws, the error is logged and the generated name
     * is still returned. Recycling happens only after the upload attempt.
     */
    public static int loadTexture(Bitmap bmp, Boolean recycle)
    {
        int[] textureHandle = new int[1];
        try
        {
            GLES20.glGenTextures(1, textureHandle, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        } catch (Exception ex)
        {
            Log.d("LoadTexture", ex.toString() +":" + ex.getMessage() + ":" + ex.getLocalizedMessage());
        }

        if (recycle)
            bmp.recycle();

        return textureHandle[0];
    }

    public static int compileShader(String shaderSrc, int type)
    {
        int shader;
        int[] compiled = new int[1];
        // Create the shader object
        shader = GLES20.glCreateShader(type);

        // Load the shader source
        GLES20.glShaderSource(shader, shaderSrc);
        // Compile the shader
        GLES20.glCompileShader(shader);
        // Check the compile status
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);

        // Returning 0 is the failure value that onSurfaceCreated tests for.
        if (compiled[0] == 0)
        {
            Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            return 0;
        }

        return shader;
    }

}
