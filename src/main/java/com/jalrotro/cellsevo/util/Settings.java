/*
 * Opens private SharedPreferences by file name through the application instance, so it works only
 * after GameApplication.onCreate has set that instance.
 */
package com.jalrotro.cellsevo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalrotro.cellsevo.GameApplication;

/**
 * Private shared preferences of the application, by file name.
 */
public class Settings {

    public static SharedPreferences read(String name) {
        return GameApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor edit(String name) {
        return read(name).edit();
    }
}
