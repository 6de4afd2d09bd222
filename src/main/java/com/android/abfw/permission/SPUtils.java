/*
 * Thin wrapper over one private SharedPreferences file, opened by name, for boolean flags.
 */
package com.android.abfw.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装。
 */
public class SPUtils {

    private SharedPreferences sp;

    private SPUtils(String name, Context context) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call; nothing is cached here.
     */
    public static SPUtils getInstance(String name, Context context) {
        return new SPUtils(name, context);
    }

    public boolean getBoolean(String key) {
        // A key that was never stored reads as false.
        return sp.getBoolean(key, false);
    }

    public void put(String key, boolean value) {
        // apply() writes in the background, but a read right after it already sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }
}
