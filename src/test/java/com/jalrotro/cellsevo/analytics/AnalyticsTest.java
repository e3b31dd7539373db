/*
 * Checks that Analytics.levelComplete picks an event name from the level: milestone levels log
 * "level_N_reached" and all others log "level_up". The event list is cleared first so that the
 * exact sequence can be compared.
 */
package com.jalrotro.cellsevo.analytics;

import static org.junit.Assert.assertEquals;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void milestoneLevelsGetTheirOwnEventOthersLevelUp() {
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        firebase.clearEvents();
        // one level per milestone rule (20s below 100, 50s below 500, 100s below 1000, 1000s)
        for (int level : new int[]{20, 50, 600, 1000, 21}) Analytics.levelComplete(level);
        // 600 is a hundreds milestone below 1000, while 21 matches no rule and falls through to
        // level_up.
        assertEquals(Arrays.asList("level_20_reached", "level_50_reached", "level_600_reached",
                "level_1000_reached", "level_up"), firebase.getEvents());
    }
}
