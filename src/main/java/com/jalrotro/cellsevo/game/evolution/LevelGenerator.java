/*
 * Builds a puzzle for a level number: parameter cells, the operands needed, and target numbers
 * each reachable by one expression over those cells. generateLevel first returns a level already
 * saved for that number; otherwise it repeats generateParameters then generateSolutions until at
 * least one target exists, throwing when attempts run out. generateSolutions reads level.cells as
 * parameters and appends operands to them, so cells are set anew before each call. All tuning
 * comes from the Values for the level number.
 */
package com.jalrotro.cellsevo.game.evolution;

import com.jalrotro.cellsevo.GameApplication;
import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.model.Operand;
import com.jalrotro.cellsevo.game.model.OperationComponent;
import com.jalrotro.cellsevo.game.model.Parameter;
import com.jalrotro.cellsevo.util.MathUtil;
import com.jalrotro.cellsevo.util.Shuffle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.StringJoiner;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class LevelGenerator {

    //set number of retries to generate a level until given up
    private static final int maxAttempts = 100;

    /**
     * How many times a duplicate parameter is redrawn before the duplicate is accepted.
     */
    private static final int maxRetriesForRepeatingValue = 3;

    private final int levelNumber;
    private final Values values;
    private Level level;

    public static Level generate(int levelNumber) {
        return new LevelGenerator(levelNumber).generateLevel();
    }

    public static Level generate(int levelNumber, List<Parameter> givenValues) {
        return new LevelGenerator(levelNumber).generateLevel(givenValues);
    }

    private LevelGenerator(int levelNumber) {
        this.levelNumber = levelNumber;
        this.values = Values.get(levelNumber);
    }

    public Level generateLevel() {

        // Saved levels are looked up only when the application instance exists; otherwise a fresh
        // level is built.
        if (GameApplication.getInstance() != null) {
            level = ProgressManager.getSavedLevel(this.levelNumber);
            if (level != null) return level;
        }


        level = new Level(levelNumber);
        int attempts = 0;
        //play around with Values to find a number combination successfull.
        while (level.solutions.isEmpty()) {
            if (attempts++ > maxAttempts)
                throw new IllegalStateException("Level generation failed ultimately " + levelNumber);
            generateParameters();
            generateSolutions();
        }

        if (attempts > 5) {
            System.out.println("Generated level " + levelNumber + " after " + attempts + " attempts");
        }
        return level;
    }

    private Level generateLevel(List<Parameter> givenValues) {

        if (GameApplication.getInstance() != null) {
            level = ProgressManager.getSavedLevel(this.levelNumber);
            if (level != null) return level;
        }


        level = new Level(levelNumber);
        int attempts = 0;
        //play around with Values to find a number combination successfull.
        while (level.solutions.isEmpty()) {
            if (attempts++ > maxAttempts)
                throw new IllegalStateException("Level generation failed ultimately " + levelNumber);
            // Cells are rebuilt from the given values on every attempt, so only the solutions vary
            // between attempts.
            level.cells = StreamSupport.stream(givenValues)
                    .map(Parameter::toString)
                    .collect(Collectors.toList());
            generateSolutions();
        }

        if (attempts > 5) {
            System.out.println("Generated level " + levelNumber + " after " + attempts + " attempts");
        }
        return level;
    }

    private void generateSolutions() {
        Map<String, String> validSolutions = new LinkedHashMap<>();

        //take some of the numbers, these numbers will be given
        //find an expression with those.

        List<Parameter> params = StreamSupport.stream(level.cells)
                .map(Parameter::fromString).collect(Collectors.toList());

        Set<Operand> operands = new LinkedHashSet<>();

        int numTargets = values.getTargetNumberCount();
        int maxPossibleOperations = values.getTargetOperationCount();
        // Each operation needs one more distinct parameter, so the count is capped at one fewer
        // than the parameters: 3 requested operations with 3 parameters become 2.
        maxPossibleOperations = MathUtil.smallest(
                maxPossibleOperations,
                params.size() - 1);

        //give up after maxAttempts attempts, leaving the level without solutions
        int loopCounter = 0;
        boolean firstRoundComplete = false;
        while (validSolutions.size() < numTargets) {

            // Giving up returns before cells, operands or solutions are changed.
            if (loopCounter++ > maxAttempts) return;

            int numOperations;
            // Until an expression with the maximum number of operations is accepted, every attempt
            // uses the maximum; after that the count is drawn at random but kept at or above the
            // minimum.
            if (!firstRoundComplete) {
                numOperations = maxPossibleOperations;
            } else {
                //shuffle up to maxPossibleOperations, but at least minimum
                numOperations = MathUtil.greatest(
                        Shuffle.integer(maxPossibleOperations),
                        values.getTargetMinOperationCount());
            }

            // One parameter for each even slot of the expression.
            List<Parameter> valuesForCurrentTarget = Shuffle.randomElements(
                    params, numOperations + 1);

            List<Operand> currentOperands = new ArrayList<>();

            List<OperationComponent> components = new ArrayList<>();

            StringJoiner solution = new StringJoiner(" ");
            Operand previousOperand = null;
            Integer currentParameterValue = null;

            int valueListIndex = 0;

            boolean invalidAttempt = false;

            //parameters on even positions, operands on odd positions
            for (int j = 0; j < numOperations + 1 + numOperations; j++) {
                String string;
                Operand o;
                // Even j takes the next chosen parameter and odd j an operand, so 2 operations
                // give parameter, operand, parameter, operand, parameter.
                if (j % 2 == 0) {
                    // A 1 right after multiply or divide, as in 5 * 1, discards the attempt.
                    int value = valuesForCurrentTarget.get(valueListIndex++).getComputedValue();
                    //div/multi 1 can create silly numbers
                    if (value == 1 && (
                            Operand.divide.equals(previousOperand) ||
                                    Operand.multiply.equals(previousOperand)
                    )) {
                        invalidAttempt = true;
                        break;
                    }
                    string = String.valueOf(value);
                    currentParameterValue = value;
                    components.add(Parameter.fromString(string));
                } else {
                    // Redraws until the operand is new to this expression, so each operand appears
                    // at most once per expression.
                    do {
                        o = Values.get(level.getLevelNumber()).randomOperand();
                    }
                    while (currentOperands.contains(o));
                    previousOperand = o;
                    // The mirrored case, a 1 followed by multiply or divide as in 1 * 5, is caught
                    // when the operand is drawn.
                    if (currentParameterValue == 1 && (
                            Operand.divide.equals(o) ||
                                    Operand.multiply.equals(o)
                    )) {
                        invalidAttempt = true;
                        break;
                    }
                    string = o.toString();
                    components.add(o);
                    currentOperands.add(o);
                }
                solution.add(string);
            }

            if (invalidAttempt) continue;

            //skip wrong divisions
            int divIndex = components.indexOf(Operand.divide);
            // Operands are distinct within an expression, so there is at most one division; its
            // neighbours must divide exactly, so 8 / 3 is skipped while 6 / 3 is kept.
            if (divIndex != -1) {
                Parameter first = (Parameter) components.get(divIndex - 1);
                Parameter next = (Parameter) components.get(divIndex + 1);
                if (first.getComputedValue() % next.getComputedValue() != 0) {
                    continue;
                }
            }

            try {
                String expressionString = solution.toString();

                ExpressionBuilder expressionBuilder = new ExpressionBuilder(expressionString);

                Expression expression = expressionBuilder.build();

                double result = expression.evaluate();

                // The result is truncated for the target text, but the entry is kept only if the
                // untruncated result is an integer.
                String resultString = String.valueOf((int) result);

                if (result < 0 && !values.shouldAllowNegativeSolution()) {
                    continue;
                }

                //skip value if unpleasently low
                if (!values.isSuitableTarget((int) result))
                    continue;

                // Each result value is used once; the first expression found for it is kept and
                // its operands join the shared set.
                if (MathUtil.isInteger(result)) {
                    if (!validSolutions.containsKey(resultString)) {
                        if (numOperations == maxPossibleOperations)
                            firstRoundComplete = true;
                        validSolutions.put(resultString, solution.toString());
                        operands.addAll(currentOperands);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Each operand used by any kept expression is added once to the cells, then parameters and
        // operands are shuffled together.
        List<String> distinctOperands = StreamSupport.stream(operands).map(Object::toString).collect(Collectors.toList());
        level.cells.addAll(distinctOperands);

        Collections.shuffle(level.cells);

        level.solutions = validSolutions;
        level.targetNumbers.addAll(validSolutions.keySet());
    }

    /**
     * Draws getParameterCount cell strings. A drawn value may become a squared form, a root form
     * showing the square of the value, or a cubed form; 1 is raised to 2 for square and root, so a
     * root of 3 shows 9 after the prefix mark. A duplicate string is redrawn up to three times,
     * four draws in all, after which the duplicate is kept.
     */
    private void generateParameters() {

        List<String> parameters = new ArrayList<>();

        int paramCount = values.getParameterCount();
        for (int i = 0; i < paramCount; i++) {

            int repeatCount = 0;

            String parameterString;
            while (true) {
                int random = values.verySmallValue();
                parameterString = String.valueOf(random);
                if (values.isSuitableParameter(random * random) &&
                        values.shouldAddSquare()) {
                    if (random == 1) random += 1;
                    parameterString = random + "\u00B2";
                } else if (values.shouldAddSquareRoot()) {
                    if (random == 1) random += 1;
                    parameterString = "\u221A" + (random * random);
                } else if (values.isSuitableParameter(random * random * random) &&
                        values.shouldAddCube()) {
                    // The arithmetic runs before string concatenation: 5 / 2 + 2 gives 4, so a
                    // draw of 5 shows 4 with the cube mark.
                    parameterString = random / 2 + 2 + "\u00B3";
                }

                if (parameters.contains(parameterString)) {
                    //oops, generate again.
                    if (repeatCount >= maxRetriesForRepeatingValue)
                        break;
                    repeatCount += 1;
                } else break;
            }
            parameters.add(parameterString);
        }
        level.cells = parameters;
    }

}
