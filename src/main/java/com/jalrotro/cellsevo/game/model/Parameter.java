/*
 * Represents a number cell parsed from text such as "12", "3²", "2³" or "√81", keeping both the
 * text shown on the UI and the integer it evaluates to. fromString picks the type from the mark,
 * strips the mark and computes the value. fromComputedValue wraps an already computed result as a
 * simple number. main prints sample parses through toStringEx.
 */
package com.jalrotro.cellsevo.game.model;

public class Parameter implements OperationComponent {

    public static final String SQRT = "√";
    public static final String SQR = "²";
    public static final String CUBE = "³";

    /**
     * To display on the UI
     */
    private final String displayValue;
    private final Type type;
    private final int computedValue;

    private Parameter(Type type, String displayValue, int computedValue) {
        this.type = type;
        this.computedValue = computedValue;
        this.displayValue = displayValue;
    }

    public Integer getComputedValue() {
        return computedValue;
    }

    @Override
    public String toString() {
        return displayValue;
    }

    public String toStringEx() {
        return "Parameter{" +
                "type=" + type +
                ", computedValue=" + computedValue +
                ", displayValue='" + displayValue + '\'' +
                '}';
    }

    public Type getType() {
        return type;
    }

    public static Parameter fromComputedValue(int number) {
        return new Parameter(Type.simple, number+"",number);
    }

    public static Parameter fromString(String input) {
        Parameter result;

        // The int cast truncates the root: "√81" gives 9 but "√10" gives 3. "√-144" gives 0,
        // because the square root of a negative number is NaN, which casts to 0.
        if (input.startsWith(SQRT)) {
            int factor = Integer.parseInt(input.replace(SQRT, ""));
            result = new Parameter(Type.squareRoot, input, (int) Math.sqrt(factor));
        } else if (input.endsWith(SQR)) {
            int factor = Integer.parseInt(input.replace(SQR, ""));
            result = new Parameter(Type.square, input, factor * factor);
        } else if (input.endsWith(CUBE)) {
            int factor = Integer.parseInt(input.replace(CUBE, ""));
            result = new Parameter(Type.cube, input, factor * factor * factor);
        } else {
            try {
                result = new Parameter(Type.simple, input, Integer.parseInt(input));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return result;
    }

    public enum Type {
        simple,
        square,
        cube,
        squareRoot
    }

    public static void main(String[] args) {
        System.out.println(Parameter.fromString("√81").toStringEx());
        System.out.println(Parameter.fromString("√9").toStringEx());
        System.out.println(Parameter.fromString("√-144").toStringEx());
        System.out.println(Parameter.fromString("√16").toStringEx());
        System.out.println(Parameter.fromString("√4096").toStringEx());

        System.out.println(Parameter.fromString("3²").toStringEx());
        System.out.println(Parameter.fromString("-13²").toStringEx());
        System.out.println(Parameter.fromString("32²").toStringEx());
        System.out.println(Parameter.fromString("33²").toStringEx());
        System.out.println(Parameter.fromString("333²").toStringEx());
        System.out.println(Parameter.fromString("2²").toStringEx());
        System.out.println(Parameter.fromString("3").toStringEx());
        System.out.println(Parameter.fromString("13").toStringEx());
        System.out.println(Parameter.fromString("665").toStringEx());
        System.out.println(Parameter.fromString("-1").toStringEx());
        System.out.println(Parameter.fromString("-22").toStringEx());
        System.out.println(Parameter.fromString("+11").toStringEx());
    }

}
