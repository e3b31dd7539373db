/*
 * Shows a three-button support dialog and forwards each button to the OptionsCallback given at
 * construction: a support purchase, opening the store page to rate, or inviting a friend. The
 * callback also supplies the Context the dialog is built on, so it must return a context able to
 * host an AlertDialog.
 */
package com.jalrotro.cellsevo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SupportDialog {
    OptionsCallback callback;

    public SupportDialog(OptionsCallback callback) {
        this.callback = callback;
    }

    public void show() {
        showPremiumDialog(callback.getContext());
    }

    private void showPremiumDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_us_title)
                .setMessage(R.string.rate_us_text)
                .setPositiveButton("Support the developer", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.performSupportPurchase();
                    }
                })
                .setNeutralButton("Rate the app 5 stars", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.openPlayStore();
                    }
                })
                .setNegativeButton("Invite a friend", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.inviteFriend();
                    }
                })
                .show();
    }

    /**
     * MainActivity implements this contract; shareScreenshot belongs to it even though this dialog
     * never calls it.
     */
    interface OptionsCallback {
        void openPlayStore();

        void shareScreenshot();

        void performSupportPurchase();

        Context getContext();

        void inviteFriend();
    }
}
