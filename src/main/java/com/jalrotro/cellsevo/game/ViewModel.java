/*
 * Turns touch drags on the playground into a chain of selected cells and shows the arithmetic
 * expression the chain spells. startNewSelectionOrContinue begins or resumes a drag,
 * changeSelection follows the finger and stopSelection ends it; the first two pass through
 * checkSnap, which adds or backs out cells and then has computeCurrentSelection rebuild and
 * evaluate the expression. selectedCells and pathPoints are shared state kept in step: each
 * snapped cell contributes its snap point to the path, and the last path point is the loose end
 * under the finger. Subclasses react to matched targets through solutionFound and supply hints.
 */
package com.jalrotro.cellsevo.game;

import com.jalrotro.cellsevo.game.evolution.CellDataFactory;
import com.jalrotro.cellsevo.game.model.CellData;
import com.jalrotro.cellsevo.game.model.Operand;
import com.jalrotro.cellsevo.game.model.OperationComponent;
import com.jalrotro.cellsevo.game.model.Parameter;
import com.jalrotro.cellsevo.game.model.Position;
import com.jalrotro.cellsevo.game.model.TargetCellData;
import com.jalrotro.cellsevo.util.MathUtil;
import java8.util.StringJoiner;
import com.jalrotro.cellsevo.util.streamex.StreamSupportEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.StreamSupport;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class ViewModel {

    /**
     * Every cell on the board, parameters and operands alike; the snapped flag on these cells
     * marks which ones are in the current selection.
     */
    protected List<CellData> parameterCells = new ArrayList<>();
    /**
     * Target numbers; a target whose text equals an integer result of the selection is passed to
     * solutionFound.
     */
    protected List<TargetCellData> solutionCells = new ArrayList<>();

    //current selection
    protected List<CellData> selectedCells = new ArrayList<>();
    /**
     * Polyline drawn by the view: snap points of the selected cells followed by one trailing point
     * that follows the finger.
     */
    protected List<Position> pathPoints = new ArrayList<>();

    protected final PlaygroundView playgroundView;

    public ViewModel(PlaygroundView playgroundView) {
        this.playgroundView = playgroundView;
    }

    protected void start() {
        playgroundView.preparePlayground();
    }

    public List<CellData> getTutorialHint() {
        return Collections.emptyList();
    }

    /**
     * Replaces both lists with freshly built cells, passing the view's add methods to the factory
     * as callbacks for each created cell.
     */
    protected void createCells(List<String> parameters, List<String> solutions) {
        parameterCells = CellDataFactory.createCells(parameters, playgroundView::addCell);
        solutionCells = CellDataFactory.createSolutionCells(solutions, playgroundView::addTargetCell);
    }

    /**
     * Resets every list, including the board cells, without touching highlights; the evolution
     * view model calls it right before createCells when a level starts.
     */
    protected void clearAll() {
        parameterCells = new ArrayList<>();
        solutionCells = new ArrayList<>();
        selectedCells = new ArrayList<>();
        pathPoints = new ArrayList<>();

        playgroundView.showCurrentSelection("", true);
        playgroundView.drawPoints(pathPoints);
    }

    protected void clearSelection() {
        pathPoints = new ArrayList<>();
        selectedCells = new ArrayList<>();
        clearHighlight();
        playgroundView.showCurrentSelection("", true);
        playgroundView.drawPoints(pathPoints);
    }

    protected void clearHighlight() {
        for (CellData c : parameterCells) {
            c.setSnapped(false);
            playgroundView.highlight(c, false);
        }
    }

    protected void addPathPoint(float x, float y) {
        pathPoints.add(new Position(x, y));
    }

    protected void removeLastPoint() {
        if (pathPoints.size() > 0)
            pathPoints.remove(pathPoints.size() - 1);
    }

    /**
     * Touching the last selected cell keeps the chain so it can be extended; touching anywhere
     * else discards it. On a hit the cell's snap point is added twice: one copy stays as the
     * anchor and the other becomes the moving end that changeSelection removes and re-adds. The
     * result is true in every case.
     */
    public boolean startNewSelectionOrContinue(float x, float y) {

        CellData lastSelected = selectedCells.size() > 0 ? selectedCells.get(selectedCells.size() - 1) : null;

        //continue from last selected if last selected was hit again, otherwise start a new selection
        if (lastSelected == null || !lastSelected.getRectangle().contains(x, y)) {
            //new selection
            selectedCells = new ArrayList<>();
            pathPoints = new ArrayList<>();
            playgroundView.drawPoints(pathPoints);
            clearHighlight();
        }

        //check if player hit some cell
        for (int i = 0; i < parameterCells.size(); i++) {
            if (parameterCells.get(i).getRectangle().contains(x, y)) {
                //hit a cell, continue selection
                Position snapPoint = parameterCells.get(i).getSnapPoint();
                addPathPoint(snapPoint.x, snapPoint.y);
                addPathPoint(snapPoint.x, snapPoint.y);
                // When resuming from the last selected cell, that cell is already snapped and is
                // skipped in checkSnap, so it is not added to the selection again.
                checkSnap(x, y);
                playgroundView.drawPoints(pathPoints);
                return true;
            }
        }

        return true;
    }

    /**
     * A chain of fewer than two cells is discarded. A partial chain stays on screen so it can be
     * resumed; if the finger ended outside every cell, only the dangling end point is dropped.
     * Once every board cell is in the chain, the selection is cleared.
     */
    public void stopSelection() {
        if (selectedCells.size() < 2) {
            clearSelection();
            return;
        }

        if (selectedCells.size() < parameterCells.size()) {
            Position lastPoint = pathPoints.get(pathPoints.size() - 1);
            for (int i = 0; i < parameterCells.size(); i++) {
                if (parameterCells.get(i).getRectangle().contains(lastPoint.x, lastPoint.y)) {
                    //OK to leave with last
                    return;
                }
            }
            //remove last point
            pathPoints.remove(pathPoints.size() - 1);
            playgroundView.drawPoints(pathPoints);
            return;
        }

        clearSelection();
    }

    /**
     * Order matters: the old finger point goes first so any snap point added by checkSnap follows
     * the previous one, then the current finger position becomes the new loose end.
     */
    public void changeSelection(float x, float y) {
        removeLastPoint();
        checkSnap(x, y);
        addPathPoint(x, y);
        playgroundView.drawPoints(pathPoints);
    }

    private boolean shouldSnap(CellData cellData, float x, float y) {
        return cellData.getRectangle().contains(x, y);
    }

    /**
     * Moving back onto the second-to-last cell undoes a step: both last cells are unsnapped,
     * unhighlighted and removed along with every path point inside their rectangles. Example: with
     * A, B, C selected and the finger back on B, the selection becomes A; on the next move the
     * finger is still over B, now unsnapped, so the loop below selects it again, leaving A, B.
     */
    protected void checkSnap(float x, float y) {

        //check undo
        if (selectedCells.size() > 1) {
            CellData secondToLastCell = selectedCells.get(selectedCells.size() - 2);
            CellData lastCell = selectedCells.get(selectedCells.size() - 1);
            if (shouldSnap(secondToLastCell, x, y)) {
                lastCell.setSnapped(false);
                secondToLastCell.setSnapped(false);
                selectedCells.remove(secondToLastCell);
                selectedCells.remove(lastCell);

                playgroundView.highlight(secondToLastCell, false);
                playgroundView.highlight(lastCell, false);

                StreamSupportEx.removeIf(pathPoints, input -> {
                    return secondToLastCell.getRectangle().contains(input);
                });

                StreamSupportEx.removeIf(pathPoints, input -> {
                    return lastCell.getRectangle().contains(input);
                });

                computeCurrentSelection();
                return;
            }
        }

        // Snapped cells are skipped so a cell joins the chain once; each newly entered cell adds
        // its snap point, is highlighted and triggers a re-evaluation.
        for (int i = 0; i < parameterCells.size(); i++) {
            CellData cellData = parameterCells.get(i);
            if (cellData.isSnapped()) continue;//won't snap cellData which is snapped already
            if (shouldSnap(cellData, x, y)) {
                cellData.setSnapped(true);
                Position snapPoint = cellData.getSnapPoint();
                addPathPoint(snapPoint.x, snapPoint.y);
                selectedCells.add(cellData);
                playgroundView.highlight(cellData, true);
                computeCurrentSelection();
            }
        }
    }

    /**
     * Parameters contribute their computed value and operands their text, space-joined, so cells
     * 3, +, 4 give "3 + 4". Two parameters in a row mark the text invalid; the second value is
     * already joined, so it is shown too.
     */
    private void computeCurrentSelection() {

        boolean valid = true;
        boolean parameterAdded = false;
        StringJoiner joiner = new StringJoiner(" ");
        for (CellData s : selectedCells) {
            OperationComponent component = s.getComponent();
            if (component instanceof Parameter) {
                Parameter parameter = (Parameter) component;
                String value = "" + parameter.getComputedValue();
                joiner.add(value);
                if (parameterAdded) {
                    valid = false;
                    break;
                }
                parameterAdded = true;
            }
            if (component instanceof Operand) {
                joiner.add(component.toString());
                parameterAdded = false;
            }
        }
        //valid means no two parameters follow each other
        if (!valid) {
            playgroundView.showCurrentSelection(joiner.toString(), false);
            return;
        }

        // Evaluation uses exp4j; text it cannot build or evaluate, such as one ending in an
        // operand, lands in the catch and is shown as invalid.
        try {
            String expressionString = joiner.toString();
            Expression e = new ExpressionBuilder(expressionString).build();
            double val = e.evaluate();

            // Only integer results from at least three cells count as answers: "3 + 4" shows "3 +
            // 4 = 7" and looks for a target with text "7". The first matching target not yet
            // completed goes to solutionFound; completed matches are only displayed.
            if (MathUtil.isInteger(val) && selectedCells.size() >= 3) {
                String eqText = String.valueOf((int) val);
                joiner.add("=").add(eqText);
                playgroundView.showCurrentSelection(joiner.toString(), true);

                for (TargetCellData data : solutionCells) {
                    if (data.getText().equals(eqText)) {
                        playgroundView.showCurrentSelection(joiner.toString(), true);
                        if (!data.isCompleted()) {
                            solutionFound(data);
                            return;
                        }
                    }
                }
            } else {
                //not suitable for a target value
                playgroundView.showCurrentSelection(joiner.toString(), true);
            }
        } catch (Exception ex) {
            //failed to compute
            playgroundView.showCurrentSelection(joiner.toString(), false);
        }
    }

    protected void solutionFound(TargetCellData data) {

    }

    /**
     * True when every target is completed, including the case of no targets at all.
     */
    protected boolean allComplete() {
        return StreamSupport.stream(solutionCells)
                .allMatch(TargetCellData::isCompleted);
    }

    public void showHint() {

    }
}
