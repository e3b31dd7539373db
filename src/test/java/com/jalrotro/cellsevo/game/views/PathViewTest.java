/*
 * Checks when PathView.drawAnimated calls its after-hint callback. afterHint counts those calls
 * and is a one-element array so that the lambdas can increment it.
 */
package com.jalrotro.cellsevo.game.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrotro.cellsevo.game.model.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PathViewTest {
    private final PathView path = new PathView(RuntimeEnvironment.getApplication());
    private final int[] afterHint = new int[1];

    @Test
    public void aHintPathOfOnePointHasNoSegmentAndEndsAtOnce() {
        path.initialize();
        // One position gives no segment to animate, so the callback runs before drawAnimated
        // returns, without any looper time passing.
        path.drawAnimated(Collections.singletonList(new Position(10, 10)), () -> afterHint[0]++);
        assertEquals(1, afterHint[0]);
    }

    @Test
    public void aHintPathClearedWhileItAnimatesRunsNoAfterHint() {
        path.initialize();
        path.drawAnimated(Arrays.asList(new Position(0, 0), new Position(300, 0), new Position(300, 300)),
                () -> afterHint[0]++);
        // prepare() is called right after a two-segment animation starts. Idling the main looper
        // for 2000 ms then runs any queued frames, and the callback must still not have run.
        path.prepare();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, afterHint[0]);
    }
}
