/*
 * Drives MainActivity through Robolectric and checks what the toolbar controls do. It covers the
 * donate dialog's three buttons, the theme button's colours and saved choice, the genius button's
 * two paths by level, and the quick-tap counter on the score text. Each test builds a fresh
 * activity with launch(), clicks views, then idles the main looper so that posted work and dialogs
 * settle before any assertion. GeniusModeManager, ActiveTheme and the tap counter are static state
 * that outlives an activity, so resetStatics puts them back after every test.
 */
package com.jalrotro.cellsevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.theme.ActiveTheme;
import com.jalrotro.cellsevo.util.Settings;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The options, theme, genius and cheat controls of the playground. */
@RunWith(RobolectricTestRunner.class)
public class ToolbarButtonsTest {
    /**
     * Idling this looper runs the Runnables the app posted to the main thread, and idleFor also
     * advances the clock so that delayed posts fire.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    @After
    public void resetStatics() {
        GeniusModeManager.enabled = false;
        // toggle flips the theme, so it is called only when the background is not the dark colour;
        // calling it every time would leave the next test in the light theme.
        if (ActiveTheme.get().getBackgroundColor() != GameApplication.getInstance().getColor(R.color.bg_dark)) {
            ActiveTheme.get().toggle();
        }
        // 2100 ms is past the 2 s after which the score-tap count restarts, as
        // eightQuickScoreTapsGiveProgressAndHints shows, so the next test starts a fresh series of
        // taps.
        looper.idleFor(Duration.ofMillis(2100)); // Cheats' delayed tap-count reset
    }

    private MainActivity launch() {
        // setup() runs the create, start and resume lifecycle; the idle afterwards runs anything
        // that was posted during it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        looper.idle();
        return activity;
    }

    private AlertDialog click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        looper.idle();
        // This is the most recent dialog Robolectric has seen, which is the one the click opened
        // only if the click opened a dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        looper.idle();
    }

    @Test
    public void optionsDialogSupportsInvitesAndRates() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        analytics.clearEvents();
        // The positive button of the donate dialog is expected to log the "purchase_impossible"
        // event.
        press(click(activity, R.id.donateButton), AlertDialog.BUTTON_POSITIVE);
        assertTrue(analytics.getEvents().contains("purchase_impossible"));

        // The negative button shares an invite: a chooser wrapping an ACTION_SEND whose text is
        // the invite_friend string.
        press(click(activity, R.id.donateButton), AlertDialog.BUTTON_NEGATIVE);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.invite_friend), send.getStringExtra(Intent.EXTRA_TEXT));

        String details = "details?id=com.jalrotro.cellsevo";
        // The neutral button first tries the market: link to the app's details page.
        press(click(activity, R.id.donateButton), AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://" + details, shadow.getNextStartedActivity().getDataString());

        // No app takes market: links; only the web address resolves.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + details));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        // A resolver is registered only for the https address, and checkActivities makes starting
        // an unresolvable intent fail. The market: link therefore cannot start, and the activity
        // actually started must be the web fallback.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        press(click(activity, R.id.donateButton), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
    }

    /**
     * The root background is the top toolbar's parent view, and both toolbars share one colour.
     * Each background must be a ColorDrawable, otherwise the cast throws.
     */
    private static void assertColors(MainActivity activity, int background, int toolbar) {
        View top = activity.findViewById(R.id.topToolbar);
        assertEquals(activity.getColor(background), ((ColorDrawable) ((View) top.getParent()).getBackground()).getColor());
        assertEquals(activity.getColor(toolbar), ((ColorDrawable) top.getBackground()).getColor());
        assertEquals(activity.getColor(toolbar),
                ((ColorDrawable) activity.findViewById(R.id.bottomToolbar).getBackground()).getColor());
    }

    @Test
    public void themeButtonSwitchesDarkAndLightAndKeepsTheChoice() {
        MainActivity activity = launch();
        assertColors(activity, R.color.bg_dark, R.color.toolbar_dark);
        activity.findViewById(R.id.themeButton).performClick();
        assertColors(activity, R.color.bg_light, R.color.toolbar_light);
        // Because the fallback passed to getBoolean is true, a false result can only come from a
        // stored value: the light theme is saved as false.
        assertFalse(Settings.read(ActiveTheme.PREF).getBoolean(ActiveTheme.PREF, true));

        // A second launch inside the same test reads the saved preference, which shows that the
        // choice survives a restart.
        MainActivity restarted = launch();
        assertColors(restarted, R.color.bg_light, R.color.toolbar_light);
        restarted.findViewById(R.id.themeButton).performClick();
        assertColors(restarted, R.color.bg_dark, R.color.toolbar_dark);
        // The fallback here is false, so a true result proves that the dark choice was written
        // back.
        assertTrue(Settings.read(ActiveTheme.PREF).getBoolean(ActiveTheme.PREF, false));
    }

    @Test
    public void belowLevel100GeniusModeNeedsAPurchaseThatStaysUnpaid() {
        MainActivity activity = launch();
        // A fresh run is below level 100, so the genius button answers "You are not ready". Its
        // negative button leads to a confirmation dialog, and confirming there ends in a toast
        // beginning with "Failed", with genius mode left off.
        AlertDialog notReady = click(activity, R.id.geniusButton);
        assertEquals("You are not ready", shadowOf(notReady).getTitle().toString());
        press(notReady, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(sure).getTitle().toString());
        press(sure, AlertDialog.BUTTON_POSITIVE);

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed"));
        assertFalse(GeniusModeManager.enabled);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.geniusButton).getVisibility());
    }

    @Test
    public void atLevel100ConfirmingEnablesGeniusMode() {
        // Level 100 and a stored score of 42 are set before launch. Confirming must reset both to
        // zero, switch the title to app_name_genius and hide the genius button.
        ProgressManager.set(100);
        Settings.edit("SCORE").putInt("SCORE", 42).commit();
        MainActivity activity = launch();
        press(click(activity, R.id.geniusButton), AlertDialog.BUTTON_POSITIVE);

        assertTrue(GeniusModeManager.enabled);
        assertEquals(0, ProgressManager.get());
        assertEquals(0, Settings.read("SCORE").getInt("SCORE", -1));
        assertEquals(activity.getString(R.string.app_name_genius),
                ((TextView) activity.findViewById(R.id.titleLabel)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.geniusButton).getVisibility());
    }

    @Test
    public void eightQuickScoreTapsGiveProgressAndHints() {
        View score = launch().findViewById(R.id.scoreText);
        for (int i = 0; i < 7; i++) score.performClick();
        // After seven taps and a 2.1 s pause the series has lapsed. The eighth tap counts as one,
        // so there is no progress yet and the stored hints keep their default of 5.
        looper.idleFor(Duration.ofMillis(2100));
        score.performClick(); // the count restarted after 2 s: one tap of a new series
        assertEquals(0, ProgressManager.get());
        assertEquals(5, Settings.read("HINT").getFloat("value", 5), 0);

        // One tap plus seven makes eight quick taps. Progress jumps to 100 and the stored hints go
        // from 5 to 10.
        for (int i = 0; i < 7; i++) score.performClick();
        assertEquals(100, ProgressManager.get());
        assertEquals(10, Settings.read("HINT").getFloat("value", 5), 0);
    }
}
