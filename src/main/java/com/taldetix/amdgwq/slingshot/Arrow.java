/*
 * Models one projectile that rides the pointer, flies under a constant per-update pull, then fades
 * out, and draws itself as a rotated textured quad. A caller calls shoot() to leave READY, then
 * update() once per frame and draw() with a GameRenderer whose shader locations and matrices it
 * fills in. The status field picks both the update branch and the texture. saveState() and the
 * Bundle constructor carry all motion and fade fields under matching keys.
 */
package com.taldetix.amdgwq.slingshot;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Arrow
{
	public static final int READY = 0;
	public static final int FLYING = 1;
	public static final int COLLIDED = 2;
	public static final int BURST = 3;
	public static final int DISAPPEARED = 4;
	public static final int BEYOND = 5;

	public int status = READY;

	/**
	 * Position and angle from before the last FLYING step; only the FLYING branch of update()
	 * writes them.
	 */
	public PointF prePosition = new PointF();
	public PointF position = new PointF(10f, 10f);
	public float alpha = 1.0f;
	public float preAngle = 0f;
	public float angleRadian = 0f;
	private float angleDegree = 0f;
	public boolean fadedOut = false;

	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;

	private PointF velocity = new PointF();

	public Arrow()
	{
		initBuffers();
	}

	public Arrow(Bundle state)
	{
		initBuffers();

		status = state.getInt("status");
		prePosition.x = state.getFloat("prePositionX");
		prePosition.y = state.getFloat("prePositionY");
		position.x = state.getFloat("positionX");
		position.y = state.getFloat("positionY");
		alpha = state.getFloat("alpha");
		preAngle = state.getFloat("preAngle");
		angleRadian = state.getFloat("angleRadian");
		angleDegree = state.getFloat("angleDegree");
		fadedOut = state.getBoolean("fadedOut");
		velocity.x = state.getFloat("velocityX");
		velocity.y = state.getFloat("velocityY");

	}

	private void initBuffers()
	{
		vertexBuffer = GlHelper.createQuadVertices(-7, -106, 9, 22);
		indexBuffer = GlHelper.createQuadIndices();
	}

	public Bundle saveState()
	{
		Bundle state = new Bundle();

		state.putInt("status", status);
		state.putFloat("prePositionX", prePosition.x);
		state.putFloat("prePositionY", prePosition.y);
		state.putFloat("positionX", position.x);
		state.putFloat("positionY", position.y);
		state.putFloat("alpha", alpha);
		state.putFloat("preAngle", preAngle);
		state.putFloat("angleRadian", angleRadian);
		state.putFloat("angleDegree", angleDegree);
		state.putBoolean("fadedOut", fadedOut);
		state.putFloat("velocityX", velocity.x);
		state.putFloat("velocityY", velocity.y);

		return state;
	}

	public void shoot(float speed, float angle)
	{
		// Splits speed into components along an angle in radians; e.g. speed 20 at angle 0 gives
		// velocity (20, 0).
		velocity.x = (float) Math.cos(angle) * speed;
		velocity.y = (float) Math.sin(angle) * speed;

		Log.d("Arrow", "arrow angle:" + Float.valueOf((float) Math.toDegrees(angle)));

		status = FLYING;
	}

	public void update(PointF pointerPosition, float pointerAngle)
	{
		switch(status)
		{
			case READY:
				// While READY the arrow sits 103 units out from the pointer along its angle, so it
				// follows the pointer as it turns.
				position.y = pointerPosition.y + (float) Math.sin(pointerAngle) * 103.0f;
				position.x = pointerPosition.x + (float) Math.cos(pointerAngle) * 103.0f;

				// 57.295776 is 180/π, converting the radian pointer angle to degrees for
				// Matrix.rotateM.
				angleDegree = 57.295776f * pointerAngle;
				break;

			case FLYING:
				prePosition.x = position.x;
				prePosition.y = position.y;

				position.x += velocity.x;
				position.y += velocity.y;

				preAngle = angleRadian;
				// Heading follows velocity: velocity (20, 0) gives angle 0, and after the +1 below
				// the next step gives atan2(1, 20), about 2.9 degrees.
				angleRadian = (float) Math.atan2(velocity.y, velocity.x);
				angleDegree = (float) Math.toDegrees(angleRadian);

				velocity.y += 1f;
				break;

			case COLLIDED:
				// Fades by 0.02 per update, so from alpha 1 the switch to DISAPPEARED comes after
				// about 50 updates.
				if(alpha > 0f)
					alpha -= 0.02;
				else
					status = DISAPPEARED;

				break;

			case BURST:
				if(alpha > 0f)
					alpha -= 0.02;
				else
					status = BEYOND;

				break;
		}
	}

	public void draw(GameRenderer renderer)
	{
		// Set color
		GLES20.glUniform1f(renderer.alphaLocation, alpha);

		// Set vertex positions
		vertexBuffer.position(0);
		// Each vertex is 5 floats (20 bytes), 3 for position then 2 texture coordinates, so one
		// buffer is bound twice at offsets 0 and 3.
		GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set texture coordinates
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false,
				Float.SIZE / 8 * 5, vertexBuffer);

		// Set matrix
		Matrix.setIdentityM(renderer.transformMatrix, 0);
		// Matrix post-multiplies, so vertices are rotated about the quad's origin first, then
		// moved to the negated position.
		Matrix.translateM(renderer.transformMatrix, 0, -position.x, -position.y, 1.0f);
		Matrix.rotateM(renderer.transformMatrix, 0, angleDegree, 0.0f, 0.0f, 1.0f);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
		Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);

		if(status == Arrow.COLLIDED || status == Arrow.BURST)
		{
			// Bind texture
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[3]);
			GLES20.glUniform1i(renderer.textureLocation, 0);
		}
		else
		{
			// Bind texture
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderer.textures.boardTextures[2]);
			GLES20.glUniform1i(renderer.textureLocation, 0);
		}

		// Draw quad
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
	}

	public void reset()
	{
		// Position and velocity are left as they are; the next READY update snaps the arrow back
		// onto the pointer.
		status = READY;
		alpha = 1f;
	}
}
