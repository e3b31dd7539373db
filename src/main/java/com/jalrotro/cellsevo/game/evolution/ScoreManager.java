/*
 * Keeps a running game score: a total carried over from earlier levels, read from Settings under
 * the "SCORE" key, plus the points earned in the level under way. Calls are expected in the order
 * levelStarted, then solutionFound for each solved operation, then levelFinished. Each of these
 * pushes lastScore + currentScore to the consumer, but only levelFinished folds the level's points
 * into the stored total and writes it.
 */
package com.jalrotro.cellsevo.game.evolution;

import android.util.Log;

import com.jalrotro.cellsevo.game.model.Operand;
import com.jalrotro.cellsevo.game.model.OperationComponent;
import com.jalrotro.cellsevo.game.model.Parameter;
import com.jalrotro.cellsevo.util.Settings;

import java.util.List;

import java8.util.function.Consumer;

public class ScoreManager {
    private static final String pref = "SCORE";
    private int lastScore;
    private int currentScore;
    private int currentLevelNumber;
    private final Consumer<Integer> scoreConsumer;

    /**
     * Only the stored value is cleared; a ScoreManager already built keeps the total it read in
     * its constructor.
     */
    public static void reset(){
        Settings.edit(pref).putInt(pref, 0).apply();
    }

    public ScoreManager(Consumer<Integer> scoreConsumer) {
        this.lastScore = Settings.read(pref).getInt(pref,0);
        this.currentScore = 0;
        this.currentLevelNumber = 1;
        this.scoreConsumer = scoreConsumer;
    }

    public void levelStarted(int levelNumber) {
        this.currentLevelNumber = levelNumber;
        invokeScoreConsumer();
    }

    private void invokeScoreConsumer() {
        scoreConsumer.accept(lastScore + currentScore);
    }

    public void levelFinished() {
        invokeScoreConsumer();
        persistCurrentScore();
    }

    /**
     * Clearing currentScore after adding it to lastScore keeps a second levelFinished from
     * counting the same points twice.
     */
    private void persistCurrentScore() {
        lastScore += currentScore;
        Settings.edit(pref).putInt(pref, lastScore).commit();
        currentScore = 0;
    }

    /**
     * Example: parameters computing 9 (a square) and -2, joined by plus, at level 25. The base
     * bonus is 2, so the first adds 9+2+1=12 and the second adds 2 (absolute value) + 2 + 2
     * (negative) = 6. That gives 1+12+6 = 19, plus 25/10 = 2, for 21.
     */
    public void solutionFound(List<OperationComponent> operationComponents) {
        int score = 1;
        int operandBonus = 1;
        // Divide sets the base to 7 rather than adding to it, which equals 1+6 because it is
        // checked first; with all four operands present the base reaches 14.
        if(operationComponents.contains(Operand.divide))
            operandBonus = 7;
        if(operationComponents.contains(Operand.multiply))
            operandBonus += 4;
        if(operationComponents.contains(Operand.minus))
            operandBonus += 2;
        if(operationComponents.contains(Operand.plus))
            operandBonus += 1;

        for (OperationComponent comp : operationComponents) {
            if(comp instanceof Operand)
                continue;
            Parameter par = (Parameter)comp;

            int bonus = operandBonus;
            if(par.getType().equals(Parameter.Type.cube))
                bonus += 4;
            if(par.getType().equals(Parameter.Type.squareRoot))
                bonus += 3;
            if(par.getType().equals(Parameter.Type.square))
                bonus += 1;

            Integer value = par.getComputedValue();
            if(value < 0) {
                bonus += 2;
                value = Math.abs(value);
            }
            score += value + bonus;
        }
        score += currentLevelNumber / 10;
        currentScore += score;
        Log.e("Computed score: ", "" + score);
        invokeScoreConsumer();
    }
}
