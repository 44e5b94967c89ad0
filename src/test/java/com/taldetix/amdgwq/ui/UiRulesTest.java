/*
 * Checks the Tween easing types, when a tween counts as finished, and saving and restoring its
 * state, then where TextLabel puts its glyphs for a given scale and the last two constructor
 * arguments. Placement is read back from the transform matrix that GameRenderer holds after draw.
 * Tweens move only through advance, so each case gives progress as ticks passed out of a duration.
 */
package com.taldetix.amdgwq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvivia.game.GameRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {
    /**
     * Tweens one value from 0 to 1, so the result is the eased fraction after passed of duration
     * ticks.
     */
    private static float at(int type, int passed, int duration) {
        Tween tween = new Tween(new float[]{0f}, new float[]{1f}, duration, type);
        tween.advance(passed);
        return tween.current[0];
    }

    @Test
    public void tweenCurves() {
        // Type 0 is linear at half time, 0.25 is 0.5 squared for type 1, and 0.75 mirrors that for
        // type 2.
        assertEquals(0.5f, at(0, 50, 100), 1e-5f);
        assertEquals(0.25f, at(1, 50, 100), 1e-5f);
        assertEquals(0.75f, at(2, 50, 100), 1e-5f);
        // Type 3 gives 2 × 0.25² = 0.125 at a quarter and the mirrored 0.875 at three quarters.
        assertEquals(0.125f, at(3, 25, 100), 1e-5f);
        assertEquals(0.875f, at(3, 75, 100), 1e-5f);
        // Type 4 dips just below its start before ending at 1, and type 5 passes 1 before settling
        // back.
        assertEquals(0f, at(4, 0, 100), 0f);
        assertEquals(-0.0039f, at(4, 30, 100), 1e-4f);
        assertEquals(1f, at(4, 100, 100), 0f);
        assertEquals(0f, at(5, 0, 100), 0f);
        assertEquals(1.0039f, at(5, 70, 100), 1e-4f);
        assertEquals(1f, at(5, 100, 100), 0f);

        // From 10 toward 0, a quarter of the time gives 10 − 10 × 0.25 = 7.5, so values run from
        // start to end.
        Tween falling = new Tween(new float[]{10f}, new float[]{0f}, 100, 0);
        falling.advance(25);
        assertEquals(7.5f, falling.current[0], 1e-5f);
    }

    @Test
    public void tweenFinishesOnlyPastItsDurationAndResumesFromItsSavedState() {
        Tween tween = new Tween(new float[]{0f, 100f}, new float[]{10f, 0f}, 100, 0);
        tween.advance(40);
        // Resumes at tick 40, so 60 more ticks reach exactly the duration of 100.
        Tween restored = new Tween(tween.saveState());
        restored.advance(60);
        // Reaching the duration puts the values at their ends but does not yet finish the tween.
        assertFalse(restored.finished);
        assertEquals(10f, restored.current[0], 1e-5f);
        assertEquals(0f, restored.current[1], 1e-5f);
        // One tick past the duration sets finished, and the end value is exact, with zero
        // tolerance.
        restored.advance(1);
        assertTrue(restored.finished);
        assertEquals(10f, restored.current[0], 0f);
    }

    @Test
    public void textLabelAlignsByItsScaledSize() {
        GameRenderer renderer = new GameRenderer(RuntimeEnvironment.getApplication());
        int[] glyphs = new int[10];
        TextLabel label = new TextLabel(500, 100, "120", "0123456789", glyphs, 64, 64, 32, 40, 2, 4);
        label.setScale(2f);
        label.draw(renderer);
        // The last glyph of three, each 32 wide at scale 2, right-aligned at 500; the height 40 above 100.
        assertEquals(-(500 - 96 * 2 + 32 * 2 * 2), renderer.transformMatrix[12], 1e-4f);
        assertEquals(-(100 - 40 * 2), renderer.transformMatrix[13], 1e-4f);

        // At scale 1, codes 5 and 5 center the glyph: 500 less half of its 32 width, 100 less half
        // of its 40 height.
        label = new TextLabel(500, 100, "7", "0123456789", glyphs, 64, 64, 32, 40, 5, 5);
        label.draw(renderer);
        assertEquals(-(500 - 16), renderer.transformMatrix[12], 1e-4f);
        assertEquals(-(100 - 20), renderer.transformMatrix[13], 1e-4f);

        // Codes 1 and 3 leave the glyph at the anchor itself, even at scale 3.
        label = new TextLabel(500, 100, "7", "0123456789", glyphs, 64, 64, 32, 40, 1, 3);
        label.setScale(3f);
        label.draw(renderer);
        assertEquals(-500, renderer.transformMatrix[12], 1e-4f);
        assertEquals(-100, renderer.transformMatrix[13], 1e-4f);
    }
}
