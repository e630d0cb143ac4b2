/*
 * Wraps one SharedPreferences file and a cached editor, both opened lazily from UtilManager's
 * application on first use. The constructor flag chooses the file: true opens "ralsavex.shareInfo"
 * and false opens "ralsavex.shareInfo.notdelete". Setters that end in apply write at once.
 * putString2 and putLong2 only stage a change on the shared editor, which needs commit, or any
 * later apply on that editor, to be written.
 */
package com.ralsavex.util.impl;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ralsavex.util2.UtilManager;

final class PreferenceStore implements com.ralsavex.util.interf.PreferenceStore {
    /**
     * Reused across calls until commit clears it. Changes staged by putString2 and putLong2 are
     * therefore applied together with the next setBoolean, setString, putLongValue, remove2 or
     * commit.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private final String SHARE_INFO_NAME = "ralsavex.shareInfo";
    private final String SHARE_INFO_NOT_DELETE_NAME = "ralsavex.shareInfo.notdelete";
    private final int MODE_PRIVATE = 0;
    private final boolean persistent;

    PreferenceStore(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * synchronized, so that threads arriving at first use all share the single instance assigned
     * here.
     */
    private synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            if (persistent) {
                preferences = UtilManager.getInstance().getApplication().getSharedPreferences(SHARE_INFO_NAME, MODE_PRIVATE);
            } else {
                preferences = UtilManager.getInstance().getApplication().getSharedPreferences(SHARE_INFO_NOT_DELETE_NAME, MODE_PRIVATE);
            }
        }
        return preferences;
    }

    private synchronized SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPreferences().edit();
        }
        return editor;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    @Override
    public void setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    @Override
    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    @Override
    public void setString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    @Override
    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    @Override
    public void putLongValue(String key, Long defValue) {
        // defValue is unboxed, so a null Long throws NullPointerException.
        getEditor().putLong(key, defValue).apply();
    }

    @Override
    public boolean contains2(String key) {
        return getPreferences().contains(key);
    }

    @Override
    public com.ralsavex.util.interf.PreferenceStore remove2(String key) {
        getEditor().remove(key).apply();
        return this;
    }

    /**
     * Applies the staged edits, then drops the editor so the next write starts from a new one.
     */
    @Override
    public synchronized void commit() {
        getEditor().apply();
        editor = null;
    }

    @Override
    public com.ralsavex.util.interf.PreferenceStore putString2(String key, @Nullable String value) {
        getEditor().putString(key, value);
        return this;
    }

    @Override
    public com.ralsavex.util.interf.PreferenceStore putLong2(String key, long value) {
        getEditor().putLong(key, value);
        return this;
    }

    @Override
    @Deprecated
    public void removeSilently(String name) {
        // Clears whatever preferences file has the given name, not this store's own file. A
        // failure is only printed.
        try {
            UtilManager.getInstance().getApplication().getSharedPreferences(name, MODE_PRIVATE).edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
