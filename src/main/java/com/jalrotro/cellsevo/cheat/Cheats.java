/*
 * Hidden cheat: tapping the prepared view eight times in quick succession shows a toast and grants
 * progress and hints through giveAll.
 */
package com.jalrotro.cellsevo.cheat;

import android.view.View;
import android.widget.Toast;

import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.util.Settings;

public class Cheats {
    private static final int tapsToEnable = 8;
    private static int taps = 0;

    public static void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap schedules its own reset to zero 2000 ms later and none is cancelled,
                // so a burst must reach eight before the reset from its first tap runs.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        taps = 0;
                    }
                }, 2000);

                taps++;

                // The check is for equality, so a ninth tap in the same burst does not fire again.
                if (taps == tapsToEnable) {
                    Toast.makeText(v.getContext(), "Giving 10 hints, +100 progress", Toast.LENGTH_SHORT).show();
                    giveAll();
                }
            }
        });
    }

    public static void giveAll() {
        ProgressManager.set(ProgressManager.get() + 100);
        // Sets the stored hint value to 10 rather than adding to it.
        Settings.edit("HINT").putFloat("value", 10).apply();
    }
}
