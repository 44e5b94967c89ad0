/*
 * Draws a single 1024 by 1024 textured quad at (offsetX, offsetY) with boardTextures[0], using the
 * same 20-byte interleaved vertex layout and projection × view × transform chain as the other
 * drawable classes.
 */
package com.taldetix.amdgwq.slingshot;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Background
{
	public float offsetX = 0f;
	public float offsetY = 0f;

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public Background()
	{
		// Initialize the buffers
		vertexBuffer = GlHelper.createQuadVertices(0f, 0f, 1024f, 1024f);
		indexBuffer = GlHelper.createQuadIndices();
	}

	/**
	 * No alpha uniform is set here, so whatever value the previous draw left stays in effect.
	 */
	public void draw(GameRenderer renderer)
	{
		// Set vertex positions
		vertexBuffer.position(0);
		// Float.SIZE / Byte.SIZE * 5 is 20 bytes: 3 position floats plus 2 texture coordinates per
		// vertex.
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / Byte.SIZE * 5, vertexBuffer);

		// Set texture coordinates
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / Byte.SIZE * 5, vertexBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// The quad's origin is placed at the negated offsets, the same convention Arrow, Bar and
		// the others use.
		Matrix.translateM(renderer.transformMatrix, 0, -offsetX, -offsetY, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Bind texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[0]);
		GLES20.glUniform1i(renderer.textureLocation, 0);

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
