/*
 * Handles the exit dialog's "More" button by asking the same owner to show its developer page on
 * the UI thread.
 */
package com.ads.manager;

import android.content.DialogInterface;

final class MoreGamesClickListener implements DialogInterface.OnClickListener {
    final AdManagerBase owner;

    MoreGamesClickListener(final AdManagerBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        owner.showMoreGames();
    }
}
