/*
 * Unit-checks the bow, arrow row and arrow without a renderer: aim clamping and pull limits, when
 * a grab can shoot, row counts, and how the arrow's state changes on each update.
 */
package com.taldetix.amdgwq.slingshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlingshotRulesTest {
    private static Slingshot grabbedAt(float x, float y) {
        // The bow sits at (150, 340) with a null first argument; action 0 is ACTION_DOWN's value
        // and 1 is ACTION_UP's, and update applies the touch.
        Slingshot bow = new Slingshot(null, new PointF(150, 340));
        bow.onTouch(0, new PointF(x, y));
        bow.update();
        return bow;
    }

    @Test
    public void bowAimIsClampedAndPullIsLimited() {
        Slingshot bow = grabbedAt(90, 400);
        // (90, 400) is 60 left of and 60 below the bow, which gives 315 degrees, and its distance
        // of about 84.9 is limited to a pull of 45.
        assertEquals(7 * Math.PI / 4, bow.angleRadians, 1e-5);
        assertEquals(45f, bow.pullDistance, 0f);
        // 0.698 rad is 40 degrees and 4.712 is 270 degrees; the pulls of 26 at distance 60 and 0
        // at distance 20 fit distance minus 34, floored at 0.
        assertEquals(0.69813174f, grabbedAt(200, 300).angleRadians, 0f);
        assertEquals(4.7123895f, grabbedAt(210, 400).angleRadians, 0f);
        assertEquals(26f, grabbedAt(90, 340).pullDistance, 1e-4f);
        assertEquals(0f, grabbedAt(130, 340).pullDistance, 0f);
    }

    @Test
    public void bowShootsOnlyWhenGrabbedWithinReachWhileEnabled() {
        // (20, 340) is 130 from the bow, too far to grab, so releasing there does not shoot.
        Slingshot bow = grabbedAt(20, 340);
        assertFalse(bow.stretchable);
        bow.onTouch(1, new PointF(20, 340));
        bow.update();
        assertFalse(bow.released);

        bow = new Slingshot(null, new PointF(150, 340));
        bow.enabled = false;
        bow.onTouch(0, new PointF(90, 400));
        bow.update();
        assertFalse(bow.stretchable);

        bow = grabbedAt(90, 400);
        bow.onTouch(1, new PointF(90, 400));
        bow.update();
        assertTrue(bow.released);
        bow.reset();
        assertFalse(bow.released);
        assertEquals(0f, bow.pullDistance, 0f);
    }

    @Test
    public void arrowRowAddsAndRemovesDownToEmpty() {
        ArrowRow row = new ArrowRow();
        assertEquals(19, row.getCount());
        row.addArrow();
        assertEquals(20, new ArrowRow(row.saveState()).getCount());
        for (int i = 0; i < 21; i++) {
            // 21 removals from 20 end at 0, so removing from an empty row keeps it at 0.
            row.removeArrow();
        }
        assertEquals(0, row.getCount());
    }

    @Test
    public void arrowStates() {
        Arrow arrow = new Arrow();
        arrow.update(new PointF(100, 200), 0f);
        assertEquals(203f, arrow.position.x, 1e-4f);
        arrow.shoot(20f, 0f);
        assertEquals(Arrow.FLYING, arrow.status);
        arrow.update(null, 0f);
        arrow.update(null, 0f);
        // Held at (100, 200) the arrow sits at x 203. Two updates at speed 20 take x to 243 and y
        // from 200 to 201, and prePosition keeps the previous x, 223.
        assertEquals(243f, arrow.position.x, 1e-4f);
        assertEquals(201f, arrow.position.y, 1e-4f);
        assertEquals(223f, arrow.prePosition.x, 1e-4f);

        arrow.status = Arrow.COLLIDED;
        for (int i = 0; i < 60 && arrow.status == Arrow.COLLIDED; i++) {
            arrow.update(null, 0f);
        }
        // COLLIDED ends in DISAPPEARED, and BURST in BEYOND, within 60 updates; reset restores
        // READY and full alpha.
        assertEquals(Arrow.DISAPPEARED, arrow.status);
        arrow.reset();
        assertEquals(Arrow.READY, arrow.status);
        assertEquals(1f, arrow.alpha, 0f);

        arrow.status = Arrow.BURST;
        for (int i = 0; i < 60 && arrow.status == Arrow.BURST; i++) {
            arrow.update(null, 0f);
        }
        assertEquals(Arrow.BEYOND, arrow.status);
    }
}
