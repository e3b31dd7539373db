/*
 * Holds one target number's text, the CellView that shows it and a completed flag that callers
 * set; only the text is fixed at construction.
 */
package com.jalrotro.cellsevo.game.model;

import com.jalrotro.cellsevo.game.views.CellView;

public class TargetCellData {

    private final String text;
    private CellView view;
    private boolean completed;

    public TargetCellData(String text) {
        this.text = text;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getText() {
        return text;
    }

    public CellView getView() {
        return view;
    }

    public void setView(CellView view) {
        this.view = view;
    }

    /**
     * Equality and the hash code include the mutable view and completed flag, so setting either
     * one changes the hash. A lookup then no longer finds an instance already stored in a
     * hash-based collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TargetCellData that = (TargetCellData) o;

        if (completed != that.completed) return false;
        if (text != null ? !text.equals(that.text) : that.text != null) return false;
        return view != null ? view.equals(that.view) : that.view == null;
    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (view != null ? view.hashCode() : 0);
        result = 31 * result + (completed ? 1 : 0);
        return result;
    }
}
