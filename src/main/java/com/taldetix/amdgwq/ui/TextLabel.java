/*
 * Draws a line of bitmap text with OpenGL ES 2.0. Each character of the text is looked up in the
 * charset string, and the texture ID at that index is drawn on one shared quad, offset by
 * charWidth times scale per character. Changing the text rebuilds the per-character texture list
 * and the text width. Both a new text and setScale recompute the aligned draw origin from the
 * anchor position. Position, scale, alpha and text can be saved to a Bundle and restored by the
 * second constructor.
 */
package com.taldetix.amdgwq.ui;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Bundle;

import com.lorvivia.game.GameRenderer;
import com.lorvivia.game.GlHelper;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class TextLabel {
   public float posX = 0.0F;
   public float posY = 0.0F;
   private float scale = 1.0F;
   public float alpha = 1.0F;
   /**
    * For x, code 1 uses posX as is, code 2 subtracts the full scaled width, and code 5 subtracts
    * half of it. For y, code 3 subtracts nothing, code 4 the full scaled height, and code 5 half
    * of it. Other codes keep the previous origin, which starts at 0.
    */
   private int alignX = 1;
   private int alignY = 3;
   private int charWidth;
   private int charHeight;
   private String text = "";
   private String charset;
   private int[] textureIds;
   private int[] charTextures;
   private FloatBuffer vertexBuffer;
   private ShortBuffer indexBuffer;
   private float textWidth = 0.0F;
   private float drawX = 0.0F;
   private float drawY = 0.0F;

   public TextLabel(float x, float y, String text, String charset, int[] textureIds, int textureWidth, int textureHeight, int charWidth, int charHeight, int alignX, int alignY) {
      this.posX = x;
      this.posY = y;
      this.text = text;
      this.initialize(charset, textureIds, textureWidth, textureHeight, charWidth, charHeight, alignX, alignY);
   }

   public TextLabel(Bundle savedState, String charset, int[] textureIds, int charWidth, int charHeight, int alignX, int alignY) {
      this.posX = savedState.getFloat("x");
      this.posY = savedState.getFloat("y");
      this.scale = savedState.getFloat("scale");
      this.alpha = savedState.getFloat("alpha");
      this.text = savedState.getString("value");
      // Restored labels always use a 64 by 64 quad, whatever size the label was created with.
      this.initialize(charset, textureIds, 64, 64, charWidth, charHeight, alignX, alignY);
   }

   private void initialize(String charset, int[] textureIds, int textureWidth, int textureHeight, int charWidth, int charHeight, int alignX, int alignY) {
      this.charWidth = charWidth;
      this.charHeight = charHeight;
      this.alignX = alignX;
      this.alignY = alignY;
      this.textureIds = textureIds;
      this.charset = charset;
      this.vertexBuffer = GlHelper.createQuadVertices(0.0F, 0.0F, textureHeight, textureWidth);
      this.indexBuffer = GlHelper.createQuadIndices();
      // Runs last because it needs charset, textureIds, charWidth and the alignment codes already
      // set.
      this.updateGlyphs();
   }

   private void updateGlyphs() {
      int length = this.text.length();
      this.charTextures = new int[length];

      for(int i = 0; i < length; ++i) {
         // A character not in charset gives index -1 and the array access throws, so charset must
         // cover every character ever set.
         int index = this.charset.indexOf(this.text.charAt(i));
         this.charTextures[i] = this.textureIds[index];
      }

      // The width is unscaled, and scale is applied when aligning. For example, 3 characters of
      // width 20 at scale 1.5 with alignX 5 give drawX = posX - 60 × 1.5 / 2 = posX - 45.
      this.textWidth = (float)(this.charWidth * length);
      this.updateDrawPosition();
   }

   private void updateDrawPosition() {
      switch(this.alignX) {
      case 1:
         this.drawX = this.posX;
         break;
      case 2:
         this.drawX = this.posX - this.textWidth * this.scale;
         break;
      case 5:
         this.drawX = this.posX - this.textWidth * this.scale / 2.0F;
         break;
      default:
         break;
      }

      switch(this.alignY) {
      case 3:
         this.drawY = this.posY;
         break;
      case 4:
         this.drawY = this.posY - (float)this.charHeight * this.scale;
         break;
      case 5:
         this.drawY = this.posY - (float)this.charHeight * this.scale / 2.0F;
         break;
      default:
         break;
      }

   }

   public void release() {
      // After this, draw throws, because it reads charTextures.length.
      this.charTextures = null;
      this.vertexBuffer = null;
      this.indexBuffer = null;
   }

   public void setScale(float scale) {
      this.scale = scale;
      this.updateDrawPosition();
   }

   public void draw(GameRenderer renderer) {
      GLES20.glUniform1f(renderer.alphaLocation, this.alpha);

      for(int i = 0; i < this.charTextures.length; ++i) {
         ((Buffer) this.vertexBuffer).position(0);
         GLES20.glVertexAttribPointer(renderer.positionLocation, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
         ((Buffer) this.vertexBuffer).position(3);
         GLES20.glVertexAttribPointer(renderer.texCoordsLocation, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
         Matrix.setIdentityM(renderer.transformMatrix, 0);
         // Character i is translated by the negated draw origin plus i scaled widths; for example,
         // width 20, scale 2 and i = 3 give a shift of -(drawX + 120).
         Matrix.translateM(renderer.transformMatrix, 0, -(this.drawX + (float)(this.charWidth * i) * this.scale), -this.drawY, 1.0F);
         // The result is projection × view × translation, and scaleM then right-multiplies by the
         // scale, so the quad is scaled in x and y, flattened in z, and only then translated.
         Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.viewMatrix, 0, renderer.transformMatrix, 0);
         Matrix.multiplyMM(renderer.modelMatrix, 0, renderer.projectionMatrix, 0, renderer.modelMatrix, 0);
         Matrix.scaleM(renderer.modelMatrix, 0, this.scale, this.scale, 0.0F);
         GLES20.glUniformMatrix4fv(renderer.vpMatrixLocation, 1, false, renderer.modelMatrix, 0);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.charTextures[i]);
         // The sampler reads texture unit 0, so that unit must be the active one when this runs.
         GLES20.glUniform1i(renderer.textureLocation, 0);
         // Six indices draw the quad's two triangles.
         GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, this.indexBuffer);
      }

   }

   public boolean setText(String newText) {
      // Compares references, not contents, so an equal string held in a different object still
      // rebuilds the glyphs and returns true.
      if(this.text != newText) {
         this.text = newText;
         this.updateGlyphs();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Charset, textures, glyph size and alignment are not saved; the caller passes them again to
    * the Bundle constructor, which reads these same keys.
    */
   public Bundle saveState() {
      Bundle savedState = new Bundle();
      savedState.putFloat("x", this.posX);
      savedState.putFloat("y", this.posY);
      savedState.putFloat("scale", this.scale);
      savedState.putFloat("alpha", this.alpha);
      savedState.putString("value", this.text);
      return savedState;
   }
}
