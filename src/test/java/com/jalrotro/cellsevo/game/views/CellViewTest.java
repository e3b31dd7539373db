/*
 * Checks that CellView's drawing returns rather than looping forever. Each case sizes the view
 * through initialize, an exact measure and layout, then draws it into a bitmap canvas on a
 * separate thread. The case fails if that thread is still alive after 20 seconds.
 */
package com.jalrotro.cellsevo.game.views;

import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CellViewTest {

    private static void assertDrawingEnds(int size, String text) throws InterruptedException {
        CellView cell = new CellView(RuntimeEnvironment.getApplication());
        cell.initialize(size, 2, text);
        cell.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, size, size);
        // Drawing runs off the test thread so that a draw that never returns shows up as the join
        // timing out, instead of hanging the test.
        Thread drawing = new Thread(() -> cell.draw(new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888))));
        // Daemon, so a draw that is still stuck does not keep the JVM alive after the tests end.
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(20000);
        assertFalse(text, drawing.isAlive());
    }

    /**
     * The 10 px text steps jump over the 60-80% band of a 41 px cell for "12", and empty text never
     * reaches it: drawing must end.
     */
    @Test
    public void textFittingEndsWhenItCannotLandInTheBand() throws InterruptedException {
        assertDrawingEnds(41, "12");
        assertDrawingEnds(100, "");
    }
}
