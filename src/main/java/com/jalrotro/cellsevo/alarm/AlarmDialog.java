/*
 * Shows a modal alert dialog whose content is the alarm_dialog layout, with Save as the positive
 * button and Remove as the negative one. It takes only a Context, so nothing about a particular
 * alarm reaches the dialog from the caller.
 */
package com.jalrotro.cellsevo.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalrotro.cellsevo.R;

public class AlarmDialog {
    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setView(R.layout.alarm_dialog)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton("Remove", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                )
                .show();
    }
}
