/*
 * Tests how ViewModel builds the selection text while a finger drags across cells, and how it
 * matches a finished expression against targets. A PlaygroundView hosts the selectionText label.
 * The anonymous ViewModel overrides solutionFound to mark the target completed and record it, so
 * the tests can see which targets were hit and in what order. cells() fixes the measures at
 * 1000×1000 before createCells.
 */
package com.jalrotro.cellsevo.game;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalrotro.cellsevo.R;
import com.jalrotro.cellsevo.game.model.Rectangle;
import com.jalrotro.cellsevo.game.model.TargetCellData;
import com.jalrotro.cellsevo.game.theme.ActiveTheme;
import com.jalrotro.cellsevo.util.Measures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewModelSelectionTest {

    private final PlaygroundView view = new PlaygroundView(RuntimeEnvironment.getApplication());
    private final List<TargetCellData> solved = new ArrayList<>();
    private final ViewModel vm = new ViewModel(view) {
        @Override
        protected void solutionFound(TargetCellData data) {
            data.setCompleted(true);
            solved.add(data);
        }
    };

    private void cells(List<String> targets, String... cells) {
        Measures.perform(1000, 1000);
        vm.createCells(Arrays.asList(cells), targets);
    }

    /** Moves the finger to the centre of cell i (touching down first when down) and returns the selection text. */
    private String touch(boolean down, int i) {
        Rectangle r = vm.parameterCells.get(i).getRectangle();
        // Touching the centre of a rectangle keeps the point inside that cell, whatever the cell's
        // size.
        float x = (r.left + r.right) / 2, y = (r.top + r.bottom) / 2;
        if (down) vm.startNewSelectionOrContinue(x, y);
        else vm.changeSelection(x, y);
        return ((TextView) view.findViewById(R.id.selectionText)).getText().toString();
    }

    private String drag(int... cells) {
        String text = touch(true, cells[0]);
        // Only the first cell is a touch-down; every later cell is a move, and the text after the
        // last move is returned.
        for (int i = 1; i < cells.length; i++) text = touch(false, cells[i]);
        return text;
    }

    private void assertColour(boolean valid) {
        int colour = ((TextView) view.findViewById(R.id.selectionText)).getCurrentTextColor();
        assertEquals(valid ? ActiveTheme.get().getTextColor() : ActiveTheme.get().getWrongColor(), colour);
    }

    @Test
    public void adjacentNumbersOrAnUnfinishedExpressionShowInTheWrongColour() {
        // The target 99 cannot be reached, so no solution fires and only the text and its colour
        // are checked.
        cells(Arrays.asList("99"), "3", "4", "+");
        // the text stops at the second number: nothing after it is evaluated
        assertEquals("3 4", drag(0, 1, 2));
        assertColour(false);
        // An expression ending in an operator is shown but coloured as wrong.
        assertEquals("3 +", drag(0, 2));
        assertColour(false);
        // Once it is complete and evaluated, the text takes the normal text colour.
        assertEquals("3 + 4 = 7", drag(0, 2, 1));
        assertColour(true);
    }

    @Test
    public void movingBackIntoTheCellBeforeTheLastUndoesTheLastCell() {
        cells(Arrays.asList("99"), "3", "+", "4");
        drag(0, 1, 2);
        // Moving from the 4 back to the "+" undoes the 4. Another move inside the same cell leaves
        // the text at "3 +".
        touch(false, 1);
        assertEquals("3 +", touch(false, 1));
        // the undone 4 can be taken again
        assertEquals("3 + 4 = 7", touch(false, 2));
    }

    @Test
    public void aSolvedTargetIsPassedOverForAnOpenOneWithTheSameNumber() {
        // There are two targets of 7 and three identical drags of 3 + 4. The first drag solves the
        // first target, the second passes over it to the open one, and the third finds nothing
        // open, so solved ends equal to solutionCells with no duplicate.
        cells(Arrays.asList("7", "7"), "3", "+", "4");
        drag(0, 1, 2);
        drag(0, 1, 2);
        drag(0, 1, 2);
        assertEquals(vm.solutionCells, solved);
    }
}
