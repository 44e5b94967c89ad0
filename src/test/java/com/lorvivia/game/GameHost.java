/*
 * Drives FArcheryActivity under Robolectric. device() reports GL ES 2, launch and start run the
 * lifecycle, attach calls the renderer's surface callbacks by hand, and frames, touch, tap and
 * shoot step the game. state, round and arrowsInRow read results out of the renderer's saved-state
 * Bundle, so tests check the game through the keys it saves. The other calls need launch or start
 * first, since they use the activity and renderer that attach sets.
 */
package com.lorvivia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taldetix.amdgwq.sound.SoundManager;
import com.xgdtxx.tdgypa.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/**
 * Plays the part of the device for the game: a GL ES 2 device, the GL thread's calls into the
 * renderer, the sound pool's load reports and touches on the surface, in 960x540 surface pixels.
 */
public final class GameHost {
    public ActivityController<FArcheryActivity> controller;
    public FArcheryActivity activity;
    public GameRenderer renderer;

    public static GameHost start(Bundle savedState) {
        GameHost host = launch(savedState);
        host.soundsLoaded();
        return host;
    }

    /** Starts the activity and its surface; the sounds have not reported loaded yet. */
    public static GameHost launch(Bundle savedState) {
        GameHost host = new GameHost();
        ActivityController<FArcheryActivity> controller = device();
        // setup runs create through resume, and with a Bundle the activity is created as if
        // restored from it, which is how tests open straight on a given screen.
        host.controller = savedState == null ? controller.setup() : controller.setup(savedState);
        host.attach();
        return host;
    }

    /** The activity, not yet created, on a device that reports GL ES 2. */
    public static ActivityController<FArcheryActivity> device() {
        ConfigurationInfo info = new ConfigurationInfo();
        // 0x20000 is the packed form of GL ES 2.0, with the major version in the upper 16 bits.
        info.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        return Robolectric.buildActivity(FArcheryActivity.class);
    }

    /** What the GL thread does once a surface exists. */
    public void attach() {
        activity = controller.get();
        // The renderer is taken from the view, so after a recreate attach must run again to pick
        // up the new activity's renderer.
        renderer = ((GameSurfaceView) activity.findViewById(com.lorvivia.app.R.id.gameScreen)).getRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 960, 540);
        frames(1);
    }

    public void soundsLoaded() {
        for (int sound : new int[]{R.raw.button_sound, R.raw.arrow_shoot, R.raw.target_hit, R.raw.game_over}) {
            sounds().notifyResourceLoaded(sound, true);
        }
        frames(1);
    }

    public ShadowSoundPool sounds() {
        try {
            // SoundManager's private soundPool field is read by reflection, so renaming it turns
            // every sound check into an AssertionError.
            Field field = SoundManager.class.getDeclaredField("soundPool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(renderer.soundManager));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            renderer.onDrawFrame(null);
        }
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.findViewById(com.lorvivia.app.R.id.gameScreen).dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** Grabs the bow at (x, y) and lets go there. */
    public void shoot(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A frame between press and release lets the game take in the grab before the release
        // arrives, because the bow applies a touch on its next update.
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public Bundle state() {
        // A fresh Bundle on each call, so the result is a snapshot and not a live view.
        return renderer.saveState(new Bundle());
    }

    public Bundle round() {
        // getBundle yields null when the key is absent, so round and arrowsInRow only work while a
        // round is saved.
        return state().getBundle("playScreen");
    }

    public int arrowsInRow() {
        return round().getBundle("arrowInHandContainer").getInt("arrowCount");
    }
}
