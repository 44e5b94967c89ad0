/*
 * Checks touch hit-testing: a point must fall strictly inside an area's edges to count, a hit
 * stays latched through later misses until reset, and a toggle flips its on state on each inside
 * hit while its pressed flag is cleared separately.
 */
package com.taldetix.amdgwq.sprite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchRulesTest {
    @Test
    public void touchAreaEdgesMissAndAHitLatchesUntilReset() {
        // The asserts below imply this area spans 10 to 30 on both axes.
        TouchArea area = new TouchArea(new PointF(10, 10), new PointF(20, 20));
        // Points on the left, right and bottom edges all miss, so edges count as outside.
        area.checkTouch(new PointF(10, 20));
        area.checkTouch(new PointF(30, 20));
        area.checkTouch(new PointF(20, 30));
        assertFalse(area.isHit());
        area.checkTouch(new PointF(11, 29));
        // This miss leaves the earlier hit at (11, 29) in place.
        area.checkTouch(new PointF(50, 50));
        assertTrue(area.isHit());
        area.reset();
        assertFalse(area.isHit());
    }

    @Test
    public void toggleFlipsOnEachHitInsideItsEdges() {
        // Touches at x 885 and 949 miss, so a hit needs x strictly between them; 917 is midway.
        ToggleButton toggle = new ToggleButton(new PointF(885, 10), true, 1, 2);
        toggle.handleTouch(new PointF(885, 40));
        toggle.handleTouch(new PointF(949, 40));
        assertFalse(toggle.isPressed());
        assertTrue(toggle.isOn());
        toggle.handleTouch(new PointF(917, 42));
        assertTrue(toggle.isPressed());
        assertFalse(toggle.isOn());
        // This clears only the press: the on state stays off until the next hit flips it back.
        toggle.resetPressed();
        assertFalse(toggle.isOn());
        toggle.handleTouch(new PointF(917, 42));
        assertTrue(toggle.isOn());
    }
}
