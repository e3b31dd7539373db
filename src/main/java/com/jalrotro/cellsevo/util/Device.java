/*
 * Decides once, when the class loads, whether the app runs on an emulator or test runner by
 * matching the build fingerprint and model against known substrings.
 */
package com.jalrotro.cellsevo.util;

import android.os.Build;

public class Device {

    /**
     * True when running on an emulator or under Robolectric.
     */
    public static boolean isEmulator = detectEmulator();

    private static boolean detectEmulator() {
        // String.valueOf turns a null build field into the text "null", so the checks below never
        // throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric")
                || model.contains("Emulator")
                || model.contains("Android SDK built for");
    }
}
