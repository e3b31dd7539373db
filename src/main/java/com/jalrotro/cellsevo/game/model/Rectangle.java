/*
 * An immutable axis-aligned rectangle given by its four edges, with a half-open point test and
 * value equality over all four edges.
 */
package com.jalrotro.cellsevo.game.model;

public class Rectangle {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Rectangle(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Left and top edges are inside, right and bottom edges are not.
     */
    public boolean contains(float x, float y) {
        // With left 0 and right 10, x = 0 is inside and x = 10 is not, so two rectangles that
        // share an edge never both contain a point on it.
        return left <= x && x < right && top <= y && y < bottom;
    }

    public boolean contains(Position position) {
        return contains(position.x, position.y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rectangle that = (Rectangle) o;
        // Float.compare, unlike ==, treats NaN as equal to itself and tells 0.0 from -0.0, which
        // keeps equals consistent with the bit patterns that hashCode uses.
        return Float.compare(that.left, left) == 0
                && Float.compare(that.top, top) == 0
                && Float.compare(that.right, right) == 0
                && Float.compare(that.bottom, bottom) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the four edges' bits with the usual multiply-by-31 scheme, so rectangles that
        // are equal under equals get equal hashes.
        int result = Float.floatToIntBits(left);
        result = 31 * result + Float.floatToIntBits(top);
        result = 31 * result + Float.floatToIntBits(right);
        result = 31 * result + Float.floatToIntBits(bottom);
        return result;
    }

    @Override
    public String toString() {
        return "Rectangle{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
