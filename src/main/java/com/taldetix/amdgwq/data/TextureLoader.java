/*
 * Turns encrypted asset images into OpenGL texture ids and stores them in public arrays that
 * renderers read by index. Each load method decodes one image per slot into a Bitmap and hands it
 * to GlHelper.loadTexture. loadSprites instead slices a grid atlas into one texture per cell. The
 * public load methods do not depend on one another, and a slot keeps its default 0 while its load
 * has not run or has failed.
 */
package com.taldetix.amdgwq.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.lorvivia.game.FArcheryActivity;
import com.lorvivia.game.GlHelper;

import java.io.IOException;

public final class TextureLoader {
    /**
     * 资源管理器，用于从APK提取资源
     */
    private AssetManager assets;

    /**
     * 保存1个指向游戏活动程序的引用
     */
    private Context context;

    // 按钮纹理
    public int[] buttonTextures = new int[5];

    // 背景纹理
    public int[] backgroundTextures = new int[2];

    public int[] extraTextures = new int[4];

    public int[] boardTextures = new int[15];

    // 数字纹理
    public int[] numberTextures = new int[10];

    public int[] smallNumberTextures = new int[11];

    public int[] startNumberTextures = new int[4];

    // 计分屏幕纹理
    public int[] scoreTextures = new int[2];
    public int[] scoreNumberTextures = new int[10];

    public int[] pausedTexture = new int[1];

    public int[] messTexture = new int[1];

    public int[] extraTexture = new int[1];

    public int[] prossTexture = new int[1];

    public int[] spareTexture = new int[1];

    /**
     * The cast requires the given context to be the FArcheryActivity instance; any other Context
     * throws ClassCastException here.
     */
    public TextureLoader(Context ctx) {
        // 缓存上下文引用
        context = ctx;
        // 从游戏活动中获取AssetManager
        assets = ((FArcheryActivity) context).assets;
    }

    /**
     * 内部方法，用于加载成组的纹理
     *
     * @param path         图集路径
     * @param columns      图集中每行的素材数
     * @param count        要加载的素材数量
     * @param textureIds   纹理对象的存储数组，用于获得OpenGL的Atlas（纹理合成）
     * @param textureSize  每个纹理对象的像素尺寸
     * @param atlasGridRes 图集中每个素材的像素尺寸
     */
    private void loadSprites(String path, int columns, int count, int[] textureIds, Point textureSize, Point atlasGridRes) {

        Bitmap texture;
        // 加载素材纹理的位图
        try {
            // 获取图集的输入流并解码成本地位图
            texture = BitmapFactory.decodeStream(FArcheryActivity.openEncryptedAsset(assets, path));
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
            texture = null;
        }
        // A failed open is logged and lands here with null, as does an image that cannot be
        // decoded; either way the method returns and leaves every slot of textureIds untouched.
        if (texture == null) {
            return;
        }

        //创建一个空的位图，用来画出每个位图素材
        Bitmap spriteGrid = Bitmap.createBitmap(textureSize.x, textureSize.y, Bitmap.Config.ARGB_8888);
        // One canvas of textureSize is reused for every cell, and each cell is copied into its
        // top-left corner, so textureSize must be at least atlasGridRes on both axes or the sprite
        // is clipped.
        Canvas c = new Canvas(spriteGrid);

        // 按行优先顺序循环加载素材
        for (int index = 0; index < count; index++) {
            // 擦去旧纹理
            spriteGrid.eraseColor(Color.TRANSPARENT);
            // Cells are read row by row, and clearing first keeps the previous cell from showing
            // through transparent pixels. With columns 10 and 40x46 cells, index 13 gives y=1 and
            // x=3, so the source is (120, 46, 160, 92), drawn into (0, 0, 40, 46). A columns value
            // of 0 would throw ArithmeticException.
            int y = index / columns;
            int x = index % columns;
            // 在画布上加载每个精灵的图像
            c.drawBitmap(texture, new Rect(x * atlasGridRes.x, y * atlasGridRes.y, atlasGridRes.x + (x * atlasGridRes.x), atlasGridRes.y + (y * atlasGridRes.y)), new Rect(0, 0, atlasGridRes.x, atlasGridRes.y), null);
            // count must not exceed textureIds.length, or this store throws
            // ArrayIndexOutOfBoundsException.
            textureIds[index] = GlHelper.loadTexture(spriteGrid, false);
        }
        // 释放这些资源
        spriteGrid.recycle();
        // Recycling frees the pixel memory of both bitmaps, so neither may be drawn afterwards.
        texture.recycle();

    }

    /**
     * 加载按钮纹理
     */
    public final void loadButtons() {
        // All five loads share one try, so an IOException on any asset skips the rest: earlier
        // slots keep their ids and later ones stay 0.
        try {
            // 加载纹理为位图
            buttonTextures[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/back_button.png")), true);

            buttonTextures[1] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/pause_button.png")), true);

            buttonTextures[2] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/sound_button_on.png")), true);

            buttonTextures[3] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/sound_button_off.png")), true);

            buttonTextures[4] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/transparent_bg.png")), true);

        } catch (IOException e) {

            Log.e("TextureSource", e.getMessage());

        }
    }

    public final void loadMessage() {
        // Fills the single-slot array that callers read as messTexture[0]; on failure the slot
        // stays 0.
        try {
            // 载入纹理
            messTexture[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/mess.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    public final void loadPaused() {
        try {
            pausedTexture[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/paused.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    /**
     * 加载游戏界面纹理
     */
    public final void loadBoard() {
        // The fifteen single-image loads share one try, so a failing asset leaves its slot and
        // every later board slot at 0. The three atlas loads below still run because they sit
        // outside it.
        try {
            boardTextures[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/bg.png")), true);
            boardTextures[1] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/bow.png")), true);
            boardTextures[2] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/arrow.png")), true);
            boardTextures[3] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/arrow_cut.png")), true);
            boardTextures[4] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/rope.png")), true);
            boardTextures[5] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/board.png")), true);
            boardTextures[6] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/dot_large.png")), true);
            boardTextures[7] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/dot_small.png")), true);
            boardTextures[8] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/arrow_have.png")), true);
            boardTextures[9] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/arrow_base_center.png")), true);
            boardTextures[10] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/arrow_base_left.png")), true);
            boardTextures[11] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/arrow_base_right.png")), true);
            boardTextures[12] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/game_over.png")), true);
            boardTextures[13] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/thumb_up.png")), true);
            boardTextures[14] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/thumb_down.png")), true);

        } catch (IOException e) {

            Log.e("TextureSource", e.getMessage());

        }

        // Ten digits in one row of 40x46 cells, each placed in its own 64x64 texture; index 7
        // reads source x 280 to 320.
        loadSprites("xuxudata/num_sprite.png", 10, 10, numberTextures, new Point(64, 64), new Point(40, 46));

        // Eleven 34x43 cells in one row; index 10 reads source x 340 to 374 and y 0 to 43.
        loadSprites("xuxudata/num1.png", 11, 11, smallNumberTextures, new Point(64, 64), new Point(34, 43));

        // Four 150x160 cells in one row, each placed in a 256x256 texture; index 2 reads source
        // (300, 0, 450, 160).
        loadSprites("xuxudata/start_nums.png", 4, 4, startNumberTextures, new Point(256, 256), new Point(150, 160));

    }

    public final void loadProgress() {
        // Single-slot texture that RotatingSprite.draw binds as prossTexture[0]; until this runs,
        // that sprite binds id 0.
        try {
            prossTexture[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/pross.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }

    /**
     * 加载计分界面纹理
     */
    public final void loadScoreScreen() {
        try {
            // Both score slots are built from the same asset, each as its own texture object, and
            // the digit atlas after the try loads even if they fail.
            scoreTextures[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/score_1.png")), true);
            scoreTextures[1] = GlHelper.loadTexture(BitmapFactory.decodeStream(
                    FArcheryActivity.openEncryptedAsset(assets, "xuxudata/score_1.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
        // Ten 68x78 cells in one row, each copied into a 128x128 texture; index 4 reads source
        // (272, 0, 340, 78).
        loadSprites("xuxudata/score_screen_num_sprite.png", 10, 10, scoreNumberTextures, new Point(128, 128), new Point(68, 78));
    }

    public final void loadBackgrounds() {
        try {
            // Both slots decode the same asset into separate textures. If the first load fails,
            // the second is skipped and both stay 0.
            backgroundTextures[0] = GlHelper.loadTexture(BitmapFactory.decodeStream(FArcheryActivity.openEncryptedAsset(assets, "xuxudata/bgc_1.png")), true);
            backgroundTextures[1] = GlHelper.loadTexture(BitmapFactory.decodeStream(FArcheryActivity.openEncryptedAsset(assets, "xuxudata/bgc_1.png")), true);
        } catch (IOException e) {
            Log.e("TextureSource", e.getMessage());
        }
    }
}
