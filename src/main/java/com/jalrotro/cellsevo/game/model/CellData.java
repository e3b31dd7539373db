/*
 * Holds one draggable puzzle cell: the operation component it shows, its rectangle, the point it
 * snaps to and whether it is snapped now, plus the CellView bound to it after creation. The
 * constructor derives two strings from the component. actualValue is the component's own text,
 * while displayValue swaps each operator for the symbol shown on screen, which CellColor.forText
 * then recognises. Only the snap state and the view can change; the rest is fixed at construction.
 */
package com.jalrotro.cellsevo.game.model;

import com.jalrotro.cellsevo.game.views.CellView;

public class CellData {
    private final OperationComponent component;
    private final Rectangle rectangle;
    private final String displayValue;
    private final String actualValue;
    private Position snapPoint;
    private boolean snapped;
    private CellView cellView;

    public CellData(OperationComponent component, Rectangle rectangle, Position snapPoint) {
        // For operators the display text differs from the parsing text: multiply gives "×" here
        // but "*" as actualValue, so only actualValue is accepted by Operand.fromString.
        String d;
        if (component instanceof Operand) {
            switch ((Operand) component) {
                case multiply:
                    d = "×";
                    break;
                case divide:
                    d = "÷";
                    break;
                case minus:
                    d = "-";
                    break;
                case plus:
                    d = "+";
                    break;
                default:
                    d = "?";
                    break;
            }
        } else
            d = component.toString();
        this.displayValue = d;
        this.actualValue = component.toString();

        this.component = component;
        this.rectangle = rectangle;
        this.snapPoint = snapPoint;
    }

    public String getActualValue() {
        return actualValue;
    }

    public Position getSnapPoint() {
        return snapPoint;
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public boolean isSnapped() {
        return snapped;
    }

    public void setSnapped(boolean snapped) {
        this.snapped = snapped;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setCellView(CellView cellView) {
        this.cellView = cellView;
    }

    public CellView getCellView() {
        return cellView;
    }

    public OperationComponent getComponent() {
        return component;
    }

    /**
     * Equality and the hash code use only snapped, rectangle, displayValue and cellView, leaving
     * out snapPoint, component and actualValue. Two cells showing the same text in the same
     * rectangle therefore match, and toggling snapped changes the hash of a cell held in a
     * hash-based collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CellData cellData = (CellData) o;

        if (snapped != cellData.snapped) return false;
        if (rectangle != null ? !rectangle.equals(cellData.rectangle) : cellData.rectangle != null)
            return false;
        if (displayValue != null ? !displayValue.equals(cellData.displayValue) : cellData.displayValue != null)
            return false;
        return cellView != null ? cellView.equals(cellData.cellView) : cellData.cellView == null;
    }

    @Override
    public int hashCode() {
        int result = (snapped ? 1 : 0);
        result = 31 * result + (rectangle != null ? rectangle.hashCode() : 0);
        result = 31 * result + (displayValue != null ? displayValue.hashCode() : 0);
        result = 31 * result + (cellView != null ? cellView.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CellData{" +
                "snapped=" + snapped +
                ", snapPoint=" + snapPoint +
                ", component=" + component +
                ", rectangle=" + rectangle +
                ", displayValue='" + displayValue + '\'' +
                ", cellView=" + cellView +
                '}';
    }
}
