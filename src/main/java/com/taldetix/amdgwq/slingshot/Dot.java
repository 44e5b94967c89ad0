/*
 * Draws one fixed-opacity marker quad at (x, y) with boardTextures[8]; ArrowRow creates one per
 * arrow in its row and draws them after its Bar.
 */
package com.taldetix.amdgwq.slingshot;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Dot
{
	public float x, y;
	/**
	 * Never changed in the shown code, so every dot is drawn fully opaque and overrides any alpha
	 * left by the previous draw.
	 */
	private float alpha = 1.0f;

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public Dot(float x, float y)
	{
		this.x = x;
		this.y = y;

		// Initialize the buffers
		vertexBuffer = GlHelper.createQuadVertices(-16, -16, 16, 16);
		indexBuffer = GlHelper.createQuadIndices();
	}

	public void draw(GameRenderer renderer)
	{
		// Set color
		GLES20.glUniform1f(renderer.alphaLocation, alpha);

		// Set vertex positions
		vertexBuffer.position(0);
		// 20-byte stride, with position at float 0 and texture coordinates at float 3.
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set texture coordinates
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// x and y are public, so moving a dot takes effect on the next draw.
		Matrix.translateM(renderer.transformMatrix, 0, -x, -y, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Bind texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[8]);
		GLES20.glUniform1i(renderer.textureLocation, 0);

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
