/*
 * Hosts the game screen: one FrameLayout container whose single child is a freshly built
 * PlaygroundView each time a game starts. The view's callbacks route back here to pick a level,
 * share a screenshot, buy hints, enable genius mode or show the support dialog. Genius mode is
 * enabled by reaching the minimum level or by paying; both go through a confirmation dialog and
 * then restart the game, and the paid path waits for the billing success callback first.
 */
package com.jalrotro.cellsevo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalrotro.cellsevo.alarm.AlarmSetupActivity;
import com.jalrotro.cellsevo.analytics.Analytics;
import com.jalrotro.cellsevo.billing.BillingManager;
import com.jalrotro.cellsevo.game.PlaygroundView;
import com.jalrotro.cellsevo.game.evolution.EvolutionViewModel;

public class MainActivity extends Activity implements SupportDialog.OptionsCallback {
    private FrameLayout container;

    private BillingManager billingManager;
    private PlaygroundView playgroundView;

    private boolean canPerformPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Log some stats
        Analytics.logAppVersion();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        container = new FrameLayout(this);
        setContentView(container);

        // startEvolutionGame only uses the number when it is above 0, so -1 starts the view
        // model's default level.
        startEvolutionGame(-1);
        billingManager = new BillingManager(this);
    }

    /**
     * Finishes this activity after launching alarm setup, so going back does not return here.
     */
    public void startAlarmActivity() {
        Intent i = new Intent(MainActivity.this, AlarmSetupActivity.class);
        this.startActivity(i);
        this.finish();
    }

    private void selectLevel() {
        LevelSelectionDialog.show(this, this::startEvolutionGame);
    }

    /**
     * Builds a new PlaygroundView on every call, so restarting after level selection or enabling
     * genius mode replaces the old view and its callbacks. Positive numbers start that level; 0 or
     * -1 fall back to the default constructor.
     */
    private void startEvolutionGame(int levelNumber) {
        playgroundView = new PlaygroundView(this);
        if (levelNumber > 0) { // If a specific level is selected
            playgroundView.setViewModel(new EvolutionViewModel(playgroundView, levelNumber));
        } else {
            playgroundView.setViewModel(new EvolutionViewModel(playgroundView));
        }

        // Must run after playgroundView is assigned, since it updates that view and registers its
        // genius mode callback.
        configureGeniusMode();

        // Set callbacks
        playgroundView.setSelectLevelCallback(this::selectLevel);
        playgroundView.setScreenshotCallback(this::shareScreenshot);
        playgroundView.setBuyHintsCallback(this::showBuyHintsDialog);
        playgroundView.setShowLeaderBoardCallback(this::showLeaderBoard);
        playgroundView.setShowOptionsCallback(this::showSupportDialog);

        // Removing first keeps only the newest view in the container.
        container.removeAllViews();
        container.addView(playgroundView);
    }

    /**
     * Shows the genius UI when the mode is already on, and registers the enabling callback only
     * while it is off, so an enabled game never gets one.
     */
    private void configureGeniusMode() {
        updateViewForGeniusModeIfEnabled();

        if (GeniusModeManager.enabled) {
            return;
        }

        // The enabled check is repeated inside the callback because it runs later, when the state
        // may have changed.
        playgroundView.setEnableGeniusModeCallback(() -> {
            if (GeniusModeManager.enabled) {
                Toast.makeText(this, "Genius mode already enabled", Toast.LENGTH_LONG).show();
                return;
            }

            // Check if player can enable the genius mode:
            else if (!GeniusModeManager.canEnable()) {
                // Below the level requirement the player can still choose to pay, which leads to
                // the paid confirmation.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("You are not ready")
                        .setMessage("You must to reach at least level " + GeniusModeManager.minLevel + " to enable Math Genius Mode")
                        .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                        .setNegativeButton("ENABLE NOW FOR $5", (dialog, which) -> showGeniusModeEnableConfirmation(true));
                builder.show();
                return;
            }

            // All is good. Confirm to the player that they want the genius mode:
            showGeniusModeEnableConfirmation(false);
        });
    }

    /**
     * isPurchase decides whether enabling waits for billing. A purchase hands buyAndEnable to the
     * BillingManager as its success callback; otherwise it runs at once. Enabling resets progress
     * and score, so the game restarts from the default level.
     */
    private void showGeniusModeEnableConfirmation(boolean isPurchase) {
        Runnable buyAndEnable = () -> {
            // Passing isPurchase lets enable() skip the level check for the paid path.
            GeniusModeManager.enable(isPurchase);
            updateViewForGeniusModeIfEnabled();
            startEvolutionGame(-1);
        };
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure?")
                .setMessage("• All your progress will be reset\n\n• You will not be able to return to normal mode\n\n• The levels will become a lot more difficult")
                .setPositiveButton("Enable Genius Mode", (dialog, which) -> {
                    if (isPurchase) {
                        billingManager.setGeniusModePurchaseSuccessCallback(buyAndEnable);
                        billingManager.performGeniusPurchase();
                    } else {
                        buyAndEnable.run();
                    }
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    private void updateViewForGeniusModeIfEnabled() {
        if (!GeniusModeManager.enabled) { // Nothing to do here
            return;
        }

        playgroundView.showGeniusModeUI();
    }

    private void showSupportDialog() {
        SupportDialog dlg = new SupportDialog(this);
        dlg.show();
    }

    private void showBuyHintsDialog() {
        BuyHintsDialog dlg = new BuyHintsDialog(this, billingManager);
        dlg.show();
    }

    @Override
    public void openPlayStore() {
        Analytics.playStoreOpened();
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        // Tries the store app's market URI first and falls back to the web page when no activity
        // can handle it.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void shareScreenshot() {
        // The screenshot URI is shared as a PNG stream with the help text, and read permission is
        // granted so the receiving app can open it.
        Uri uri = playgroundView.getScreenshot();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.help_me));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");

        getContext().startActivity(intent);
    }

    @Override
    public void performSupportPurchase() {
        if (!canPerformPurchase) {
            Analytics.purchaseImpossible();
        }
    }

    @Override
    public void inviteFriend() {
        String shareBody = getString(R.string.invite_friend);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Invite a friend"));
        Analytics.inviteFriend();
    }

    private void showLeaderBoard() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets SupportDialog build its AlertDialog on this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
