/*
 * Interpolates a set of float properties from start to end values over a duration, along an easing
 * curve chosen by type. Each advance adds the elapsed time, computes progress on the curve and
 * writes every interpolated value into current. Once the elapsed time passes the duration,
 * progress is pinned at 1 and finished is set. Everything except current can be saved to a Bundle
 * and rebuilt from it.
 */
package com.taldetix.amdgwq.ui;

import android.os.Bundle;

public final class Tween {
   public float[] starts;
   public float[] ends;
   public float[] current;
   /**
    * Types: 0 is linear, 1 quadratic ease-in, 2 quadratic ease-out, 3 quadratic ease-in-out, 4
    * elastic ease-in and 5 elastic ease-out. Any other value leaves progress unchanged.
    */
   private int type = 0;
   public int passedTime = 0;
   private int duration;
   private float progress = 0.0F;
   public boolean finished = false;

   /**
    * starts and ends are stored as given and must have the same length; current is sized from
    * starts.
    */
   public Tween(float[] starts, float[] ends, int duration, int type) {
      this.starts = starts;
      this.ends = ends;
      this.duration = duration;
      this.type = type;
      this.allocateCurrent();
   }

   public Tween(Bundle savedState) {
      this.type = savedState.getInt("type");
      this.duration = savedState.getInt("duration");
      this.passedTime = savedState.getInt("passedTime");
      this.progress = savedState.getFloat("p");
      // current is allocated fresh and holds zeros until the first advance.
      int numProperties = savedState.getInt("propCount");
      this.starts = new float[numProperties];
      this.ends = new float[numProperties];

      int count;
      for(count = 0; count < numProperties; ++count) {
         this.starts[count] = savedState.getFloat("starts" + count);
         this.ends[count] = savedState.getFloat("ends" + count);
      }

      this.allocateCurrent();
   }

   private void allocateCurrent() {
      this.current = new float[this.starts.length];
   }

   public Bundle saveState() {
      Bundle savedState = new Bundle();
      savedState.putInt("type", this.type);
      savedState.putInt("duration", this.duration);
      savedState.putInt("passedTime", this.passedTime);
      savedState.putFloat("p", this.progress);
      savedState.putInt("propCount", this.starts.length);

      int count;
      for(count = 0; count < this.starts.length; ++count) {
         savedState.putFloat("starts" + count, this.starts[count]);
      }

      for(count = 0; count < this.starts.length; ++count) {
         savedState.putFloat("ends" + count, this.ends[count]);
      }

      return savedState;
   }

   public void advance(int deltaTime) {
      this.passedTime += deltaTime;
      // A passedTime equal to the duration still takes the curve branch, and only exceeding it
      // finishes the tween. For example, with type 0, a duration of 1000 and a passedTime of 250
      // give progress 0.25.
      if(this.passedTime <= this.duration) {
         float time;
         switch(this.type) {
         case 0:
            time = (float)this.passedTime / (float)this.duration;
            this.progress = 0.0F + 1.0F * time;
            break;
         case 1:
            time = (float)this.passedTime / (float)this.duration;
            this.progress = 0.0F + 1.0F * time * time;
            break;
         case 2:
            time = (float)this.passedTime / (float)this.duration;
            // At time 0.5 this gives -0.5 × -1.5 = 0.75, ahead of linear.
            this.progress = 0.0F + -1.0F * time * (time - 2.0F);
            break;
         case 3:
            // Time is counted in half-durations. For example, a duration of 1000 and a passedTime
            // of 750 give 1.5, then 0.5 after the decrement, and progress -0.5 × (0.5 × -1.5 - 1)
            // = 0.875.
            time = (float)this.passedTime / ((float)this.duration / 2.0F);
            if(time < 1.0F) {
               this.progress = 0.0F + 0.5F * time * time;
            } else {
               --time;
               this.progress = 0.0F + -0.5F * (time * (time - 2.0F) - 1.0F);
            }
            break;
         case 4: {
            time = (float)this.passedTime;
            float total = (float)this.duration;
            // Times of exactly 0 and exactly 1 skip the formula and give progress 0 and 1
            // directly.
            if(time == 0.0F) {
               this.progress = 0.0F;
            } else {
               time /= total;
               if(time != 1.0F) {
                  float period = 0.3F * total;
                  float shifted = time - 1.0F;
                  // shifted runs from -1 to 0, so the 2^(10·shifted) factor grows from about 0.001
                  // to 1 while the sine oscillates with a period of 0.3 durations; progress can
                  // dip below 0 along the way.
                  this.progress = -(1.0F * (float)Math.pow(2.0D, (double)(10.0F * shifted)) * (float)Math.sin((double)(shifted * total - period / 4.0F) * 6.283185307179586D / (double)period)) + 0.0F;
               } else {
                  this.progress = 1.0F;
               }
            }
            break;
         }
         case 5: {
            time = (float)this.passedTime;
            float total = (float)this.duration;
            if(time == 0.0F) {
               this.progress = 0.0F;
            } else {
               time /= total;
               if(time != 1.0F) {
                  float period = 0.3F * total;
                  // decay falls from 1 toward about 0.001, so the oscillation around 1 shrinks as
                  // time nears the end; progress can exceed 1.
                  float decay = (float)Math.pow(2.0D, (double)(-10.0F * time)) * 1.0F;
                  this.progress = 1.0F + (float)Math.sin((double)(time * total - period / 4.0F) * 6.283185307179586D / (double)period) * decay + 0.0F;
               } else {
                  this.progress = 1.0F;
               }
            }
            break;
         }
         default:
            break;
         }
      } else {
         // Once elapsed time passes the duration, the tween ends at exactly the end values.
         this.progress = 1.0F;
         this.finished = true;
      }

      // Both branches compute start + (end - start) × progress. For example, start 30, end 10 and
      // progress 0.25 give 30 - 20 × 0.25 = 25.
      for(int i = 0; i < this.starts.length; ++i) {
         if(this.starts[i] <= this.ends[i]) {
            this.current[i] = this.starts[i] + (this.ends[i] - this.starts[i]) * this.progress;
         } else {
            this.current[i] = this.starts[i] - (this.starts[i] - this.ends[i]) * this.progress;
         }
      }

   }
}
