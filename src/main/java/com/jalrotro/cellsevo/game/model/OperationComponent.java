package com.jalrotro.cellsevo.game.model;

/**
 * Is a number (e.g. 13²) or an operation operand
 */
public interface OperationComponent {
    /**
     * Operators come first: "-" is minus, "-1" a Parameter.
     */
    static OperationComponent fromString(String in) {
        Operand op = Operand.fromString(in);
        if (op != null)
            return op;
        return Parameter.fromString(in);
    }
}
