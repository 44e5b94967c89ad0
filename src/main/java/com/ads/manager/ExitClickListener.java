/*
 * On click it calls finish on the static AdManager.activity, ignoring the dialog and the button
 * index, so that field must already be set.
 */
package com.ads.manager;

import android.content.DialogInterface;

/**
 * The dialog's Exit button ends the game's activity.
 */
final class ExitClickListener implements DialogInterface.OnClickListener {
    final AdManagerBase owner;

    ExitClickListener(final AdManagerBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        AdManager.activity.finish();
    }
}
