/*
 * Game activity that hosts a GL surface. onCreate sets up a fullscreen immersive window, hands any
 * saved Bundle to the renderer, starts the ad manager and registers a connectivity receiver.
 * Lifecycle, Back and save callbacks go to the surface view and its renderer, and static helpers
 * decrypt DES-encrypted assets into memory streams.
 */
package com.lorvivia.game;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ads.manager.AdManager;
import com.lorvivia.app.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class FArcheryActivity extends Activity{

    public AssetManager assets;

    NetworkReceiver receiver = new ActivityNetworkReceiver(this);
    private GameSurfaceView surfaceView;
    private boolean running = true;
    private int gameState = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish the activity; the renderer decides what the
        // action does.
        surfaceView.getRenderer().requestAction();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this comes ahead of the
        // layout call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏标志
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = getAssets();
        setContentView(R.layout.activity_game);
        // Hides the status and navigation bars; onResume applies it again so each return to the
        // foreground hides them.
        this.applyImmersiveMode();
        surfaceView = findViewById(R.id.gameScreen);
        // A non-null Bundle means the activity is being recreated, and the renderer gets the state
        // written by onSaveInstanceState.
        if (savedInstanceState != null)
        {
            this.surfaceView.getRenderer().savedState = savedInstanceState;
        }

        // The activity is stored first because startAd posts its task through it.
        AdManager.setActivity(this);
        AdManager.startAd("TZC_ARCHERY");
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not dispatch onBackPressed, so the first Back press,
        // with repeats ignored, is routed there by hand.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        this.applyImmersiveMode();
        surfaceView.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("FArcheryActivity", "onSaveInstanceState");
        final GameRenderer renderer = this.surfaceView.getRenderer();
        // The renderer writes its game state into the Bundle that onCreate later hands back.
        renderer.saveState(outState);
        super.onSaveInstanceState(outState);
    }
    static void onNetworkLost() {
    }

    public static void onStatusUpdate() {
    }

    public static void onNetworkChanged() {
    }

    static void onScreenChanged() {
    }

    static void onGameEnd() {
    }

    public final void postEvent(final int event) {
        this.runOnUiThread(new EventTask(this, event));
    }

    public static InputStream openEncryptedAsset(AssetManager am, String assetName) throws IOException {
        try {
            // If decryption fails the helper returns null, the ByteArrayInputStream constructor
            // then throws, and the catch turns that into null, so callers must check for null
            // rather than expect an exception.
            return new ByteArrayInputStream(readDecryptedBytes(am, assetName));
        }catch (Exception e){
            return null;
        }
    }

    // Reads a DES-encrypted asset and returns its plain bytes, or null on failure.
    private static byte[] readDecryptedBytes(AssetManager am, String assetName) {
        try {
            InputStream input = am.open(assetName);
            // The string's default-charset bytes become the key; a key DES rejects makes init
            // throw, and the method returns null.
            SecretKeySpec key = new SecretKeySpec("CHANGEME".getBytes(), "DES");
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // With PKCS5 padding the stream strips the padding when input ends, so the result has
            // the exact plain length.
            Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
            des.init(Cipher.DECRYPT_MODE, key);
            CipherInputStream cipherInput = new CipherInputStream(input, des);
            byte[] buffer = new byte[1024];
            // Copies whatever each read yields, up to 1024 bytes at a time, until read returns -1
            // at end of stream.
            do
            {
                int read = cipherInput.read(buffer);
                if (read == -1)
                    break;
                output.write(buffer, 0, read);
            } while (true);
            cipherInput.close();
            output.flush();
            output.close();
            return output.toByteArray();
        }
        catch (Exception e){
            return null;
        }
    }

    public final boolean isGameOver() {
        return this.gameState == 2;
    }
}
