/*
 * GL surface that creates the renderer when the device reports OpenGL ES 2.0 or later, and passes
 * touches, pause and resume to it.
 */
package com.lorvivia.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GameSurfaceView extends GLSurfaceView {
    private GameRenderer renderer;

    public GameSurfaceView(final Context context) {
        super(context);
        initRenderer(context);
    }

    public GameSurfaceView(final Context context, final AttributeSet attrs, final int styleID) {
        super(context, attrs);
        initRenderer(context);
    }

    public GameSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initRenderer(context);
    }

    private void initRenderer(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 is ES 2.0 and a
        // 0x30000 device also passes. Otherwise the hosting Activity is finished and renderer
        // stays null, and the cast requires context to be an Activity.
        if (info.reqGlEsVersion >= 0x20000) {
            setEGLContextClientVersion(2);

            this.renderer = new GameRenderer(context);
            this.setRenderer(this.renderer);
        } else
            ((Activity) context).finish();
    }

    public final GameRenderer getRenderer() {
        return renderer;
    }

    /**
     * super is not called here or in onResume, so only the renderer's static hooks are notified.
     */
    @Override
    public void onPause()
    {
        GameRenderer.onPaused();
    }
    @Override
    public void onResume()
    {
        GameRenderer.onResumed();
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so the view keeps receiving the rest of each
        // gesture.
        renderer.dispatchTouch(event);
        return true;
    }
}
