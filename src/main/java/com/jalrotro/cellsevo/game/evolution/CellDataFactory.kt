/*
 * Turns lists of strings into cell models: createSolutionCells wraps each string as a
 * TargetCellData, and createCells parses each string into an operation component and places it on
 * a ring around Measures.center. Both methods hand each new item to the caller's Consumer in input
 * order, right after adding it to the list, and then return the full list.
 */
package com.jalrotro.cellsevo.game.evolution

import com.jalrotro.cellsevo.game.model.CellData
import com.jalrotro.cellsevo.game.model.Operand
import com.jalrotro.cellsevo.game.model.OperationComponent
import com.jalrotro.cellsevo.game.model.Parameter
import com.jalrotro.cellsevo.game.model.Position
import com.jalrotro.cellsevo.game.model.Rectangle
import com.jalrotro.cellsevo.game.model.TargetCellData
import com.jalrotro.cellsevo.util.Measures
import java8.util.function.Consumer
import kotlin.math.cos
import kotlin.math.sin

object CellDataFactory {

    /**
     * Keeps the order of the input strings, so index i of the result comes from cells[i].
     */
    @JvmStatic
    fun createSolutionCells(
        cells: List<String>,
        forEach: Consumer<TargetCellData>
    ): List<TargetCellData> {

        val solutionCells: MutableList<TargetCellData> = ArrayList()

        for (text in cells) {
            val cell = TargetCellData(text)

            solutionCells.add(cell)

            forEach.accept(cell)
        }

        return solutionCells
    }

    @JvmStatic
    fun createCells(
        cells: List<String>,
        forEach: Consumer<CellData>,
    ): List<CellData> {
        val allCellData: MutableList<CellData> = ArrayList()

        // cells are laid out on a circle around the center, starting one step in
        var deg = 360f / cells.size
        val inc = 360f / cells.size
        for (text in cells) {
            deg += inc

            val rad = Math.toRadians(deg.toDouble())
            val xOffset = (Measures.radius * cos(rad)).toFloat()
            val yOffset = (Measures.radius * sin(rad)).toFloat()

            // Each edge is truncated to Int before halfCell is taken off, so the box runs from the
            // ring point shifted up and left by halfCell to roughly cellSize beyond that.
            val left = ((Measures.center.x + xOffset).toInt() - Measures.halfCell).toFloat()
            val top = ((Measures.center.y + yOffset).toInt() - Measures.halfCell).toFloat()
            val right = ((Measures.center.x + xOffset + Measures.cellSize).toInt() - Measures.halfCell).toFloat()
            val bottom = ((Measures.center.y + yOffset + Measures.cellSize).toInt() - Measures.halfCell).toFloat()

            val bounds = Rectangle(left, top, right, bottom)

            // The snap point uses the same angle on a circle of snapRadius and is not truncated.
            val point = Position(Measures.center.x + (Measures.snapRadius * cos(rad)).toFloat(),
                Measures.center.y + (Measures.snapRadius * sin(rad)).toFloat())

            // Parameter parsing is tried only when Operand yields null.
            var component: OperationComponent? = Operand.fromString(text)
            if (component == null) {
                component = Parameter.fromString(text)
            }

            val cellData = CellData(component, bounds, point)

            allCellData.add(cellData)

            // The consumer sees the cell only after it has been added to the list.
            forEach.accept(cellData)
        }

        return allCellData
    }

}
