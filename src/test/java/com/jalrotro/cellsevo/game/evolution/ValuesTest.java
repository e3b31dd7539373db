/*
 * Checks the Values.get lookup: limits are keyed by level thresholds, and in genius mode the level
 * is first mapped to 8n + 150. GeniusModeManager.enabled is static, so @After turns it off.
 */
package com.jalrotro.cellsevo.game.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrotro.cellsevo.GeniusModeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValuesTest {

    @After
    public void geniusOff() {
        GeniusModeManager.enabled = false;
    }

    @Test
    public void firstKeyAboveTheLevelWinsAndTheLastValueHoldsPastIt() {
        // parameterCount: 3 -> 2, 10 -> 3, 120 -> 4, 350 -> 5, 550 -> 6
        assertEquals(2, Values.get(2).getParameterCount());
        // Level 3 equals key 3 and so takes key 10's value, which shows that the key must be
        // strictly above the level.
        assertEquals(3, Values.get(3).getParameterCount());
        // 100000 is past every key, so the last value, 6, applies.
        assertEquals(6, Values.get(100000).getParameterCount());
    }

    @Test
    public void geniusModeMapsLevelNTo8nPlus150() {
        assertTrue(Values.get(0).isTutorialLevel());
        assertFalse(Values.get(1).isTutorialLevel());
        GeniusModeManager.enabled = true;
        // In genius mode level 0 becomes 150 and is no longer the tutorial.
        assertFalse(Values.get(0).isTutorialLevel());
        // level 1 -> 158: parameterCount key 350 -> 5 (level 1 itself gives 2)
        assertEquals(5, Values.get(1).getParameterCount());
    }
}
