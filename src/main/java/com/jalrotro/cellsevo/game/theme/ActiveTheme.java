/*
 * Keeps the app-wide current theme, picked at class load from a stored flag where true or missing
 * means dark, and stores the new flag whenever set replaces it.
 */
package com.jalrotro.cellsevo.game.theme;

import com.jalrotro.cellsevo.util.Settings;

public class ActiveTheme {

    public static String PREF = "theme";

    private static Theme active = Settings.read(PREF).getBoolean(PREF, true) ? new Dark() : new Light();

    public static Theme get() {
        return active;
    }

    public static void set(Theme theme) {
        active = theme;
        Settings.edit(PREF).putBoolean(PREF, theme instanceof Dark).commit();
    }

}
