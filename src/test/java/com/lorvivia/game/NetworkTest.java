/*
 * Checks that the activity's receiver gets connectivity broadcasts while the activity lives and is
 * no longer registered once it is destroyed.
 */
package com.lorvivia.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    @Test
    public void theReceiverHearsConnectivityWhileTheActivityLives() {
        GameHost host = GameHost.start(null);
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("net_status", "offline"));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver logs the net_status extra under the FArcheryActivity tag, and that log is
        // how delivery is seen.
        assertTrue(ShadowLog.getLogsForTag("FArcheryActivity").stream().anyMatch(log -> log.msg.equals("net_status: offline")));

        host.controller.pause().stop().destroy();
        // Each receiver still registered with the application is compared by identity, so the
        // check fails if destroy left this one registered.
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(registered.broadcastReceiver == host.activity.receiver);
        }
    }
}
