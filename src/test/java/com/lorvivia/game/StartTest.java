/*
 * Checks start-up: a fullscreen window, textures loaded before sound, the menu held back until all
 * four sounds report loaded, and null for a missing encrypted asset.
 */
package com.lorvivia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.xgdtxx.tdgypa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startOpensTheMenuOnceSoundsReportLoaded() {
        GameHost host = GameHost.launch(null);
        assertTrue((host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotEquals(0, host.renderer.textures.buttonTextures[4]);
        host.frames(3);
        assertEquals(0, host.state().getInt("mainScreenIndex"));
        host.sounds().notifyResourceLoaded(R.raw.button_sound, true);
        host.frames(1);
        // One sound out of four reported is not enough, and the screen stays at 0.
        assertEquals(0, host.state().getInt("mainScreenIndex"));

        host.soundsLoaded();
        // After all four reports and a frame, the menu at index 1 opens and the background
        // textures exist.
        assertEquals(1, host.state().getInt("mainScreenIndex"));
        assertNotEquals(0, host.renderer.textures.backgroundTextures[0]);
    }

    @Test
    public void aMissingAssetOpensAsNull() throws Exception {
        // A missing asset gives null instead of an exception.
        assertNull(FArcheryActivity.openEncryptedAsset(RuntimeEnvironment.getApplication().getAssets(), "xuxudata/none.png"));
    }
}
