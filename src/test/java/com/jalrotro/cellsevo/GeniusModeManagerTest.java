/*
 * Checks that at progress 99 with a score of 50 genius mode cannot be unlocked for free, and that
 * a purchase enables it, stores the GodMode flag, resets progress and score, and prevents enabling
 * it again.
 */
package com.jalrotro.cellsevo;

import static org.junit.Assert.*;

import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.evolution.ScoreManager;
import com.jalrotro.cellsevo.util.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeniusModeManagerTest {

    @After
    public void tearDown() {
        // enabled is a static field, so it is reset after each test to keep later tests from
        // starting in genius mode.
        GeniusModeManager.enabled = false;
    }

    @Test
    public void belowLevel100OnlyAPurchaseEnables() {
        ProgressManager.set(99);
        Settings.edit("SCORE").putInt("SCORE", 50).commit();
        assertFalse(GeniusModeManager.canEnable());
        GeniusModeManager.enable(false);
        assertFalse(GeniusModeManager.enabled);
        assertEquals(99, ProgressManager.get());

        GeniusModeManager.enable(true);
        int[] score = {-1};
        // A fresh ScoreManager reports its starting score through the callback; receiving 0 shows
        // the stored score was reset.
        new ScoreManager(v -> score[0] = v).levelStarted(1);
        assertTrue(GeniusModeManager.enabled);
        assertTrue(Settings.read("GodMode").getBoolean("GodMode", false));
        assertEquals(0, ProgressManager.get());
        assertEquals(0, score[0]);
        assertFalse(GeniusModeManager.canEnable());
    }
}
