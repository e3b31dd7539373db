/*
 * Checks that generated levels can be solved within the Values limits for their level number.
 * assertSolvable collects the level's number cells and their computed values. For each target it
 * evaluates the solution string with exp4j, checks the target is suitable, and checks that every
 * token of the solution is a cell, with each number cell used at most once. The number cells are
 * returned sorted so that tests can compare them.
 */
package com.jalrotro.cellsevo.game.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.model.Operand;
import com.jalrotro.cellsevo.game.model.Parameter;

import net.objecthunter.exp4j.ExpressionBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LevelGeneratorTest {

    /** Checks the level's targets and returns its number cells, sorted. */
    private static List<String> assertSolvable(Level level, int n) {
        Values values = Values.get(n);
        List<String> numbers = new ArrayList<>();
        List<Integer> computed = new ArrayList<>();
        for (String cell : level.cells)
            if (Operand.fromString(cell) == null) {
                numbers.add(cell);
                // Solutions are written with computed values, so "3²" appears as 9 and "√16" as 4.
                computed.add(Parameter.fromString(cell).getComputedValue());
            }
        assertEquals(values.getTargetNumberCount(), level.targetNumbers.size());
        // The targets must come out in the same order as the solution keys, so the solutions map
        // has to keep insertion order.
        assertEquals(level.targetNumbers, new ArrayList<>(level.solutions.keySet()));
        for (Map.Entry<String, String> s : level.solutions.entrySet()) {
            int target = Integer.parseInt(s.getKey());
            // With a delta of 0 the evaluated value must equal the target exactly.
            assertEquals(s.toString(), target, new ExpressionBuilder(s.getValue()).build().evaluate(), 0);
            assertTrue(s.toString(), values.isSuitableTarget(target));
            // every token is a cell: operators by their text, numbers by distinct number cells
            List<Integer> unused = new ArrayList<>(computed);
            // Removing by Integer.valueOf removes the value rather than an index. A number used
            // twice in a solution fails unless two cells have it, while operators only need to be
            // present.
            for (String token : s.getValue().split(" "))
                assertTrue(s + " in " + level.cells, Operand.fromString(token) != null
                        ? level.cells.contains(token) : unused.remove(Integer.valueOf(token)));
        }
        Collections.sort(numbers);
        return numbers;
    }

    @Test
    public void generatedLevelsAreSolvableWithinTheirLimitsAcrossRanges() {
        // The tutorial level and a spread of higher levels; the count of number cells must match
        // that level's parameterCount.
        for (int n : new int[]{0, 1, 50, 300, 1000}) {
            Level level = LevelGenerator.generate(n);
            assertEquals(n, level.getLevelNumber());
            assertEquals(Values.get(n).getParameterCount(), assertSolvable(level, n).size());
        }
    }

    @Test
    public void givenValuesBecomeTheNumberCells() {
        List<Parameter> given = new ArrayList<>();
        for (String s : new String[]{"5", "3²", "2³", "√16"}) given.add(Parameter.fromString(s));
        Level level = LevelGenerator.generate(20, given);
        // String order puts "2³" before "3²" before "5", and "√16" after every digit.
        assertEquals(Arrays.asList("2³", "3²", "5", "√16"), assertSolvable(level, 20));
    }

    @Test
    public void savedLayoutIsReturnedForTheSameLevel() {
        Level level = LevelGenerator.generate(30);
        // Once levelStart has saved level 30, generating 30 again returns an equal level instead
        // of a new one.
        ProgressManager.levelStart(level);
        assertEquals(level, LevelGenerator.generate(30));
    }
}
