/*
 * An immutable pair of float coordinates with a readable toString; it defines no equals or
 * hashCode, so two positions compare by identity.
 */
package com.jalrotro.cellsevo.game.model;

public class Position {
    public final float x;
    public final float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Position{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
