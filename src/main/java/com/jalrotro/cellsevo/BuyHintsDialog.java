/*
 * Shows a dialog of four purchase buttons inflated from a layout. Each button logs its own
 * analytics event and starts a purchase of one product identifier through the shared
 * BillingManager. It then closes the dialog. Every tap hands off to billing at once; this class
 * keeps no purchase state of its own.
 */
package com.jalrotro.cellsevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.jalrotro.cellsevo.analytics.Analytics;
import com.jalrotro.cellsevo.billing.BillingManager;

public class BuyHintsDialog {
    private final Activity activity;
    private final BillingManager billingManager;
    /**
     * Assigned in show() only after the listeners are attached, but the click lambdas read it when
     * tapped, by which time the dialog has been created.
     */
    private AlertDialog alertDialog;

    public BuyHintsDialog(Activity activity, BillingManager billingManager) {
        this.activity = activity;
        this.billingManager = billingManager;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View customView = View.inflate(activity, R.layout.buy_hints_dialog,null);

        customView.findViewById(R.id.btnGet1).setOnClickListener(v -> {
            Analytics.log("buy_small",null);
            billingManager.performPurchase("small");
            alertDialog.dismiss();
        });
        customView.findViewById(R.id.btnGet5).setOnClickListener(v -> {
            Analytics.log("buy_medium",null);
            billingManager.performPurchase("medium");
            alertDialog.dismiss();
        });
        customView.findViewById(R.id.btnGet10).setOnClickListener(v -> {
            Analytics.log("buy_large",null);
            billingManager.performPurchase("large");
            alertDialog.dismiss();
        });
        customView.findViewById(R.id.btnGet99).setOnClickListener(v -> {
            Analytics.log("buy_huge",null);
            billingManager.performPurchase("huge");
            alertDialog.dismiss();
        });

        builder.setView(customView);
        alertDialog = builder.create();
        alertDialog.show();
    }
}
