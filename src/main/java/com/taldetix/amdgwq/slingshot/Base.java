/*
 * Draws one textured quad at a fixed point, using the GameRenderer's shared shader locations and
 * matrices. The constructor builds the geometry once, and each draw rebinds it, rebuilds the
 * matrix and issues the draw.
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
 * Static quad drawn with texture boardTextures[12] at a fixed position.
 */
public final class Base {
	public float posX = 0;
	public float posY = 0;
	public float scale = 1.0f;

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	public Base() {
		posX = 480;
		posY = 270;
		vertexBuffer = GlHelper.createQuadVertices(-56, -400, 72, 624);
		indexBuffer = GlHelper.createQuadIndices();
	}
	
	public final void draw(GameRenderer program) {

		// update geometry
		((Buffer) vertexBuffer).position(0);
		// Vertices are interleaved as five floats, three for position and then two for texture
		// coordinates. The stride is therefore 5 * 4 = 20 bytes, and the buffer position moves to
		// 3 before pointing at the texture coordinates.
		GLES20.glVertexAttribPointer(program.positionLocation, 3, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		((Buffer) vertexBuffer).position(3);
		GLES20.glVertexAttribPointer(program.texCoordsLocation, 2, GLES20.GL_FLOAT, false, 5 * 4, vertexBuffer);
		
		// block out matrix
		Matrix.setIdentityM( program.transformMatrix, 0 );
		Matrix.translateM( program.transformMatrix, 0, -posX, -posY, 1.0f );
		
		// apply matrix
		Matrix.multiplyMM( program.modelMatrix, 0, program.viewMatrix, 0, program.transformMatrix, 0 );
		Matrix.multiplyMM( program.modelMatrix, 0, program.projectionMatrix, 0, program.modelMatrix, 0 );
		Matrix.scaleM(program.modelMatrix, 0, scale, scale, 0f);
		GLES20.glUniformMatrix4fv( program.vpMatrixLocation, 1, false, program.modelMatrix, 0 );
		
		// draw
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, program.textures.boardTextures[12] );
		GLES20.glUniform1i( program.textureLocation, 0 );
		// Six unsigned short indices draw the quad as two triangles.
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		
	}
}
