package com.lorvivia.game;

import android.content.BroadcastReceiver;

/**
 * The receiver type FArcheryActivity holds; ActivityNetworkReceiver gives it its behaviour.
 */
abstract class NetworkReceiver extends BroadcastReceiver {
}
