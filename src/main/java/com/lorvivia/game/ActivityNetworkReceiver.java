/*
 * Connectivity broadcast receiver, registered in onCreate and unregistered in onDestroy. Each
 * broadcast logs the net_status extra, then calls the activity's static hooks, changed before
 * lost.
 */
package com.lorvivia.game;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ActivityNetworkReceiver extends NetworkReceiver {
    final FArcheryActivity activity;

    ActivityNetworkReceiver(final FArcheryActivity androidActivity) {
        this.activity = androidActivity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Log.d("FArcheryActivity", "net_status: " + intent.getExtras().getString("net_status"));
        FArcheryActivity.onNetworkChanged();
        FArcheryActivity.onNetworkLost();
    }
}
