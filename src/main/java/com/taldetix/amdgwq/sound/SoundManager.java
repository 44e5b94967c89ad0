/*
 * Wraps one SoundPool limited to five streams. The constructor builds the pool and registers
 * SoundLoadListener, which must be in place before loadSounds so every completion is counted.
 * loadSounds queues four raw resources, stores their sample IDs in the public fields and arms the
 * pending counter. playSound takes one of those IDs and plays it only when the renderer's sound
 * setting is on.
 */
package com.taldetix.amdgwq.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.lorvivia.game.GameRenderer;
import com.xgdtxx.tdgypa.R;

/**
 * Represents a Sound Manager that loads and plays sound using the Android
 * SoundPool class.
 */
public final class SoundManager {
    // Sound IDs
    public int buttonSound;
    public int arrowShootSound;
    public int targetHitSound;
    public int gameOverSound;
    // Other Fields
    public boolean loaded = false;
    public boolean loading = false;
    private SoundPool soundPool;
    /**
     * Package-private so SoundLoadListener can decrement it as each load completes.
     */
    int pendingLoads = 0;
    private GameRenderer renderer;

    public SoundManager(GameRenderer renderer) {
        this.renderer = renderer;
        // Initialize the sound pool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the pool is built with game-usage audio attributes; older
            // versions use the constructor with the music stream.
            AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttrib).setMaxStreams(5).build();
            registerLoadListener();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            registerLoadListener();
        }

    }

    private void registerLoadListener() {
        SoundPool.OnLoadCompleteListener listener = new SoundLoadListener(this);
        this.soundPool.setOnLoadCompleteListener(listener);

    }

    public int playSound(int soundId) {
        // Only play when sound is switched on.
        if (this.renderer.soundSettings.isSoundOn()) {
            // Plays at full volume on both channels, with priority 0, no loop and normal rate, and
            // returns SoundPool's stream ID; 0 is returned when sound is off.
            return soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
        } else {
            return 0;
        }
    }

    public void loadSounds() {
        // The count of 4 must match the load calls below and is set before them, because
        // completions arrive through the listener while loading continues.
        this.pendingLoads = 4;
        this.loading = true;
        this.loaded = false;

        this.buttonSound = this.soundPool.load(renderer.context, R.raw.button_sound, 1);
        this.arrowShootSound = this.soundPool.load(renderer.context, R.raw.arrow_shoot, 1);
        this.targetHitSound = this.soundPool.load(renderer.context, R.raw.target_hit, 1);
        this.gameOverSound = this.soundPool.load(renderer.context, R.raw.game_over, 1);
    }


}
