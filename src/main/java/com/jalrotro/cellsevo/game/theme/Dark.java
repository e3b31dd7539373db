/*
 * Dark scheme with white text and dark toolbar and background colors, each resolved once from app
 * resources when the instance is built and returned as stored.
 */
package com.jalrotro.cellsevo.game.theme;

import com.jalrotro.cellsevo.R;

class Dark extends Theme {

    private final int textColor = getColor(R.color.white);
    private int toolbarColor = getColor(R.color.toolbar_dark);
    private int bgColor = getColor(R.color.bg_dark);

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getToolbarColor() {
        return toolbarColor;
    }

    @Override
    public int getBackgroundColor() {
        return bgColor;
    }
}
