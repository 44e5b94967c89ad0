/*
 * Holds a sound on/off flag backed by a private SharedPreferences file: the constructor reads the
 * stored value once into a field, isSoundOn answers from that field, and setSoundOn updates the
 * field and then writes it back at once.
 */
package com.taldetix.amdgwq.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class SoundSettings {
    /**
     * 保存一个指向活动上下文框架的引用
     */
    private Context context;

    /**
     * 定义声音是否打开
     */
    private boolean soundOn = true;

    public SoundSettings(Context ctx) {
        context = ctx;

        // A missing key defaults to true, so sound starts on.
        SharedPreferences prefs = context.getSharedPreferences("escapeHolesSavedPref", Context.MODE_PRIVATE);
        soundOn = prefs.getBoolean("isObjectSoundOn", true);
    }

    private SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = context.getSharedPreferences("escapeHolesSavedPref", Context.MODE_PRIVATE);
        return prefs.edit();
    }

    // region - 获取与设置
    public final void setSoundOn(boolean enabled) {
        soundOn = enabled;
        // 保存声音设置
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean("isObjectSoundOn", soundOn);
        // commit writes synchronously before returning, and its success result is ignored, so a
        // failed write changes only the field.
        editor.commit();
    }

    public final boolean isSoundOn() {
        return soundOn;
    }
    // endregion - 获取与设置
}
