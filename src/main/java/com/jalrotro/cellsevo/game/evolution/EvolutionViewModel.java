/*
 * Runs one level of the evolution mode on top of the base selection logic. start() loads or
 * generates the level, stores it through ProgressManager so it can be restored, lays out the cells
 * and sets the title and hint count. Each matched target feeds the score and the hint energy; once
 * every target is done, levelComplete records the result and advances the stored level number. The
 * solutionFoundNow flag links solutionFound to the next stopSelection so a solved chain is cleared
 * when the finger lifts.
 */
package com.jalrotro.cellsevo.game.evolution;

import com.jalrotro.cellsevo.analytics.Analytics;
import com.jalrotro.cellsevo.game.PlaygroundView;
import com.jalrotro.cellsevo.game.ViewModel;
import com.jalrotro.cellsevo.game.model.CellData;
import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.model.OperationComponent;
import com.jalrotro.cellsevo.game.model.Position;
import com.jalrotro.cellsevo.game.model.TargetCellData;
import com.jalrotro.cellsevo.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class EvolutionViewModel extends ViewModel {

    private boolean solutionFoundNow = false;

    private HintCalculator hintCalculator;
    private ScoreManager scoreManager;
    private int currentLevelNumber;
    private Values values;

    //level
    private Level level;

    public EvolutionViewModel(PlaygroundView playgroundView) {
        super(playgroundView);
        // The calculator calls back into updateHintInfo whenever a whole new hint becomes
        // available.
        hintCalculator = new HintCalculator(this::updateHintInfo);
        scoreManager = new ScoreManager(playgroundView::updateScore);
        //check current level
        currentLevelNumber = ProgressManager.get();
    }

    /**
     * Plays the given level number instead of the stored progress; the values read here are read
     * again in start().
     */
    public EvolutionViewModel(PlaygroundView playgroundView, int levelNumber) {
        super(playgroundView);
        hintCalculator = new HintCalculator(this::updateHintInfo);
        scoreManager = new ScoreManager(playgroundView::updateScore);
        currentLevelNumber = levelNumber;
        values = Values.get(levelNumber);
    }

    public int getCurrentLevelNumber() {
        return currentLevelNumber;
    }

    @Override
    public void start() {
        super.start();

        //generate level
        level = LevelGenerator.generate(currentLevelNumber);
        values = Values.get(currentLevelNumber);

        scoreManager.levelStarted(currentLevelNumber);
        // Saves the serialized level under its number; LevelGenerator returns that saved copy when
        // the same level number is started again.
        ProgressManager.levelStart(level);
        Analytics.levelStart(currentLevelNumber);

        //create cells now
        Logger.e(level.toString());
        clearAll();
        createCells(level.cells, level.targetNumbers);
        int levelNumber = level.getLevelNumber();
        if (values.isTutorialLevel()) {
            playgroundView.setTitle("Tutorial");
            playgroundView.enableTutorialMode();
        } else
            playgroundView.setTitle(String.format("%d", levelNumber));

        updateHintInfo();
    }

    /**
     * Zero hints shows "+" and tells the view none remain; counts above 99 are capped in the
     * display, so 150 shows "99+".
     */
    private void updateHintInfo() {
        int hintAvailable = hintCalculator.getAvailableHints();
        if (hintAvailable == 0) {
            playgroundView.setHintCount("+");
            playgroundView.noMoreHints();
        } else {
            String hint;
            if (hintAvailable > 99) hint = "99+";
            else hint = String.valueOf(hintAvailable);
            playgroundView.setHintCount(hint);
            playgroundView.setHintEnabled(true);
        }
    }

    @Override
    public void showHint() {
        // Tutorial levels replay the tutorial instead of spending a hint. Otherwise nothing
        // happens once all targets are solved or less than one hint is left; a hint is deducted
        // and persisted before the path is drawn.
        if (values.isTutorialLevel()) {
            playgroundView.enableTutorialMode();
            return;
        }
        boolean allComplete = StreamSupport.stream(solutionCells)
                .allMatch(TargetCellData::isCompleted);
        if (allComplete) return;
        if (!hintCalculator.hintAvailable()) return;
        Analytics.hintUsed(getLevelNumber());
        hintCalculator.hintUsed(level.getLevelNumber());
        List<Position> points = HintGenerator.generateHintPath(
                level, parameterCells, solutionCells);
        playgroundView.drawHintPoints(points);
        updateHintInfo();
    }

    private void updateScore(List<OperationComponent> components) {
        scoreManager.solutionFound(components);
    }

    @Override
    protected void solutionFound(TargetCellData data) {
        // Stays set until the next touch starts a selection or the finger lifts, where
        // stopSelection clears the solved chain.
        solutionFoundNow = true;
        // The score is computed from the components of the chain as selected at the moment of the
        // match.
        updateScore(StreamSupport.stream(selectedCells)
                .map(CellData::getComponent)
                .collect(Collectors.toList()));
        data.setCompleted(true);
        playgroundView.addSolvedTarget(data);
        hintCalculator.solutionFound(level.getLevelNumber());

        if (allComplete()) {
            //all completed
            levelComplete();
        }
    }

    @Override
    public boolean startNewSelectionOrContinue(float x, float y) {
        solutionFoundNow = false;
        return super.startNewSelectionOrContinue(x, y);
    }

    @Override
    public void stopSelection() {
        if (solutionFoundNow) {
            solutionFoundNow = false;
            clearSelection();
        }
        super.stopSelection();
    }

    /**
     * Increments currentLevelNumber in memory and stores it; ProgressManager.set only raises the
     * stored value, so finishing an earlier level leaves progress unchanged.
     */
    public void levelComplete() {
        pathPoints.clear();
        playgroundView.showCurrentSelection("", true);
        playgroundView.levelComplete(currentLevelNumber);
        hintCalculator.levelEnd();
        Analytics.levelComplete(level.getLevelNumber());
        ProgressManager.levelFinished(level);
        ProgressManager.set(++currentLevelNumber);
        scoreManager.levelFinished();
    }

    public int getLevelNumber() {
        return level.getLevelNumber();
    }

    /**
     * Tokens of the first solution the map yields, such as "6 / 3", are matched in order to board
     * cells by actual value, each cell used once, giving the cells to trace. With no solutions,
     * get() throws and an empty list is returned.
     */
    @Override
    public List<CellData> getTutorialHint() {
        List<CellData> hintCells = new ArrayList<>();
        String[] split;
        try {
            split = StreamSupport.stream(level.solutions.values())
                    .findFirst().get().split(" ");
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        for (String s : split) {
            for (CellData cellData : parameterCells) {
                if (cellData.getActualValue().equals(s) && !hintCells.contains(cellData)) {
                    hintCells.add(cellData);
                    break;
                }
            }
        }
        return hintCells;
    }
}
