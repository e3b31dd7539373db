package com.jalrotro.cellsevo;

import com.jalrotro.cellsevo.analytics.Analytics;
import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.evolution.ScoreManager;
import com.jalrotro.cellsevo.util.Settings;

public class GeniusModeManager {
    public static final String PREF = "GodMode";
    public static final int minLevel = 100;

    /**
     * Read once when the class loads. enable() sets it together with the stored flag.
     */
    public static boolean enabled = isEnabled();

    private static boolean isEnabled() {
        return Settings.read(PREF).getBoolean(PREF, false);
    }

    public static boolean canEnable() {
        // If genius mode has already been enabled, players can't re-enable it.
        if (isEnabled()) {
            return false;
        }
        // Level threshold: progress 99 returns false, and 100 returns true.
        return ProgressManager.get() >= minLevel;
    }

    public static void enable(boolean isPurchaseEnabling) {
        // A purchase enables it right away, otherwise the level requirement applies
        if (isPurchaseEnabling || canEnable()) {
            enabled = true;
            // Enabling resets progress and score. A purchase skips canEnable(), so it can run even
            // when the mode is already on.
            ProgressManager.resetAllProgress();
            ScoreManager.reset();
            Analytics.log("genius_mode_enabled", null);
            Settings.edit(PREF).putBoolean(PREF, true).apply();
        }
    }
}
