/*
 * Runnable that postEvent queues on the UI thread, carrying the activity and an event id; run does
 * nothing.
 */
package com.lorvivia.game;

final class EventTask implements Runnable {
    final FArcheryActivity activity;

    final int eventId;

    EventTask(final FArcheryActivity activity, final int eventId) {
        this.activity = activity;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
    }
}
