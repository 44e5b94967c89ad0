/*
 * Runs an OpenGL ES 2.0 game on a GLSurfaceView. onSurfaceCreated builds one textured-quad shader
 * program and loads textures and sounds. onSurfaceChanged fits a fixed 960x540 design area into
 * the surface with letterbox margins. onDrawFrame runs updateState and then draws the current main
 * screen and popup. Two integers, mainScreenIndex and popupScreenIndex, decide which scene objects
 * are live: the open methods load textures and build scenes, and closeScreen and onScreenClosed
 * release them. Input comes through requestAction and dispatchTouch, flags on ScoreBoardManager
 * are polled on every update, and savedState is replayed once sounds have finished loading.
 */
package com.lorvivia.game;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;

import com.ads.manager.AdManager;
import com.taldetix.amdgwq.data.SoundSettings;
import com.taldetix.amdgwq.data.TextureLoader;
import com.taldetix.amdgwq.scene.GameScene;
import com.taldetix.amdgwq.scene.GameScreen;
import com.taldetix.amdgwq.scene.IntroScene;
import com.taldetix.amdgwq.scene.MenuScene;
import com.taldetix.amdgwq.scene.MessageDialog;
import com.taldetix.amdgwq.scene.ResultScene;
import com.taldetix.amdgwq.scene.Scene;
import com.taldetix.amdgwq.sound.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * Design resolution. onSurfaceChanged overwrites these with the raw surface size, but the
     * letterbox math there uses the literals 960 and 540.
     */
    private int designWidth = 960, designHeight = 540;
    /**
     * Pixels per design unit, chosen in onSurfaceChanged so the whole 960x540 area fits inside the
     * surface.
     */
    private float scale = 1.0f;

    /**
     * Pixel margin on each side of the letterboxed area: half of the unused width or height.
     */
    private int offsetX = 0, offsetY = 0;
    /**
     * Size of the letterboxed viewport in pixels, recomputed on every surface change.
     */
    private int viewWidth = designWidth, viewHeight = designHeight;

    public Context context;


    /**
     * Linked shader program. It stays 0 when any compile or link step fails, and the location
     * lookups and glUseProgram that follow still run against that value.
     */
    public int programId;
    /**
     * Uniform and attribute handles, looked up from programId in onSurfaceCreated.
     */
    public int vpMatrixLocation;
    public int positionLocation, texCoordsLocation, alphaLocation, textureLocation;
    /**
     * Column-major 4x4 matrices in the android.opengl.Matrix layout. viewMatrix is filled on
     * surface creation and projectionMatrix on surface change; the other two are not written in
     * this class.
     */
    public float[]  transformMatrix = new float[16], viewMatrix = new float[16], projectionMatrix = new float[16], modelMatrix = new float[16];



    /**
     * Created only when the screen was interactive at surface creation.
     */
    public TextureLoader textures;

    /**
     * Main: 1 menu, 2 no scene (returns to the menu on the next update), 3 play, 4 result. Popup:
     * 0 none, 1 pausePopup, 2 no scene (exit dialog), 3 progressPopup, 4 messagePopup.
     */
    private int mainScreenIndex = 0, popupScreenIndex = 0;
    /**
     * Set by requestAction and cleared at the end of every updateState pass, so one request is
     * seen by at most one pass.
     */
    private boolean actionPending = false;

    /**
     * Scenes are built by openMainScreen, openPopup or openMessagePopup, and closeScreen or the
     * message-popup close path sets them to null. dispatchTouch checks for null, while updateState
     * and onDrawFrame rely on the indices matching a live scene.
     */
    private  GameScreen mainMenuScreen;
    private  GameScene playScreen;
    private  ResultScene gameOverScreen;
    private  MenuScene pausePopup;
    private MessageDialog messagePopup;
    private IntroScene progressPopup;


    /**
     * Records whether the screen was on at surface creation. It gates resource loading and whether
     * saveState writes live state or forwards savedState.
     */
    private boolean interactive = false;

    public SoundSettings soundSettings;

    public SoundManager soundManager;

    /**
     * Score of the last finished round; it is passed to ResultScene and saved across restarts.
     */
    private int score = 0;

    /**
     * Set when a finished round is held back by the 40-second check. While it is set, play case 3
     * stops early, until exitRequested clears it.
     */
    boolean timeoutPending = false;
    /**
     * When set, the next update switches to the result screen and closes the play screen.
     */
    boolean exitRequested = false;
    /**
     * Taken once when the renderer is built and never reset in this class, so the 40-second check
     * measures from construction.
     */
    private Long startTime = (new Date()).getTime();
    public ScoreBoardManager scoreBoard;

    /**
     * Only wires sound settings, the sound manager and the score board. All GL work waits for
     * onSurfaceCreated on the GL thread.
     */
    public GameRenderer(Context context) {
        this.context = context;
        this.soundSettings = new SoundSettings(context);
        this.soundManager = new SoundManager(this);
        this.scoreBoard = new ScoreBoardManager(context, this);
    }

    public static void onPaused()
    {
        Log.d("GL2GameSurfaceRenderer", "onSurfacePaused");
    }

    public static void onResumed() {
        Log.d("GL2GameSurfaceRenderer", "onSurfaceResumed");
    }


    @Override
    public final void onSurfaceCreated(GL10 glUnused, EGLConfig config)
    {
        Log.d("GL2GameSurfaceRenderer", "onSurfaceCreated ");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // LEQUAL lets quads at equal depth pass the test, so the later draw wins.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);


        // Eye at (0, -540, -5), looking at (0, -540, 0) with +Y up. The eye sits 5 units behind
        // the z = 0 plane.
        Matrix.setLookAtM(viewMatrix, 0,0, -540, -5.0f, 0.0f, -540, 1.0f,  0.0f, 1.0f, 0.0f);

        programId = 0;
        int vertexShader,  fragmentShader;
        int linked[] = new int[1];

        // Transforms each vertex by one combined matrix and passes its texture coordinates
        // through.
        String vertShaderSrc =
                "attribute vec4 a_position;" +
                        "attribute vec2 a_texCoords;" +
                        "uniform mat4 u_VPMatrix;" +
                        "varying vec2 v_texCoords;" +
                        "void main()" +
                        "{" +
                        "gl_Position = u_VPMatrix * a_position;" +
                        "v_texCoords = a_texCoords;" +
                        "}";

        // Samples the texture and, when a_alpha is below 1, scales only texels that are not fully
        // transparent. For example, a_alpha 0.5 turns texel alpha 0.8 into 0.4.
        String fragShaderSrc =
                "precision mediump float;" +
                        "varying vec2 v_texCoords;" +
                        "uniform sampler2D u_texId;" +
                        "uniform float a_alpha;" +
                        "void main()" +
                        "{" +
                        "gl_FragColor = texture2D(u_texId, v_texCoords);" +
                        "if(a_alpha < 1.0 && gl_FragColor.w > 0.0){gl_FragColor.w = gl_FragColor.w * a_alpha;}"
                        +
                        "}";

        // The nested checks stop at the first failure and leave programId at 0.
        vertexShader = GlHelper.compileShader(vertShaderSrc, GLES20.GL_VERTEX_SHADER);
        if(vertexShader == 0)
            Log.d("Load Program", "Vertex Shader Failed");
        else
        {
            fragmentShader = GlHelper.compileShader(fragShaderSrc, GLES20.GL_FRAGMENT_SHADER);
            if(fragmentShader == 0)
                Log.d("Load Program", "Fragment Shader Failed");
            else
            {
                programId = GLES20.glCreateProgram();
                GLES20.glAttachShader(programId, vertexShader);
                GLES20.glAttachShader(programId, fragmentShader);
                GLES20.glLinkProgram(programId);

                GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linked, 0);
                if(linked[0] <= 0)
                {
                    Log.d("Load Program", "Linking Failed");
                    programId = 0;
                }
                else
                {
                    // After a successful link, deleting only flags the shaders; GL frees them once
                    // no program holds them.
                    GLES20.glDeleteShader(vertexShader);
                    GLES20.glDeleteShader(fragmentShader);
                }

            }
        }

        positionLocation = GLES20.glGetAttribLocation(programId, "a_position");
        alphaLocation = GLES20.glGetUniformLocation(programId, "a_alpha");
        texCoordsLocation = GLES20.glGetAttribLocation(programId, "a_texCoords");
        textureLocation = GLES20.glGetUniformLocation(programId, "u_texId");
        this.vpMatrixLocation = GLES20.glGetUniformLocation(programId, "u_VPMatrix");

        // The program is bound once and both attribute arrays stay enabled for the life of the
        // context; nothing here switches programs.
        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordsLocation);

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Uses isInteractive on Lollipop and later and isScreenOn on older releases.
        interactive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? powerManager.isInteractive() : powerManager.isScreenOn();

        // When the screen is off, neither textures nor sounds load in this pass.
        if(interactive)
        {
            this.textures = new TextureLoader(this.context);
            this.textures.loadButtons();

            this.soundManager.loadSounds();
        }

    }

    @Override
    public final void onSurfaceChanged(GL10 glUnused, int width, int height)
    {
        // The design fields take the raw size but are not read again here; the view size is
        // recomputed below.
        viewWidth = designWidth = width;
        viewHeight = designHeight = height;

        // A surface wider than 16:9 is fitted by height, otherwise by width. For 2400x1080 the
        // ratio is 2.22, so scale = 2.0, viewWidth = 1920, offsetX = 240 and offsetY = 0. For
        // 1024x768 the ratio is 1.33, so scale ≈ 1.067, viewHeight = 576 and offsetY = 96.
        if((float)width / height >= 16f / 9f)
            scale = height / 540f; //16:9
        else
            scale = width / 960f; //16:9

        viewWidth = (int)(960f * scale);
        offsetX = (int )((width - 960f * scale) / 2f);

        viewHeight = (int)(540f * scale);
        offsetY = (int)((height - 540f * scale) / 2f);

        Log.d("GL2GameSurfaceRenderer", "projectedScreenX : " + offsetX + ", projectedScreenY : " + offsetY + ", projectedScreenWidth : " + viewWidth + ", projectedScreenHeight : " + viewHeight);

        GLES20.glViewport(offsetX, offsetY, viewWidth, viewHeight);
        // A scissor box only clips once GL_SCISSOR_TEST is enabled.
        GLES20.glScissor(offsetX, 0, viewWidth, viewHeight);

        // Maps design units 0..960 by 0..540 onto the viewport. Near 1 and far 10 contain the z =
        // 0 plane, which lies 5 units in front of the eye.
        Matrix.orthoM(projectionMatrix, 0, 0f, 960f,  0f, 540f, 1, 10);
    }

    /**
     * Converts touch pixels to design units, removing the letterbox offset on both axes. With
     * 2400x1080, touch x 1200 gives (1200 - 240) / 2 = 480, the design centre; with 1024x768,
     * touch y 384 gives (384 - 96) / 1.067 = 270.
     */
    public final PointF toScreenPoint(float x, float y){
        return new PointF((x - offsetX) / scale, (y - offsetY) / scale);
    }

    /**
     * One logic step. It replays saved state once sounds are ready, applies score-board flags,
     * advances the main screen and then the popup, and ends with actionPending cleared.
     */
    private void updateState()
    {
        // loaded works as a one-shot signal; clearing it keeps the restore from running again.
        if(this.soundManager.loaded)
        {
            Log.d("GL2GameSurfaceRenderer", "sound load complete");
            this.soundManager.loaded = false;
            if(savedState == null){
                this.openMainScreen(1, null);
                mainScreenIndex = 1;
            }
            else{
                this.score = savedState.getInt("score");
                // This local shadows the field, which is assigned only after the switch.
                int mainScreenIndex = savedState.getInt("mainScreenIndex");
                switch(mainScreenIndex){
                    case 1:
                        this.openMainScreen(1, null);
                        break;
                    case 2:
                        // openMainScreen builds nothing for 2, so on the next pass case 2 below
                        // reopens the menu.
                        this.openMainScreen(2, null);
                        break;
                    case 3:
                        this.openMainScreen(3, savedState.getBundle("playScreen"));
                        break;
                    case 4:
                        this.openMainScreen(4, null);
                        break;
                }
                this.mainScreenIndex = mainScreenIndex;

                int popupScreenIndex = savedState.getInt("popupScreenIndex");
                // Case 2 builds no scene; the index alone makes the popup switch re-enable the
                // menu. Case 4 passes empty text and rebuilds the dialog from its saved bundle.
                switch(popupScreenIndex){
                    case 1:
                        this.openPopup(1);
                        break;
                    case 2:
                        this.openPopup(2);
                        break;
                    case 3:
                        this.openPopup(3);
                        break;
                    case 4:
                        this.openMessagePopup("", savedState.getBundle("messagePopup"));
                        break;
                }
                this.popupScreenIndex = popupScreenIndex;
            }
            // Cleared so a later sound-load signal starts fresh instead of repeating this restore.
            savedState = null;

        }

        // The pause and resume events are one-shot. They turn the menu's extra button or the
        // result screen's next button on or off, depending on the screen shown.
        if(scoreBoard.pauseEvent)
        {
            scoreBoard.pauseEvent = false;

            if (this.mainScreenIndex == 1)
            {
                this.mainMenuScreen.setExtraEnabled(true);
            }
            else if(this.mainScreenIndex == 4)
            {
                this.gameOverScreen.setShowNext(true);
            }
        }

        if(scoreBoard.resumeEvent)
        {
            scoreBoard.resumeEvent = false;

            if (this.mainScreenIndex == 1)
            {
                this.mainMenuScreen.setExtraEnabled(false);
            }
            else if(this.mainScreenIndex == 4)
            {
                this.gameOverScreen.setShowNext(false);
            }
        }

        if(this.exitRequested)
        {
            this.exitRequested = false;
            timeoutPending = false;
            // Assumes gameOverScreen and playScreen both exist. Case 3 builds the result screen
            // before it sets timeoutPending.
            setMainScreen(4);
            closeScreen(playScreen);

        }

        switch(this.mainScreenIndex)
        {

            case 1:

                this.mainMenuScreen.checkPresses();
                // An action on the enabled menu opens the system exit dialog and marks popup 2.
                // The popup switch in this same pass sees index 2, plays the click again and
                // re-enables the menu.
                if(this.mainMenuScreen.enabled && actionPending)
                {
                    this.playClickSound();
                    actionPending = false;
                    this.mainMenuScreen.enabled = false;
                    AdManager.launchExitDialog();
                    this.popupScreenIndex = 2;
                }

                // Each transition builds the new screen, switches the index, and only then
                // releases the old screen's scene and textures.
                if(this.mainMenuScreen.pressedMain)
                {
                    this.openMainScreen(3, null);
                    setMainScreen(3);
                    this.closeScreen(mainMenuScreen);
                }
                else if(this.mainMenuScreen.pressedOptional)
                {

                }
                else if(this.mainMenuScreen.pressedLeft)
                {
                    this.openMainScreen(2, null);
                    setMainScreen(2);
                    this.closeScreen(mainMenuScreen);
                }

                if(this.scoreBoard.restartRequested)
                {
                    this.scoreBoard.restartRequested = false;
                    this.mainMenuScreen.enabled = true;
                }

                break;

            case 2:

                // Index 2 has no scene, so it returns to the menu on the pass after it was set.
                this.playClickSound();
                actionPending = false;
                this.openMainScreen(1, null);
                setMainScreen(1);
                break;

            case 3:

                this.playScreen.updateGame();
                if(this.playScreen.shakeFinished)
                {
                    // A held round stays on play without re-reading the score until exitRequested
                    // moves it to results.
                    if(timeoutPending)
                        break;

                    score = this.playScreen.score;

                    this.openMainScreen(4, null);

                    // The hold applies only when the activity reports game over. For example, a
                    // round ending 45000 ms after construction gives 45000 > 40000, so
                    // timeoutPending is set and the result screen, already built, is not shown
                    // yet.
                    Long now = (new Date()).getTime();
                    boolean timeout = false;

                    if (((FArcheryActivity)context).isGameOver())
                    {
                        timeout = now - startTime > 40000;
                    }
                    else
                    {
                        // onGameEnd is reached only when the activity does not report game over.
                        FArcheryActivity.onGameEnd();

                    }

                    if(timeout)
                    {
                        timeoutPending = true;
                        break;
                    }

                    setMainScreen(4);
                    this.closeScreen(playScreen);
                }
                else if(this.playScreen.paused && !this.playScreen.countdownActive && popupScreenIndex == 0)
                {
                    this.openPopup(1);
                    popupScreenIndex = 1;
                }
                else if(this.playScreen.enabled && actionPending && popupScreenIndex == 0)
                {
                    actionPending = false;
                    this.playClickSound();
                    this.playScreen.pauseRound();
                }
                break;

            case 4:

                this.gameOverScreen.handleClick();

                if(this.gameOverScreen.menuClicked)
                {
                    this.openMainScreen(1, null);
                    setMainScreen(1);
                    this.closeScreen(gameOverScreen);
                }
                else if(this.gameOverScreen.nextClicked)
                {
                    this.openMainScreen(3, null);
                    setMainScreen(3);
                    this.closeScreen(gameOverScreen);
                }
                else if(this.gameOverScreen.replayClicked)
                {

                }
                else if(this.gameOverScreen.shareClicked)
                {
                    this.gameOverScreen.enabled = false;
                }


                // A retry shows the progress popup and disables the result screen until an outcome
                // flag arrives.
                if(this.scoreBoard.retryRequested)
                {
                    this.scoreBoard.retryRequested = false;
                    this.gameOverScreen.enabled = false;
                    this.openPopup(3);
                    popupScreenIndex = 3;
                }

                // Either outcome replaces the progress popup with a message popup. onScreenClosed
                // releases the progress scene but leaves its field set.
                if(this.scoreBoard.scoreSubmitted)
                {
                    this.scoreBoard.scoreSubmitted = false;
                    Log.d("GL2GameSurfaceRenderer", "Score Submitted");
                    this.gameOverScreen.enabled = true;
                    this.openMessagePopup("Score Submitted!", null);
                    this.popupScreenIndex = 4;
                    this.onScreenClosed(this.progressPopup);
                }
                else if(this.scoreBoard.scoreRejected)
                {
                    this.scoreBoard.scoreRejected = false;
                    Log.d("GL2GameSurfaceRenderer", "Score not submitted");
                    this.gameOverScreen.enabled = true;
                    this.openMessagePopup("Score not submitted!", null);
                    this.popupScreenIndex = 4;
                    this.onScreenClosed(this.progressPopup);
                }

                if(this.scoreBoard.restartRequested)
                {
                    this.scoreBoard.restartRequested = false;
                    this.gameOverScreen.enabled = true;
                }

                break;

        }

        switch(this.popupScreenIndex)
        {
            case 1:

                this.pausePopup.handleButtons();
                // Either a pending action or the resume button resumes play through startCountdown.
                // The other two buttons close the popup, then either restart or leave for the menu.
                if((this.pausePopup.active && actionPending) || this.pausePopup.resumePressed)
                {
                    this.playClickSound();
                    actionPending = false;
                    this.popupScreenIndex = 0;
                    this.onScreenClosed(this.pausePopup);
                    this.playScreen.startCountdown();
                    break;
                }
                else if(this.pausePopup.restartPressed)
                {
                    this.popupScreenIndex = 0;
                    this.onScreenClosed(this.pausePopup);
                    this.playScreen.restart();
                    break;
                }
                else if(this.pausePopup.menuPressed)
                {
                    this.popupScreenIndex = 0;
                    this.onScreenClosed(this.pausePopup);
                    this.openMainScreen(1, null);
                    setMainScreen(1);
                    this.closeScreen(playScreen);
                    break;
                }
                break;
            case 2:

                // Cleared here because the return skips the final clear at the end of updateState.
                actionPending = false;
                this.playClickSound();
                this.popupScreenIndex = 0;
                this.mainMenuScreen.enabled = true;
                return;

            case 3:

                this.progressPopup.spin();
                break;
            case 4:

                this.messagePopup.close();
                // Either an action or a confirm releases the dialog, frees its textures and
                // re-enables the result screen.
                if(this.actionPending || this.messagePopup.confirmed)
                {
                    messagePopup.release();
                    messagePopup = null;
                    GLES20.glDeleteTextures(this.textures.messTexture.length, this.textures.messTexture, 0);
                    this.popupScreenIndex = 0;
                    this.gameOverScreen.enabled = true;
                    break;
                }
                break;
        }
        actionPending = false;

    }

    /**
     * Records the index and notifies the activity. Index 2 also posts event 51.
     */
    private void setMainScreen(int index)
    {
        this.mainScreenIndex = index;
        switch(index)
        {
            case 1:
                FArcheryActivity.onScreenChanged();
                break;
            case 2:
                FArcheryActivity.onScreenChanged();
                ((FArcheryActivity)context).postEvent(51);
                break;
            case 3:

                FArcheryActivity.onScreenChanged();
                break;
            case 4:
                FArcheryActivity.onScreenChanged();

        }
    }

    /**
     * Each known scene frees its own texture group. A scene that matches none of the three fields
     * is only released.
     */
    private void closeScreen(Scene scene)
    {
        scene.release();
        if(scene == mainMenuScreen)
        {
            mainMenuScreen.release();
            mainMenuScreen = null;
            GLES20.glDeleteTextures(this.textures.backgroundTextures.length, this.textures.backgroundTextures, 0);
        }
        else if(scene == playScreen)
        {
            playScreen.release();
            playScreen = null;
            GLES20.glDeleteTextures(this.textures.boardTextures.length, this.textures.boardTextures, 0);
            GLES20.glDeleteTextures(this.textures.numberTextures.length, this.textures.numberTextures, 0);
            GLES20.glDeleteTextures(this.textures.smallNumberTextures.length, this.textures.smallNumberTextures, 0);
            GLES20.glDeleteTextures(this.textures.startNumberTextures.length, this.textures.startNumberTextures, 0);
        }
        else if(scene == gameOverScreen)
        {
            gameOverScreen.release();
            gameOverScreen = null;
            GLES20.glDeleteTextures(this.textures.scoreTextures.length, this.textures.scoreTextures, 0);
        }
    }

    /**
     * Used for popups: the scene is released, but the field that holds it is left as is.
     */
    private void onScreenClosed(Scene scene)
    {
        scene.release();
        FArcheryActivity.onScreenChanged();
        ((FArcheryActivity)context).postEvent(83);
    }

    @Override
    public final void onDrawFrame(GL10 glUnused)
    {
        // This local shadows the field and times only this frame.
        long startTime = System.currentTimeMillis();
        this.updateState();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Index 2 has no case and draws only the cleared frame.
        switch(this.mainScreenIndex)
        {
            case 1:

                mainMenuScreen.draw(this);
                break;

            case 3:
                playScreen.draw(this);
                break;
            case 4:
                gameOverScreen.draw(this);
                break;
        }
        switch(this.popupScreenIndex)
        {
            case 1:
                pausePopup.draw(this);
                break;
            case 3:
                progressPopup.draw(this);
                break;
            case 4:
                messagePopup.draw(this);
                break;
        }

        // Aim for 20 ms per frame; run up to 5 extra updates when the frame ran late
        try {
            // Frames aim at 20 ms. A 12 ms frame sleeps 8 ms. A 55 ms frame gives -35, and the
            // loop runs at -35 and -15, then stops at 5, so it makes 2 extra updates, with at most
            // 5.
            int timeDiff = (int)(20 - (System.currentTimeMillis() - startTime));
            if(timeDiff > 0)
                Thread.sleep(timeDiff);

            for(int i = 0; timeDiff < 0 && i < 5; i++, timeDiff+=20)
                this.updateState();

        } catch (InterruptedException e) {

        }
    }

    public final void playClickSound()
    {
        this.soundManager.playSound(this.soundManager.buttonSound);
    }

    public final void requestAction()
    {
        actionPending = true;
    }

    /**
     * Only 1 and 3 build scenes here; the message popup goes through openMessagePopup.
     */
    private void openPopup(int index)
    {
        switch(index)
        {
            case 1:

                this.textures.loadPaused();
                this.pausePopup = new MenuScene(this);

                ((FArcheryActivity)context).postEvent(49);
                FArcheryActivity.onScreenChanged();

                break;
            case 3:
                this.textures.loadProgress();
                this.progressPopup = new IntroScene(this);
                break;

        }
    }
    /**
     * Builds 1, 3 and 4, and nothing for 2. Index 4 does not notify the activity.
     */
    private void openMainScreen(int index, Bundle state)
    {
        switch(index)
        {
            case 1:
                this.textures.loadBackgrounds();

                this.mainMenuScreen = new GameScreen(this, this.scoreBoard.submitting);
                FArcheryActivity.onScreenChanged();
                break;

            case 3:
                this.textures.loadBoard();
                this.playScreen = new GameScene(this, state);

                FArcheryActivity.onScreenChanged();
                break;
            case 4:
                this.textures.loadScoreScreen();
                this.gameOverScreen = new ResultScene(this, score, this.scoreBoard.submitting);
                break;
        }
    }

    /**
     * Read by updateState on the first pass after sounds finish loading, then cleared.
     */
    public Bundle savedState;

    /**
     * When interactive, it saves the live indices and score, plus the play and message bundles
     * when those screens are showing. Otherwise it forwards an unapplied savedState, so that state
     * survives another save.
     */
    public final Bundle saveState(Bundle outState){
        if(interactive)
        {
            outState.putInt("mainScreenIndex", this.mainScreenIndex);
            outState.putInt("popupScreenIndex", this.popupScreenIndex);
            outState.putInt("score", this.score);

            if(this.mainScreenIndex == 3)
                outState.putBundle("playScreen", this.playScreen.saveState());

            if(this.popupScreenIndex == 4)
                outState.putBundle("messagePopup", this.messagePopup.saveState());

        }
        else if(savedState != null)
        {
            outState.putAll(savedState);
        }

        return outState;

    }

    /**
     * The main screen and the popup both receive the same event, the main screen first.
     */
    public final void dispatchTouch(MotionEvent event){
        switch(this.mainScreenIndex)
        {
            case 1:
                if(mainMenuScreen != null)
                    mainMenuScreen.onTouch(event);
                break;
            case 3:
                if(playScreen != null)
                    playScreen.onTouch(event);
                break;
            case 4:
                if(gameOverScreen != null)
                    gameOverScreen.onTouch(event);
                break;
        }
        switch(this.popupScreenIndex){
            case 1:
                if(pausePopup != null)
                    pausePopup.onTouch(event);
                break;
            case 4:
                if(messagePopup != null)
                    messagePopup.onTouch(event);
                break;
        }
    }

    private void openMessagePopup(String message, Bundle state)
    {
        this.textures.loadMessage();
        this.messagePopup = new MessageDialog(this, message, state);
    }

}
