/*
 * Runs showExitDialog on the shared instance, queued onto the UI thread.
 */
package com.ads.manager;

final class ShowExitDialogTask implements Runnable {
    @Override
    public final void run() {
        AdManager.instance.showExitDialog();
    }
}
