/*
 * Draws a movable textured quad whose position and alpha are set by callers. setActive chooses
 * between two textures at draw time. Each draw rebinds the interleaved geometry and rebuilds the
 * matrix from posX and posY.
 */
package com.taldetix.amdgwq.slingshot;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Quad drawn with texture boardTextures[13] when active and boardTextures[14] when
 * inactive.
 */
public final class Button {
	public float alpha = 1.0f;

	// buttons can be active or inactive
	private boolean active = true;

	/**
	 * Default position; PathController overwrites it on every step.
	 */
	public float posX = 31;
	public float posY = 395;
	
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public Button() {
		active = true;
		vertexBuffer = GlHelper.createQuadVertices(-28, -170, 228, 86);
		indexBuffer = GlHelper.createQuadIndices();
	}
	
	public final void draw(GameRenderer program) {
		// set alpha
		GLES20.glUniform1f(program.alphaLocation, alpha);

		// update geometry
		((Buffer) vertexBuffer).position(0);
		GLES20.glVertexAttribPointer(program.positionLocation, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(program.texCoordsLocation, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
			
		// block out matrix
		Matrix.setIdentityM( program.transformMatrix, 0 );
		Matrix.translateM( program.transformMatrix, 0, -posX, -posY, 1.0f );
			
		// apply matrix
		Matrix.multiplyMM( program.modelMatrix, 0, program.viewMatrix, 0, program.transformMatrix, 0 );
		Matrix.multiplyMM( program.modelMatrix, 0, program.projectionMatrix, 0, program.modelMatrix, 0 );
		GLES20.glUniformMatrix4fv( program.vpMatrixLocation, 1, false, program.modelMatrix, 0 );
			
		// draw
		if (active) {
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, program.textures.boardTextures[13] );
		} else {
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, program.textures.boardTextures[14] );
		}
		
		GLES20.glUniform1i( program.textureLocation, 0 );
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	/**
	 * Only records the flag; the texture changes on the next draw.
	 */
	public final void setActive(boolean ready) {
		active = ready;
	}
}
