/*
 * Checks the timing of the delayed executors. mark wraps each action so that it records its name
 * with the uptime elapsed since the test began. idleFor advances the main looper, so the expected
 * lists state exact run times.
 */
package com.jalrotro.cellsevo.util.executor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExecutorsTest {
    private final List<String> runs = new ArrayList<>();
    private final long start = SystemClock.uptimeMillis();

    private Runnable mark(String name) {
        return () -> runs.add(name + "@" + (SystemClock.uptimeMillis() - start));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void counterRunsRepeatCountTimesThenAfterAndRefusesRestart() {
        CounterDelayedExecutor executor = new CounterDelayedExecutor().setRepeatCount(2)
                .setInitialDelay(50).setDelay(100).setAction(mark("a"))
                .after(30, mark("end")).start();
        idleFor(1000);
        // The first run comes at the 50 ms initial delay and the second 100 ms later, at 150. The
        // after action comes 30 ms after the last run, at 180.
        assertEquals(Arrays.asList("a@50", "a@150", "end@180"), runs);
        assertThrows(IllegalStateException.class, executor::start);
    }

    @Test
    public void counterStopEndsFurtherRuns() {
        CounterDelayedExecutor executor = CounterDelayedExecutor.infinite(mark("a"), 100);
        idleFor(250);
        executor.stop();
        idleFor(1000);
        // Runs at 0, 100 and 200 come before stop at 250, and none come after it.
        assertEquals(Arrays.asList("a@0", "a@100", "a@200"), runs);
    }

    @Test
    public void delayedRunsActionsInOrderEachAfterItsDelay() {
        DelayedExecutor executor = new DelayedExecutor(300)
                .addAction(mark("a"), 100).addAction(mark("b"));
        executor.start();
        idleFor(1000);
        // b has no delay of its own, so it runs 300 ms (the constructor's value) after a: 100 +
        // 300 = 400.
        assertEquals(Arrays.asList("a@100", "b@400"), runs);
        assertThrows(IllegalStateException.class, executor::start);
    }
}
