/*
 * Base for the two color schemes: subclasses supply toolbar, text and background colors, while
 * cell, operator, correct and wrong colors come from shared resources. The cell color reads
 * GeniusModeManager.enabled on every call rather than caching it. toggle switches to the other
 * subclass through ActiveTheme, which also stores the choice.
 */
package com.jalrotro.cellsevo.game.theme;

import android.graphics.Color;

import com.jalrotro.cellsevo.GameApplication;
import com.jalrotro.cellsevo.GeniusModeManager;
import com.jalrotro.cellsevo.R;
import com.jalrotro.cellsevo.util.Settings;

public abstract class Theme {

    public abstract int getToolbarColor();

    public abstract int getTextColor();

    public abstract int getBackgroundColor();


    public int getCellColor() {
        return getColor(GeniusModeManager.enabled ? R.color.cell_genius : R.color.cell);
    }

    public int getOperatorCellColor() {
        // Each channel is raised by half, up to 255; alpha is kept.
        int color = getCellColor();
        // For example, a channel of 100 becomes 150, while 200 becomes 300 and is clamped to 255.
        return Color.argb(Color.alpha(color), Math.min(255, (int) (Color.red(color) * 1.5f)),
                Math.min(255, (int) (Color.green(color) * 1.5f)), Math.min(255, (int) (Color.blue(color) * 1.5f)));
    }

    public void toggle() {
        if (this instanceof Light) {
            ActiveTheme.set(new Dark());
            Settings.edit(ActiveTheme.PREF).putBoolean(ActiveTheme.PREF, false);
        } else {
            ActiveTheme.set(new Light());
            Settings.edit(ActiveTheme.PREF).putBoolean(ActiveTheme.PREF, true);
        }
    }

    public int getCorrectColor() {
        return getColor(R.color.white);
    }

    public int getWrongColor() {
        return getColor(R.color.red);
    }

    int getColor(int id) {
        return GameApplication.getInstance().getResources().getColor(id);
    }

}
