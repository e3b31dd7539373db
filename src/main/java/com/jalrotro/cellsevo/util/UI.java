package com.jalrotro.cellsevo.util;

import android.content.res.Resources;
import android.view.View;

public class UI {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Briefly fades the view out and back in.
     */
    public static void flashView(View view) {
        view.animate().alpha(0.3f).setDuration(150)
                .withEndAction(() -> view.animate().alpha(1f).setDuration(150).start())
                .start();
    }

    /**
     * Enables the view, or disables it and shows it half transparent.
     */
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.5f);
    }
}
