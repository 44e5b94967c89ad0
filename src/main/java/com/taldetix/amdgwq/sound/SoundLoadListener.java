/*
 * Counts completed SoundPool loads for its SoundManager, logs each result, and marks the manager
 * loaded once its pending count reaches zero.
 */
package com.taldetix.amdgwq.sound;

import android.media.SoundPool;
import android.util.Log;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final SoundManager owner;

    SoundLoadListener(SoundManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // SoundPool reports status 0 for success; a failed load is only logged and never
        // decrements pendingLoads, so loaded stays false for that batch.
        if (status != 0) {
            Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
        } else {
            Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");
            // The sound loaded, so decrement pending loads.
            this.owner.pendingLoads = this.owner.pendingLoads - 1;
            if (this.owner.pendingLoads == 0) {
                this.owner.loading = false;  // Done loading sounds
                this.owner.loaded = true;    // Set loaded to true
            }
        }
    }
}
