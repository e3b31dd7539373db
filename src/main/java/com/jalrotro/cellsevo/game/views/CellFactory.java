/*
 * Builds CellView instances in the application context, sized from the global Measures values and
 * given square FrameLayout parameters. Game cells show the data's display value with the full
 * stroke inset. Target cells show the data's text at 0.8 text scale with half the stroke inset,
 * and they may draw outside their outline.
 */
package com.jalrotro.cellsevo.game.views;

import android.widget.FrameLayout;

import com.jalrotro.cellsevo.GameApplication;
import com.jalrotro.cellsevo.game.model.CellData;
import com.jalrotro.cellsevo.game.model.TargetCellData;
import com.jalrotro.cellsevo.util.Measures;

public class CellFactory {


    public static CellView createCell(CellData data) {
        GameApplication app = GameApplication.getInstance();

        CellView cell = new CellView(app);
        cell.initialize(Measures.cellSizeInt, Measures.strokeWidth, data.getDisplayValue());

        cell.setLayoutParams(params(Measures.cellSize));
        return cell;
    }

    public static FrameLayout.LayoutParams params(float widthHeight) {
        // The float size is truncated toward zero, so 95.7 gives a 95 by 95 pixel box.
        int pixels = (int) widthHeight;
        return new FrameLayout.LayoutParams(pixels, pixels);
    }


    public static FrameLayout.LayoutParams params(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }


    public static CellView createTargetCell(TargetCellData data) {
        GameApplication app = GameApplication.getInstance();

        CellView cell = new CellView(app);

        cell.setTextScale(0.8f);

        cell.initialize(Measures.cellSizeInt, Measures.strokeWidth / 2f, data.getText());
        cell.setClipToOutline(false);
        cell.setLayoutParams(params(Measures.cellSizeInt));
        return cell;
    }
}
