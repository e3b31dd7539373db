/*
 * Builds a hint for one randomly chosen target that is not yet completed. It reads that target's
 * solution string, splits it into tokens and, for each token in order, takes the first cell not
 * yet used whose value matches. The hint is the resulting list of snap points.
 */
package com.jalrotro.cellsevo.game.evolution

import com.jalrotro.cellsevo.game.model.CellData
import com.jalrotro.cellsevo.game.model.Level
import com.jalrotro.cellsevo.game.model.Parameter
import com.jalrotro.cellsevo.game.model.Position
import com.jalrotro.cellsevo.game.model.TargetCellData
import com.jalrotro.cellsevo.util.Shuffle

object HintGenerator {

    @JvmStatic
    fun generateHintPath(level: Level, cells: List<CellData>, targetCells: List<TargetCellData>): List<Position> {
        val path: MutableList<CellData> = ArrayList()

        val targetCell: TargetCellData = Shuffle.randomElement(targetCells.filter { !it.isCompleted })
        // Solutions are keyed by the target's text.
        val solution = level.solutions[targetCell.text]

        if (solution == null) {
            println("Solution is null, should never happen")
            return emptyList()
        }

        // Tokens are split on single spaces and matched in order. A token that no free cell
        // matches is skipped, so the path can be shorter than the solution.
        val components = solution.split(" ")
        for (component in components) {
            for (cell in cells) {
                // Each cell is used at most once, so a solution such as "2 + 2" needs two separate
                // cells that hold 2.
                if (path.contains(cell)) {
                    continue
                }

                if (cell.component is Parameter) {
                    val parameter = cell.component as Parameter
                    // Parameters match on their computed value, so "3²" matches "9". If that fails,
                    // actualValue is still checked.
                    if (parameter.computedValue.toString() == component) {
                        path.add(cell)
                        break
                    }
                }

                // This applies to every cell, including a Parameter whose computed value did not
                // match.
                if (cell.actualValue == component) {
                    path.add(cell)
                    break
                }
            }
        }

        return path.map { it.snapPoint }
    }

}
