/*
 * On click it dismisses the dialog it is attached to and does nothing else, whichever button index
 * arrives.
 */
package com.ads.manager;

import android.content.DialogInterface;

/**
 * The dialog's Cancel button closes it and leaves the game on its menu.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final AdManagerBase owner;

    CancelClickListener(final AdManagerBase owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
