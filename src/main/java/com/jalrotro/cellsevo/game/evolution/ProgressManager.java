/*
 * Persists player progress in two preference groups: PROGRESS holds the stored level number, which
 * EvolutionViewModel reads to choose the level to play, and LEVELS holds each started level
 * serialized under its number so the same puzzle can be reloaded. resetAllProgress zeroes the
 * first and empties the second.
 */
package com.jalrotro.cellsevo.game.evolution;

import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.util.Settings;

public class ProgressManager {

    private static final String PROGRESS = "PROGRESS";
    private static final String LEVELS = "LEVELS";

    public static int get() {

        return Settings.read(PROGRESS).getInt(PROGRESS, 0);
    }

    public static void levelFinished(Level level) {
    }

    public static void increase() {
        set(get() + 1);
    }

    public static void set(int progress) {
        // Stored progress only increases. With nothing stored, the comparison uses 0, as get() does.
        if (progress > Settings.read(PROGRESS).getInt(PROGRESS, 0)) {
            Settings.edit(PROGRESS)
                    .putInt(PROGRESS, progress)
                    .apply();
        }
    }

    public static void levelStart(Level level) {
        Settings.edit(LEVELS)
                .putString(String.valueOf(level.getLevelNumber()), level.serialize())
                .apply();
    }

    public static void resetAllProgress() {
        Settings.edit(PROGRESS)
                .putInt(PROGRESS, 0)
                .apply();
        Settings.edit(LEVELS)
                .clear()
                .apply();
    }

    /**
     * Returns null when nothing was stored for that number, which makes LevelGenerator generate a
     * new level.
     */
    public static Level getSavedLevel(int levelNumber) {
        String data = Settings.read(LEVELS)
                .getString(String.valueOf(levelNumber), null);
        if (data == null) return null;
        return Level.deserialize(data);
    }
}
