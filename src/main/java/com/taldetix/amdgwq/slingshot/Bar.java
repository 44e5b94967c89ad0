/*
 * Draws a horizontal bar of adjustable width from three textured quads: a stretched middle piece
 * and two end caps, each with its own texture. Width never falls to 52 or below, because both the
 * constructor and setWidth() ignore smaller values, and each accepted change rebuilds the middle
 * quad's vertices. draw() sets alpha once, then runs the attributes, matrix, texture and draw
 * steps for the middle, left and right pieces in that order.
 */
package com.taldetix.amdgwq.slingshot;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Bar
{
	public float offsetX = 0f;
	public float offsetY = 0f;

	/**
	 * Always 1 in the shown code; draw() still uploads it, so the bar ignores any alpha left by
	 * earlier draws.
	 */
	private float alpha = 1.0f;
	/**
	 * Floor value, kept when the requested width is 52 or less, e.g. the 30 that ArrowRow computes
	 * for no dots.
	 */
	private float width = 52f;

	private FloatBuffer leftBuffer;
	private FloatBuffer rightBuffer;
	private FloatBuffer middleBuffer;
	private ShortBuffer indexBuffer;

	public Bar(float width)
	{
		// Overrides the field defaults, so every Bar starts at (20, 20) until a caller moves it.
		offsetX = 20f;
		offsetY = 20f;

		if(width > 52f)
			this.width = width;

		updateMiddle();

		// Initialize the buffers
		leftBuffer = GlHelper.createQuadVertices(-1, -1, 31, 15);
		rightBuffer = GlHelper.createQuadVertices(-1, 0, 31, 16);
		indexBuffer = GlHelper.createQuadIndices();
	}

	private void updateMiddle()
	{
		// The middle quad's size depends on width - 30, so it must be rebuilt whenever width
		// changes.
		middleBuffer = GlHelper.createQuadVertices(-1, 0, 31, width - 30);
	}

	public float getWidth()
	{
		return width;
	}

	public void setWidth(float width)
	{
		// Values at or below 52 are dropped and leave the middle quad as it was.
		if(width > 52f)
		{
			this.width = width;

			updateMiddle();
		}
	}

	public void draw(GameRenderer renderer)
	{
		// Set color
		GLES20.glUniform1f(renderer.alphaLocation, alpha);

		// Middle
		// Set vertex positions
		middleBuffer.position(0);
		// Stride is 20 bytes per vertex: 3 position floats, then 2 texture coordinates starting at
		// float 3.
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, middleBuffer);

		// Set texture coordinates
		middleBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, middleBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// The middle piece starts 15 units right of offsetX; with offsetX 20 it is placed at 35.
		Matrix.translateM(renderer.transformMatrix, 0, -(15f + offsetX), -offsetY, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Bind texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[9]);
		GLES20.glUniform1i(renderer.textureLocation, 0);

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		// Left
		// Set vertex positions
		leftBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, leftBuffer);

		// Set texture coordinates
		leftBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, leftBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// The left cap sits at offsetX itself.
		Matrix.translateM(renderer.transformMatrix, 0, -offsetX, -offsetY, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Bind texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[10]);
		GLES20.glUniform1i(renderer.textureLocation, 0);

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);

		// Right
		// Set vertex positions
		rightBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, rightBuffer);

		// Set texture coordinates
		rightBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, rightBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// The right cap sits 15 units before the far end: width 505 and offsetX 20 place it at
		// 510.
		Matrix.translateM(renderer.transformMatrix, 0, -(offsetX + width - 15f), -offsetY, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Bind texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[11]);
		GLES20.glUniform1i(renderer.textureLocation, 0);

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
