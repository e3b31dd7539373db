/*
 * Covers three kinds of persisted progress: ScoreManager's running score, HintCalculator's
 * fractional hint energy in the "HINT" settings file, and ProgressManager's highest level and
 * saved level layouts. The managers report through callbacks whose values the test writes into
 * one-element arrays, because a lambda may only capture effectively final variables.
 */
package com.jalrotro.cellsevo.game.evolution;

import static org.junit.Assert.*;

import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.model.OperationComponent;
import com.jalrotro.cellsevo.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvolutionManagersTest {

    private static List<OperationComponent> parts(String... texts) {
        List<OperationComponent> list = new ArrayList<>();
        for (String t : texts) list.add(OperationComponent.fromString(t));
        return list;
    }

    private static float storedHints() {
        return Settings.read("HINT").getFloat("value", -1);
    }

    @Test
    public void scoreAddsBonusesPersistsAtLevelEndAndResets() {
        int[] shown = new int[1];
        // shown[0] holds the last value the manager pushed to its display callback.
        ScoreManager score = new ScoreManager(v -> shown[0] = v);
        score.levelStarted(25);
        // bonus 7 (divide) + 1 (plus) = 8: √16 4+8+3, 2 2+8, -3 3+8+2; 1 + 38 + 25/10 = 41
        score.solutionFound(parts("√16", "/", "2", "+", "-3"));
        assertEquals(41, shown[0]);
        // bonus 1 + 4 (multiply) + 2 (minus) = 7: 2³ 8+7+4, 3² 9+7+1, 1 1+7; 1 + 44 + 2 = 47
        score.solutionFound(parts("2³", "*", "3²", "-", "1"));
        // 41 + 47 = 88.
        assertEquals(88, shown[0]);
        // levelFinished persists the total. A new manager started at another level shows 88, and
        // after reset() it shows 0.
        score.levelFinished();

        new ScoreManager(v -> shown[0] = v).levelStarted(3);
        assertEquals(88, shown[0]);
        ScoreManager.reset();
        new ScoreManager(v -> shown[0] = v).levelStarted(3);
        assertEquals(0, shown[0]);
    }

    @Test
    public void hintEnergyFiresOnWholeNumbersAndIsStored() {
        int[] fired = new int[1];
        HintCalculator hints = new HintCalculator(() -> fired[0]++);
        // With nothing stored there are five hints, and using one stores 4.
        assertEquals(5, hints.getAvailableHints());
        hints.hintUsed(1);
        assertEquals(4f, storedHints(), 1e-4);

        Settings.edit("HINT").putFloat("value", 4.95f).commit();
        // The new calculator loads the 4.95 just written. The callback fires only when a whole
        // number is crossed.
        hints = new HintCalculator(() -> fired[0]++);
        hints.solutionFound(1); // +0.1 -> 5.05 crosses 5
        assertEquals(1, fired[0]);
        hints.solutionFound(1); // 5.15 crosses nothing
        assertEquals(1, fired[0]);
        // levelEnd writes the current energy back to the settings.
        hints.levelEnd();
        assertEquals(5.15f, storedHints(), 1e-4);

        // The bonus goes from 5.15 to 15.15 and crosses several whole numbers, yet the callback
        // fires once. The new value is stored without waiting for levelEnd.
        hints.giveBonusHints(10);
        assertEquals(2, fired[0]);
        assertEquals(15.15f, storedHints(), 1e-4);
    }

    @Test
    public void progressOnlyRisesAndResetClearsSavedLevels() {
        ProgressManager.set(5);
        // set keeps the highest level: a lower value such as 3 after 5 is ignored.
        ProgressManager.set(3);
        assertEquals(5, ProgressManager.get());
        ProgressManager.set(8);
        assertEquals(8, ProgressManager.get());
        Level level = LevelGenerator.generate(4);
        // levelStart saves the layout for level 4, and resetAllProgress clears both the level and
        // that layout.
        ProgressManager.levelStart(level);
        assertNotNull(ProgressManager.getSavedLevel(4));

        ProgressManager.resetAllProgress();
        assertEquals(0, ProgressManager.get());
        assertNull(ProgressManager.getSavedLevel(4));
    }
}
