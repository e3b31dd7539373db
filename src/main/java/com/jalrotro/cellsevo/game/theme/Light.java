/*
 * Light scheme with black text and light toolbar and background colors, resolved once through
 * Theme.getColor at construction and then returned unchanged by the getters.
 */
package com.jalrotro.cellsevo.game.theme;

import com.jalrotro.cellsevo.R;

class Light extends Theme {

    private final int toolbarColor = getColor(R.color.toolbar_light);
    private final int textColor = getColor(R.color.black);
    private final int bgColor = getColor(R.color.bg_light);

    @Override
    public int getToolbarColor() {
        return toolbarColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getBackgroundColor() {
        return bgColor;
    }

}
