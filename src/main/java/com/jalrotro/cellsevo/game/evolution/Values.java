/*
 * Supplies level-dependent settings for building puzzles. Each setting is a table from level
 * thresholds to values: getBusinessValue picks the entry for the current level, and the random
 * helpers combine those values with Shuffle draws. A single shared instance, filled from
 * values.json when the class loads, is handed out by get. get first stores the level number on it,
 * remapped in genius mode, so every holder reads the level from the most recent get call.
 */
package com.jalrotro.cellsevo.game.evolution;

import com.google.gson.Gson;
import com.jalrotro.cellsevo.GameApplication;
import com.jalrotro.cellsevo.GeniusModeManager;
import com.jalrotro.cellsevo.game.model.Operand;
import com.jalrotro.cellsevo.util.Assets;
import com.jalrotro.cellsevo.util.Shuffle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.Lists;

public class Values {
    private static Values cached;
    private int levelNumber;
    /**
     * Upper bound on retries in verySmallValue.
     */
    private final int MAX_SHUFFLES = 1000;

    /**
     * Each map is keyed by level thresholds in ascending insertion order, and getBusinessValue
     * depends on that order, so new entries must keep keys increasing.
     */
    private Map<Integer, Integer> infiniteModeOperationLength = new LinkedHashMap<>();
    private Map<Integer, Integer> negativeSolutionProbability = new LinkedHashMap<>();
    private Map<Integer, Integer> squareRootProbability = new LinkedHashMap<>();
    private Map<Integer, Integer> squareProbability = new LinkedHashMap<>();
    private Map<Integer, Integer> cubeProbability= new LinkedHashMap<>();
    private Map<Integer, Integer> levelShift = new LinkedHashMap<>();
    private Map<Integer, Integer> targetNumberCount = new LinkedHashMap<>();
    private Map<Integer, Integer> parameterCount = new LinkedHashMap<>();
    private Map<Integer, Integer> maxTargetOperationCount = new LinkedHashMap<>();
    private Map<Integer, Integer> minTargetOperationCount = new LinkedHashMap<>();
    private Map<Integer, Integer> suitableValues = new LinkedHashMap<>();
    private Map<Integer, Integer> suitableResults = new LinkedHashMap<>();
    private Map<Integer, Integer> hintAvailabilityTime = new LinkedHashMap<>();
    private Map<Integer, Float> hintEnergyIncrease = new LinkedHashMap<>();

    /*Support dialog will be shown to the following special levels*/
    private Set<Integer> showSupportDialogFor = new HashSet<>();


    static{
        String json = Assets.loadJSONFromAsset(GameApplication.getInstance(), "values.json");
        // Gson builds the object through the no-argument constructor and then replaces each field
        // named in the JSON, so any table left out of values.json keeps the defaults set below.
        cached = new Gson().fromJson(json, Values.class);
    }

    /*Default values, overridden by whatever values.json provides*/
    public Values(){
        showSupportDialogFor.addAll(Lists.of(15, 30, 50, 100, 120, 150, 200, 250, 300, 400, 500, 1000));

        hintEnergyIncrease.put(5, 0.1f);
        hintEnergyIncrease.put(10, 0.05f);
        hintEnergyIncrease.put(30, 0.02f);
        hintEnergyIncrease.put(100, 0.01f);
        hintEnergyIncrease.put(300, 0.005f);
        hintEnergyIncrease.put(600, 0.001f);

        negativeSolutionProbability.put(5, 2000);
        negativeSolutionProbability.put(20, 50);
        negativeSolutionProbability.put(50, 35);
        negativeSolutionProbability.put(80, 20);
        negativeSolutionProbability.put(100, 10);
        negativeSolutionProbability.put(150, 5);
        negativeSolutionProbability.put(350, 2);

        // Read by getHintDisabledDuration; levels at or beyond 600 get the last entry, 60000.
        hintAvailabilityTime.put(5, 2000);
        hintAvailabilityTime.put(10, 3000);
        hintAvailabilityTime.put(20, 5000);
        hintAvailabilityTime.put(30, 8000);
        hintAvailabilityTime.put(50, 12000);
        hintAvailabilityTime.put(100, 15000);
        hintAvailabilityTime.put(300, 30000);
        hintAvailabilityTime.put(600, 60000);

        squareRootProbability.put(5, 8000);
        squareRootProbability.put(10, 500);
        squareRootProbability.put(60, 100);
        squareRootProbability.put(90, 40);
        squareRootProbability.put(120, 20);
        squareRootProbability.put(250, 10);

        squareProbability.put(5, 4000);
        squareProbability.put(10, 500);
        squareProbability.put(60, 100);
        squareProbability.put(90, 40);
        squareProbability.put(120, 20);
        squareProbability.put(250, 10);

        // The first key is 40, so every level below 40 gets 100000.
        cubeProbability.put(40, 100000);
        cubeProbability.put(50, 500);
        cubeProbability.put(80, 300);
        cubeProbability.put(100, 100);
        cubeProbability.put(300, 80);
        cubeProbability.put(400, 50);

        levelShift.put(5, 1);
        levelShift.put(15, 2);
        levelShift.put(35, 3);
        levelShift.put(50, 4);
        levelShift.put(80, 5);
        levelShift.put(120, 6);
        levelShift.put(150, 7);
        levelShift.put(200, 8);
        levelShift.put(250, 9);
        levelShift.put(300, 12);

        // Levels below 3, including the tutorial level 0, get a single target number.
        targetNumberCount.put(3, 1);
        targetNumberCount.put(15, 2);
        targetNumberCount.put(40, 3);
        targetNumberCount.put(100, 4);
        targetNumberCount.put(180, 5);
        targetNumberCount.put(300, 6);
        targetNumberCount.put(600, 7);

        parameterCount.put(3, 2);
        parameterCount.put(10, 3);
        parameterCount.put(120, 4);
        parameterCount.put(350, 5);
        parameterCount.put(550, 6);

        maxTargetOperationCount.put(5, 1);
        maxTargetOperationCount.put(15, 2);
        maxTargetOperationCount.put(40, 3);
        maxTargetOperationCount.put(280, 4);

        // Starts at 1 below level 100 and reaches 4 from level 300 upward, since levels past the
        // last key reuse its value.
        minTargetOperationCount.put(100, 1);
        minTargetOperationCount.put(200, 2);
        minTargetOperationCount.put(300, 3);
        minTargetOperationCount.put(500, 4);

        suitableValues.put(3, 7);
        suitableValues.put(15, 8);
        suitableValues.put(50, 10);
        suitableValues.put(100, 11);
        suitableValues.put(150, 12);
        suitableValues.put(300, 13);
        suitableValues.put(500, 15);
        suitableValues.put(600, 20);
        suitableValues.put(1000, 30);

        suitableResults.put(5, 20);
        suitableResults.put(50, 40);
        suitableResults.put(90, 50);
        suitableResults.put(150, 60);
        suitableResults.put(220, 80);
        suitableResults.put(300, 100);
        suitableResults.put(400, 150);
        suitableResults.put(700, 250);
        suitableResults.put(1100, 350);

        infiniteModeOperationLength.put(150, 3);
        infiniteModeOperationLength.put(400, 5);
        infiniteModeOperationLength.put(1000, 7);
    }

    /**
     * Genius mode remaps the level, so level 10 becomes 10*8+150 = 230. The same cached object is
     * returned every time, so its levelNumber is overwritten for everyone holding it.
     */
    public static Values get(int levelNumber){
        if(GeniusModeManager.enabled)
            cached.levelNumber = levelNumber * 8 + 150;
        else
            cached.levelNumber = levelNumber;
        return cached;
    }

    /**
     * True only for the exact numbers in showSupportDialogFor; in genius mode the remapped number
     * is the one tested.
     */
    public boolean shouldAskForSupport(){
        return showSupportDialogFor.contains(levelNumber);
    }

    /**
     * Returns the value of the first key greater than levelNumber, or the last key's value when
     * none is greater. With levelShift, level 12 stops at key 15 and yields 2. Level 5 also yields
     * 2, because the comparison is a strict >. Level 400 passes every key and yields 12.
     */
    private <T> T getBusinessValue(Map<Integer, T> map, Integer levelNumber) {
        Integer last = null;
        for (Integer current : map.keySet()) {
            if(current > levelNumber)
                return map.get(current);
            last = current;
        }
        return map.get(last);
    }

    public int getInfiniteModeOperationLength(){
        return getBusinessValue(infiniteModeOperationLength, levelNumber);
    }

    /**
     * In genius mode get never stores 0 (level*8+150 cannot be 0 for an integer level), so this is
     * false there.
     */
    public boolean isTutorialLevel() {
        return levelNumber == 0;
    }

    public float getHintEnergyIncrease(){
        return getBusinessValue(hintEnergyIncrease, levelNumber);
    }

    public Integer getHintDisabledDuration() {
        return getBusinessValue(hintAvailabilityTime, levelNumber);
    }

    /**
     * The looked-up number is passed to Shuffle.oneIn; the table falls from 2000 to 2 as levels
     * rise.
     */
    boolean shouldAllowNegativeSolution() {
        return Shuffle.oneIn(getBusinessValue(negativeSolutionProbability, levelNumber));
    }

    public boolean isSuitableParameter(int number) {
        return getBusinessValue(suitableValues, levelNumber) >= number;
    }

    boolean isSuitableTarget(int targetNumber) {
        return getBusinessValue(suitableResults, levelNumber) >= Math.abs(targetNumber);
    }

    public int getParameterCount() {
        return getBusinessValue(parameterCount, levelNumber);
    }

    int getTargetOperationCount() {
        return getBusinessValue(maxTargetOperationCount, levelNumber);
    }

    int getTargetMinOperationCount() {
        return getBusinessValue(minTargetOperationCount, levelNumber);
    }

    public int getTargetNumberCount(){
        return getBusinessValue(targetNumberCount, levelNumber);
    }

    private int levelShift(){
        return Shuffle.integer(getBusinessValue(levelShift, levelNumber));
    }

    /**
     * The checks fall through. At level 5, if the first draw fails, the <20 and <40 branches still
     * each give plus or minus another chance. Low levels therefore get three tries at the small
     * operands before any Operand can be picked.
     */
    Operand randomOperand() {
        if(levelNumber < 10)
            if(Shuffle.oneIn(2))
                return Shuffle.of(TINY_OPERATIONS);

        if(levelNumber < 20)
            if(Shuffle.oneIn(3))
                return Shuffle.of(TINY_OPERATIONS);

        if(levelNumber < 40)
            if(Shuffle.oneIn(5))
                return Shuffle.of(TINY_OPERATIONS);

        return Shuffle.randomElement(Operand.values());
    }

    public boolean shouldAddSquareRoot(){
        return Shuffle.oneIn(getBusinessValue(squareRootProbability, levelNumber));
    }

    public boolean shouldAddSquare(){
        return Shuffle.oneIn(getBusinessValue(squareProbability, levelNumber));
    }

    public boolean shouldAddCube(){
        return Shuffle.oneIn(getBusinessValue(cubeProbability, levelNumber));
    }

    /*TODO make sure it is always suitable*/
    public int verySmallValue() {
        int suitableValue;
        int trials = 0;
        do{
            suitableValue = Shuffle.integer(4) + levelShift();
            trials++;
        }
        while(!isSuitableParameter(suitableValue) && trials < MAX_SHUFFLES);
        return suitableValue + 1;
    }

    /**
     * Grows with the level, using integer division. At level 60 it is Shuffle.integer(61) + 2 +
     * Shuffle.integer(3) + 1 + Shuffle.integer(4).
     */
    private int bigValue(){
        return Shuffle.integer(levelNumber+1) + levelNumber/30 + Shuffle.integer(levelNumber/30+1) + 1 + Shuffle.integer(4);
    }

    int smallValue(){
        // A quarter of bigValue (integer division), plus half of a Shuffle.integer draw taken over
        // a fresh levelShift() result, plus 1.
        int small = bigValue()/4;
        int levelShift = Shuffle.integer(levelShift())/2;
        return small + levelShift + 1;
    }

    /**
     * The operands randomOperand favours below level 40.
     */
    private static final Operand[] TINY_OPERATIONS =
            new Operand[]{Operand.plus, Operand.minus};

    public static void main(String[] args) {
        String a = "#wtf# is this #stuff# here";
        List<String> strings = new ArrayList<>();
        int index = 0;
        while (index < a.length() && (index = a.indexOf("#", index)) != -1) {
            int endIndex = a.indexOf("#", index + 1);
            if(endIndex == -1)
                endIndex = a.length();
            String word = a.substring(index, endIndex);
            strings.add(word);
            index = endIndex + 1;
        }
        System.out.println();
    }

    class Range{
        int start, end;
    }
}
