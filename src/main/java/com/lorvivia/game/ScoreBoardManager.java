/*
 * Holds score-board flags that GameRenderer polls on each update. The public booleans act as
 * one-shot signals the renderer clears after acting on them. The constructor only stores the
 * context and renderer and logs.
 */
package com.lorvivia.game;

import android.content.Context;
import android.util.Log;

final public class ScoreBoardManager {

    private Context context;

    private GameRenderer renderer;

    private boolean loggedIn = false;

    private boolean enabled = true;
    private boolean loading = false;

    private boolean ready = false;

    /**
     * One-shot outcome and request flags, read and reset by GameRenderer.updateState.
     */
    public boolean retryRequested = false;
    public boolean scoreSubmitted = false;
    public boolean scoreRejected = false;
    public boolean restartRequested = false;
    /**
     * Passed into the GameScreen and ResultScene constructors.
     */
    public boolean submitting = false;

    public boolean pauseEvent = false;
    public boolean resumeEvent = false;

    public ScoreBoardManager(Context context, GameRenderer renderer){
        super();
        this.context = context;
        this.renderer = renderer;
        Log.d("ScoreBoardManager", "Connect called");
    }

}
