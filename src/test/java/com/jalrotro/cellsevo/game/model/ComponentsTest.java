/*
 * Plain JUnit tests of the model pieces: Parameter's text parsing and computed values, Operand
 * arithmetic with its error value for inexact division, and how CellData and CellColor treat the
 * displayed and actual text of cells.
 */
package com.jalrotro.cellsevo.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ComponentsTest {

    private static void assertParameter(String text, Parameter.Type type, int value) {
        Parameter p = Parameter.fromString(text);
        assertEquals(type, p.getType());
        assertEquals(value, (int) p.getComputedValue());
        // toString must give back the exact text that was parsed, so parameter texts round-trip.
        assertEquals(text, p.toString());
    }

    @Test
    public void parameterTextGivesItsComputedValue() {
        assertParameter("7", Parameter.Type.simple, 7);
        assertParameter("3²", Parameter.Type.square, 9);
        assertParameter("2³", Parameter.Type.cube, 8);
        assertParameter("√9", Parameter.Type.squareRoot, 3);
        // Text that is not a parameter yields null rather than an exception.
        assertNull(Parameter.fromString("x"));
    }

    @Test
    public void divisionMustBeExactOtherwiseTheSentinel() {
        assertEquals(4, Operand.divide.perform(8, 2), 0);
        // 7 / 2 is not whole and 7 / 0 has no value. Both return the same -9999999.12345 in place
        // of 3.5 or an error.
        assertEquals(-9999999.12345, Operand.divide.perform(7, 2), 0);
        assertEquals(-9999999.12345, Operand.divide.perform(7, 0), 0);
        assertEquals(-2, Operand.minus.perform(3, 5), 0);
    }

    @Test
    public void cellsShowTimesAndDivideSignsAndAreColouredByTheirText() {
        Rectangle r = new Rectangle(0, 0, 10, 10);
        CellData times = new CellData(Operand.multiply, r, new Position(5, 5));
        CellData divide = new CellData(Operand.divide, r, new Position(5, 5));
        // Operators are displayed as × and ÷, while their actual value keeps the * and / form used
        // in expressions.
        assertEquals("×", times.getDisplayValue());
        assertEquals("*", times.getActualValue());
        assertEquals("÷", divide.getDisplayValue());
        assertEquals("/", divide.getActualValue());
        // forText works on the displayed symbols, and "-13" is a negative number rather than a
        // minus, so it gets the normal colour.
        assertEquals(CellColor.multiply, CellColor.forText(times.getDisplayValue()));
        assertEquals(CellColor.divide, CellColor.forText(divide.getDisplayValue()));
        assertEquals(CellColor.plus, CellColor.forText("+"));
        assertEquals(CellColor.minus, CellColor.forText("-"));
        assertEquals(CellColor.sqrt, CellColor.forText("√9"));
        assertEquals(CellColor.power3, CellColor.forText("2³"));
        assertEquals(CellColor.power2, CellColor.forText("3²"));
        assertEquals(CellColor.normal, CellColor.forText("-13"));
    }
}
