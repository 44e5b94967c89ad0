/*
 * Counts down one stage every 30 calls to tick, writing 2 and then 1 into the label. It sets
 * finished 30 ticks after showing 1, which is tick 90 from construction.
 */
package com.taldetix.amdgwq.ui;

public final class CountdownTimer {
   private TextLabel label;
   private int stage = 0;
   private int frames = 30;
   public boolean finished = false;

   public CountdownTimer(TextLabel label) {
      this.label = label;
      this.stage = 3;
   }

   public void tick() {
      --this.frames;
      if(this.frames == 0) {
         this.frames = 30;
         if(this.stage > 1) {
             --this.stage;
            this.label.setText("" + this.stage);
         } else {
            this.finished = true;
         }
      }

   }
}
