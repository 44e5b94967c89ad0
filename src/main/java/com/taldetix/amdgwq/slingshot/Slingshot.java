/*
 * Models a slingshot around a fixed anchor that the player aims by touch, and draws its base and
 * two bands. onTouch only records a pending grab, release or move, and update later applies one of
 * them. Aiming turns the touch point into a clamped angle and pull distance. From these,
 * updateEndpoints derives the tips and pouch point, and updateBands derives band length and
 * angles. saveState and the Bundle constructor carry the angle, pull and flags across restarts.
 */
package com.taldetix.amdgwq.slingshot;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class Slingshot {
	// handle on the program
	private GameRenderer program;

	// data buffers
	private FloatBuffer baseBuffer;
	private FloatBuffer stretchBuffer;
	private ShortBuffer indexBuffer;

	// opacity
	private float alpha = 1;

	// main slingshot locations
	public float angleRadians = 0f;
	/**
	 * Starting angle in degrees; the first constructor converts -15 to about -0.2618 radians.
	 */
	private float angleDegrees = -15;
	private PointF anchor;
	private PointF pullPoint = new PointF();
	private PointF leftTip = new PointF();
	private PointF rightTip = new PointF();
	private float leftBandAngle = 0f;
	private float rightBandAngle = 0f;
	/**
	 * Tip offsets in the slingshot's unrotated frame. They mirror each other across the x axis, so
	 * both bands come out the same length.
	 */
	private PointF leftOffset = new PointF( -34, -50);
	private PointF rightOffset = new PointF( -34, 50);

	public float pullDistance = 0;

	// states
	public boolean stretchable = false;
	public boolean released = false;
	public boolean enabled = true;
	
	// events
	private boolean grabPending = false;
	private boolean releasePending = false;
	private boolean movePending = false;
	private PointF touchPoint;

	public Slingshot(GameRenderer program, PointF anchor) {
		init(program, anchor);
		
		angleRadians = angleDegrees * 0.017453292f;
		updateEndpoints();
		updateBands();
	}
	
	// alternate setup for loading game
	public Slingshot(GameRenderer program, PointF anchor, Bundle savedSlingshot) {
		init(program, anchor);
		// Keys must match those written by saveState; a missing key reads back as 0 or false.
		angleRadians = savedSlingshot.getFloat("angleRadian");
		angleDegrees = savedSlingshot.getFloat("angleDegree");
		pullDistance = savedSlingshot.getFloat("force");
		stretchable = savedSlingshot.getBoolean("stretchable");
		released = savedSlingshot.getBoolean("isReleased");
		updateEndpoints();
		updateBands();
	}
	
	// shared setup for both constructors
	private void init(GameRenderer program, PointF anchor) {
		this.program = program;
		this.anchor = new PointF(anchor.x, anchor.y);

		baseBuffer = GlHelper.createQuadVertices(-57, -40, 71, 24);
		indexBuffer = GlHelper.createQuadIndices();
	}
	
	// calculates slingshot's angle and pull distance from the touch position
	private void aimAt(PointF point) {

		// calculate angle
		float angle = 3.14159265f + (float)Math.atan2(point.y - anchor.y, point.x - anchor.x);
	
		// adjust angle based on constrains
		if (angle > 0.6981317007977318 && angle < Math.PI) {
			angleRadians = 0.69813174f;
		} else {
			if (angle < 4.71238898038469 && angle > Math.PI) {
				angleRadians = 4.7123895f;
			} else {
				angleRadians = angle;
			}
		}
	
		// convert radians to degrees
		angleDegrees = 57.295776f * angleRadians;
	
		// calculate force
		float distance = (float)Math.sqrt(Math.pow(point.x - anchor.x, 2) + Math.pow(point.y - anchor.y, 2)) + leftOffset.x;
		if (distance > 45) {
			pullDistance = 45;
		} else if (distance < 0) {
			pullDistance = 0;
		} else {
			pullDistance = distance;
		}
	}
	
	// update locations of all the points, calculated from angle
	private void updateEndpoints() {
		leftTip.x = (float)Math.cos(angleRadians) * leftOffset.x - (float)Math.sin(angleRadians) * leftOffset.y;
		leftTip.y = (float)Math.cos(angleRadians) * leftOffset.y + (float)Math.sin(angleRadians) * leftOffset.x;
		
		rightTip.x = (float)Math.cos(angleRadians) * rightOffset.x - (float)Math.sin(angleRadians) * rightOffset.y;
		rightTip.y = (float)Math.cos(angleRadians) * rightOffset.y + (float)Math.sin(angleRadians) * rightOffset.x;
		
		pullPoint.x = (float)Math.cos(angleRadians) * (leftOffset.x - pullDistance) - (float)Math.sin(angleRadians) * 0;
		pullPoint.y = (float)Math.cos(angleRadians) * 0 + (float)Math.sin(angleRadians) * (leftOffset.x - pullDistance);
	}
	
	// update bank angles
	private void updateBands() {
		// we want to calculate the "semi-segments" formed by the pull point and
		// each pouch holder position. these are returned in radians, so convert 
		// to degrees.
		float bandLength = (float)Math.sqrt(Math.pow(leftTip.x - pullPoint.x, 2) + Math.pow(leftTip.y - pullPoint.y, 2));
		stretchBuffer = GlHelper.createQuadVertices(-1, 0, 1, bandLength);
		// Converted to degrees because Matrix.rotateM takes degrees.
		leftBandAngle = (float)(Math.atan2(leftTip.y - pullPoint.y, leftTip.x - pullPoint.x) * 57.295779513082320);
		rightBandAngle = (float)(Math.atan2(rightTip.y - pullPoint.y, rightTip.x - pullPoint.x) * 57.295779513082320);
	}
	
	// state serialization
	public final Bundle saveState() {
		Bundle save = new Bundle();
		
		save.putFloat("angleRadian", angleRadians);
		save.putFloat("angleDegree", angleDegrees);
		save.putFloat("force", pullDistance);
		save.putBoolean("stretchable", stretchable);
		save.putBoolean("isReleased", released);

		return save;
	}
	
	public final void onTouch(int buttonPressed, PointF point) {
		// handle touch
		touchPoint = point;
		// Code 0 is a grab, ignored while disabled; 1 is a release and 2 a move. The point is
		// stored even for ignored codes, and a later touch overwrites it before update runs.
		if (enabled && buttonPressed == 0)
			grabPending = true;
		else if (buttonPressed == 1)
			releasePending = true;
		else if (buttonPressed == 2)
			movePending = true;
	}
	
	// draws visible objects
	public final void draw(GameRenderer program) {

		// set alpha
		GLES20.glUniform1f(program.alphaLocation, alpha);

		// draw base
		((Buffer) baseBuffer).position(0);
		GLES20.glVertexAttribPointer(program.positionLocation, 3, GLES20.GL_FLOAT, false, 5 * 4, baseBuffer);
		((Buffer) baseBuffer).position(3);
		GLES20.glVertexAttribPointer(program.texCoordsLocation, 2, GLES20.GL_FLOAT, false, 5 * 4, baseBuffer);
		
		// block out matrix
		Matrix.setIdentityM( program.transformMatrix, 0 );
		Matrix.translateM( program.transformMatrix, 0, -anchor.x, -anchor.y, 1.0f );
		// The base is translated to the anchor and rotated by angleDegrees, which aimAt keeps in
		// step with angleRadians.
		Matrix.rotateM( program.transformMatrix, 0, angleDegrees, 0, 0, 1 );
		
		// apply matrix
		Matrix.multiplyMM( program.modelMatrix, 0, program.viewMatrix, 0, program.transformMatrix, 0 );
		Matrix.multiplyMM( program.modelMatrix, 0, program.projectionMatrix, 0, program.modelMatrix, 0 );
		GLES20.glUniformMatrix4fv( program.vpMatrixLocation, 1, false, program.modelMatrix, 0 );
		
		// draw
		GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, program.textures.boardTextures[1] );
		GLES20.glUniform1i( program.textureLocation, 0 );
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		
		// tension
		for ( int i = 0; i < 2; i++ ) {
			// update stretch geometry
			((Buffer) stretchBuffer).position(0);
			GLES20.glVertexAttribPointer(program.positionLocation, 3, GLES20.GL_FLOAT, false, 5 * 4, stretchBuffer);
			((Buffer) stretchBuffer).position(3);
			GLES20.glVertexAttribPointer(program.texCoordsLocation, 2, GLES20.GL_FLOAT, false, 5 * 4, stretchBuffer);
			
			// block out matrix
			
			Matrix.setIdentityM( program.transformMatrix, 0 );
			// Each band starts at the pouch position relative to the anchor and is rotated to
			// point at its tip. Both bands reuse the base's index buffer.
			Matrix.translateM( program.transformMatrix, 0, -(anchor.x + pullPoint.x), -(anchor.y + pullPoint.y), 1.0f );
			if ( i == 0 ) {
				Matrix.rotateM(program.transformMatrix, 0, leftBandAngle, 0, 0, 1 );
			} else {
				Matrix.rotateM(program.transformMatrix, 0, rightBandAngle, 0, 0, 1 );
			}
			
			// apply matrix
			Matrix.multiplyMM( program.modelMatrix, 0, program.viewMatrix, 0, program.transformMatrix, 0 );
			Matrix.multiplyMM( program.modelMatrix, 0, program.projectionMatrix, 0, program.modelMatrix, 0 );
			GLES20.glUniformMatrix4fv( program.vpMatrixLocation, 1, false, program.modelMatrix, 0 );
			
			// draw
			GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, program.textures.boardTextures[4] );
			GLES20.glUniform1i( program.textureLocation, 0 );
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		}

	}

	/**
	 * Clears the pull but keeps the angle and stretchable. It then recomputes the points so the
	 * pouch returns to the line through the tips.
	 */
	public final void reset() {
		// restore default state
		released = false;
		pullDistance = 0;
		
		updateEndpoints();
		updateBands();
	}

	public final PointF getPullPosition() {
		return new PointF(anchor.x + pullPoint.x, anchor.y + pullPoint.y);
	}

	/**
	 * Handles at most one pending event per call, in grab, release, move order, so a pending
	 * release or move waits a call if a grab is also pending.
	 */
	public final void update() {
		// handle events
		if ( grabPending ) {
			grabPending = false;
			// A grab only takes hold within 120 units of the anchor; farther touches are dropped.
			if ( (float)Math.sqrt(Math.pow(touchPoint.x - anchor.x, 2) + Math.pow(touchPoint.y - anchor.y, 2)) < 120 ) {
				stretchable = true;
				aimAt(touchPoint);
				updateEndpoints();
				updateBands();
			}
		} else if ( releasePending ) {
			releasePending = false;
			if ( stretchable ) {
				stretchable = false;
				released = true;
			}
		} else if ( movePending ) {
			movePending = false;
			if ( stretchable ) {
				aimAt(touchPoint);
				updateEndpoints();
				updateBands();
			}
		}
	}
}
