/*
 * Sends error messages to the Android log under one fixed tag.
 */
package com.jalrotro.cellsevo.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "cellsevo";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
