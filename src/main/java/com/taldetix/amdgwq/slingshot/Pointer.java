/*
 * Draws the aiming pointer as a quad rotated by angle degrees around its anchor at position, using
 * boardTextures[5]. It can be built from a point, which is copied, or from a Bundle holding the
 * position and the positionChanged flag; angle starts at 0 either way.
 */
package com.taldetix.amdgwq.slingshot;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Pointer
{
	public PointF position = new PointF(10.0f, 10.0f);
	/**
	 * Degrees, passed straight to Matrix.rotateM in draw().
	 */
	private float angle = 0f;
	private float alpha = 1.0f;
	public boolean positionChanged = false;

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public Pointer(PointF position)
	{
		// Copies the coordinates so later changes to the caller's PointF don't move the pointer.
		this.position = new PointF(position.x, position.y);

		initBuffers();
	}

	/**
	 * Writes into the PointF created by the field initializer; the Bundle keys are positionX,
	 * positionY and isPositionChanged.
	 */
	public Pointer(Bundle state)
	{
		this.position.x = state.getFloat("positionX");
		this.position.y = state.getFloat("positionY");
		this.positionChanged = state.getBoolean("isPositionChanged");

		initBuffers();
	}

	private void initBuffers()
	{
		// Initialize the buffers
		vertexBuffer = GlHelper.createQuadVertices(-1, -12, 127, 52);
		indexBuffer = GlHelper.createQuadIndices();
	}

	public void draw(GameRenderer renderer)
	{
		// Set color
		GLES20.glUniform1f(renderer.alphaLocation, alpha);

		// Set vertex positions
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set texture coordinates
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// Translate then rotate: since Matrix post-multiplies, the quad turns about its own origin
		// before being moved to the negated position.
		Matrix.translateM(renderer.transformMatrix, 0, -position.x, -position.y, 1.0f);
		Matrix.rotateM(renderer.transformMatrix, 0, angle, 0.0f, 0.0f, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		// Bind texture
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[5]);
		GLES20.glUniform1i(renderer.textureLocation, 0);

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
}
