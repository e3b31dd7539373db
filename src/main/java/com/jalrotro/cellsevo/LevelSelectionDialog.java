/*
 * Lets the player pick any unlocked level from a three-column grid in a dialog, then passes the
 * chosen number to the caller's consumer and closes the dialog. The list holds the strings "1" up
 * to the current progress value, so a progress of 4 gives four cells labelled 1 to 4; with
 * progress 0 the grid is empty.
 */
package com.jalrotro.cellsevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jalrotro.extendedrecycleradapter.ExtendedRecyclerAdapter;
import com.github.jalrotro.extendedrecycleradapter.lambda.Click;
import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.theme.ActiveTheme;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import java8.util.function.Consumer;

public class LevelSelectionDialog {
    public static void show(Context context, Consumer<Integer> resultConsumer) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(ActiveTheme.get().getBackgroundColor());

        int progress = ProgressManager.get();
        List<String> levels = new ArrayList<>(progress);

        for (int i = 1; i <= progress; i++) {
            levels.add(String.format("%d", i));
        }

        // The click handler is built before the dialog exists, so it reaches the dialog through
        // this holder, which is filled once create() runs.
        AtomicReference<Dialog> dialogAtomicReference = new AtomicReference<>();
        int resource = GeniusModeManager.enabled ? R.layout.level_number_genius : R.layout.level_number;
        new ExtendedRecyclerAdapter<>(recyclerView)
                .data(levels)
                .viewResource(resource)
                .bind((layout, s) ->((TextView)layout.getChildAt(0)).setText(s))
                .onClick(new Click<String>() {
                    @Override
                    public void onClick(int i, String o) {
                        // Each label was formatted from an int, so parsing it gives the level
                        // number back, for example "7" becomes 7.
                        resultConsumer.accept(Integer.parseInt(o));
                        dialogAtomicReference.get().dismiss();
                    }
                })
                .grid(3);

        // Scroll to the end of the list, where the highest unlocked levels are
        recyclerView.post(() -> {
            // Posting defers the scroll until the view has been laid out, and the null check
            // covers a missing layout manager. For progress 7 this targets index 6, the last cell.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPosition(levels.size() - 1);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(recyclerView);

        dialogAtomicReference.set(builder.create());
        dialogAtomicReference.get().show();
        dialogAtomicReference.get().show();
    }
}
