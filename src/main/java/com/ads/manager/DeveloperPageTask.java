/*
 * Runnable posted by showMoreGames so that openDeveloperPage runs on the UI thread.
 */
package com.ads.manager;

final class DeveloperPageTask implements Runnable {
    final AdManagerBase owner;

    DeveloperPageTask(final AdManagerBase owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.openDeveloperPage();
    }
}
