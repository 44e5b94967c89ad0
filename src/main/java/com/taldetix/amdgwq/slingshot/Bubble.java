/*
 * Draws a small unrotated sprite at (x, y) whose texture, boardTextures[6] or [7], is chosen by
 * isLarge and whose transparency comes from the public alpha field. It can be rebuilt from a
 * Bundle holding x, y and isLarge; alpha is not read from it, so a restored bubble starts fully
 * opaque.
 */
package com.taldetix.amdgwq.slingshot;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Bubble
{
	public float x, y;
	public float alpha = 1.0f;
	public boolean isLarge = true;

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public Bubble(float x, float y, boolean isLarge)
	{
		this.x = x;
		this.y = y;
		this.isLarge = isLarge;

		initBuffers();
	}

	public Bubble(Bundle state)
	{
		this.x = state.getFloat("x");
		this.y = state.getFloat("y");
		this.isLarge = state.getBoolean("isLarge");

		initBuffers();
	}

	private void initBuffers()
	{
		// Initialize the buffers
		vertexBuffer = GlHelper.createQuadVertices(-4, -4, 4, 4);
		indexBuffer = GlHelper.createQuadIndices();
	}

	public void draw(GameRenderer renderer)
	{
		// Set color
		GLES20.glUniform1f(renderer.alphaLocation, alpha);

		// Set vertex positions
		vertexBuffer.position(0);
		// 20-byte stride: 3 position floats, then 2 texture coordinates read from float offset 3.
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set texture coordinates
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// Negated coordinates, as in the other drawable classes; no rotation is applied.
		Matrix.translateM(renderer.transformMatrix, 0, -x, -y, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Both branches point the sampler at texture unit 0; only the bound texture differs.
		if(isLarge)
		{
			// Bind texture
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[6]);
			GLES20.glUniform1i(renderer.textureLocation, 0);
		}
		else
		{
			// Bind texture
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[7]);
			GLES20.glUniform1i(renderer.textureLocation, 0);
		}

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
