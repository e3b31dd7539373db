/*
 * Robolectric tests that launch MainActivity and check the first screen. A new player sees the
 * tutorial level with one view per saved cell and per target, five hints and an app_open analytics
 * event, and a player with stored progress sees that level. Each launch takes the activity through
 * its full lifecycle, then runs the main looper's queued tasks before any check.
 */
package com.jalrotro.cellsevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.views.CellView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks already queued on the main looper, so work posted during startup is done
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newPlayerGetsTheTutorialLevelWithCellsAndTargets() {
        MainActivity activity = launch();
        ViewGroup cells = activity.findViewById(R.id.cellContainer);
        ViewGroup targets = activity.findViewById(R.id.targetContainer);
        // Progress 0 is the tutorial; its saved layout gives the expected numbers of cells and
        // targets.
        Level level = ProgressManager.getSavedLevel(0);

        assertEquals("Tutorial", text(activity, R.id.levelNumberText));
        assertEquals(level.cells.size(), cells.getChildCount());
        assertTrue(cells.getChildAt(0) instanceof CellView);
        assertEquals(level.targetNumbers.size(), targets.getChildCount());
        assertEquals("5", text(activity, R.id.hintCountText));
        assertTrue(FirebaseAnalytics.getInstance(activity).getEvents().contains("app_open"));
    }

    @Test
    public void playerWithProgressGetsThatLevel() {
        // Progress is stored before launch because the test expects the activity to read it while
        // it is created.
        ProgressManager.set(7);
        MainActivity activity = launch();
        assertEquals("7", text(activity, R.id.levelNumberText));
        assertEquals(ProgressManager.getSavedLevel(7).cells.size(),
                ((ViewGroup) activity.findViewById(R.id.cellContainer)).getChildCount());
    }
}
