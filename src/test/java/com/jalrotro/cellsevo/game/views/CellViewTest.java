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

    /** The 10 px text steps jump over the 60-80% band of a 41 px cell for "12": drawing must end. */
    @Test
    public void textFittingEndsWhenItsStepsJumpOverTheBand() throws InterruptedException {
        CellView cell = new CellView(RuntimeEnvironment.getApplication());
        cell.initialize(41, 2, "12");
        cell.measure(View.MeasureSpec.makeMeasureSpec(41, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(41, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 41, 41);
        Thread drawing = new Thread(() -> cell.draw(new Canvas(Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888))));
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(20000);
        assertFalse(drawing.isAlive());
    }
}
