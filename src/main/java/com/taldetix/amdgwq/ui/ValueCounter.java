/*
 * Moves a displayed integer toward a target by one per call to stepTowardTarget and writes each
 * new value into the label. A change from 3 to 5 therefore shows 4, then 5, over two calls. Value
 * and target round-trip through a Bundle.
 */
package com.taldetix.amdgwq.ui;

import android.os.Bundle;

public final class ValueCounter {
   private TextLabel label;
   private int value = 0;
   private int target = 0;

   public ValueCounter(TextLabel label) {
      this.label = label;
      this.value = 0;
      this.target = 0;
   }

   /**
    * The label is not updated here, so it shows the restored value only after the next step that
    * changes it.
    */
   public ValueCounter(TextLabel label, Bundle savedState) {
      this.label = label;
      this.value = savedState.getInt("value");
      this.target = savedState.getInt("toValue");
   }

   public Bundle saveState() {
      Bundle savedState = new Bundle();
      savedState.putInt("value", this.value);
      savedState.putInt("toValue", this.target);
      return savedState;
   }

   public void setTarget(int target) {
      this.target = target;
   }

   public void stepTowardTarget() {
      if(this.value != this.target) {
         if(this.target > this.value) {
             ++this.value;
         } else {
            --this.value;
         }

         this.label.setText("" + this.value);
      }

   }
}
