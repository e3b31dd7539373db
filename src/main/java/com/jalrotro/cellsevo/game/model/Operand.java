/*
 * Defines the four arithmetic operators as expression components, each pairing its parsing symbol
 * with an integer function. fromString and fromChar look up an operator by that symbol and return
 * null when none matches. perform applies the operator and returns the sentinel for results the
 * puzzle treats as invalid.
 */
package com.jalrotro.cellsevo.game.model;

import java8.util.function.BiFunction;

public enum Operand implements OperationComponent {
    plus("+", (left, right) -> left + right),
    minus("-", (left, right) -> left - right),
    multiply("*", (left, right) -> left * right),
    divide("/", (left, right) -> left / right),
    ;
    private final BiFunction<Integer, Integer, Integer> function;
    private String value;

    Operand(String value, BiFunction<Integer, Integer, Integer> function) {
        this.value = value;
        this.function = function;
    }

    @Override
    public String toString() {
        return value;
    }

    // When error of computation happens, this is returned
    public double perform(int left, int right) {
        // Division must be exact: 8 and 2 give 4.0, but 7 and 2 (remainder 1), or any zero
        // divisor, give the sentinel.
        if (equals(divide))
            if (right == 0 || left % right != 0)
                return -9999999.12345;
        try {
            return function.apply(left, right);
        } catch (Exception e) {
            return -9999999.12345;
        }
    }

    public static Operand fromString(String text) {
        for (Operand c : Operand.values()) {
            if (c.value.equals(text)) {
                return c;
            }
        }
        return null;
    }

    public static Operand fromChar(Character text) {
        for (Operand c : Operand.values()) {
            if (c.value.equals(text.toString())) {
                return c;
            }
        }
        return null;
    }
}
