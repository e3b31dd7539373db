package com.jalrotro.cellsevo.game.evolution

import com.jalrotro.cellsevo.game.model.CellData
import com.jalrotro.cellsevo.game.model.Level
import com.jalrotro.cellsevo.game.model.Parameter
import com.jalrotro.cellsevo.game.model.Position
import com.jalrotro.cellsevo.game.model.TargetCellData
import com.jalrotro.cellsevo.util.Shuffle

object HintGenerator {

    /**
     * Picks a random incomplete target and returns one snap point per matched solution token, in
     * solution order.
     */
    @JvmStatic
    fun generateHintPath(level: Level, cellData: List<CellData>, targetCellData: List<TargetCellData>): List<Position> {
        val path: MutableList<CellData> = ArrayList()

        val targetCell: TargetCellData = Shuffle.randomElement(targetCellData.filter { !it.isCompleted })
        val solution = level.solutions[targetCell.text]

        if (solution == null) {
            println("Solution is null, should never happen")
            return emptyList()
        }

        val components = solution.split(" ")
        for (component in components) {
            for (aCellData in cellData) {
                // Each cell is used at most once, so a repeated token takes the next matching
                // cell. A token with no match adds nothing.
                if (path.contains(aCellData)) {
                    continue
                }

                if (aCellData.component is Parameter) {
                    val parameter = aCellData.component as Parameter
                    // Parameters match on their value truncated to an integer, so 3.7 matches "3".
                    // If that fails, actualValue is still checked.
                    if (parameter.computedValue.toInt().toString() == component) {
                        path.add(aCellData)
                        break
                    }
                }

                if (aCellData.actualValue == component) {
                    path.add(aCellData)
                    break
                }
            }
        }

        return path.map { it.snapPoint }
    }

}
