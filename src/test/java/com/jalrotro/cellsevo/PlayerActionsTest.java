/*
 * Each test stores progress and settings first, because the activity reads them when it is
 * created, then drives it through its views. Cells are touched by dispatching events to the cell
 * container at each cell's centre, and a stored solution string is turned into cell indices to
 * build a drag path. The main looper is advanced by fixed amounts of simulated time so that
 * animations and delayed steps finish before each check.
 */
package com.jalrotro.cellsevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrotro.cellsevo.billing.Purchases;
import com.jalrotro.cellsevo.game.evolution.LevelGenerator;
import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.model.Parameter;
import com.jalrotro.cellsevo.game.theme.ActiveTheme;
import com.jalrotro.cellsevo.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Solving, hints, hint packs, level selection and share, driven from MainActivity as a player
 * does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActionsTest {
    /**
     * Set by launch; every helper reads views from the most recent launch.
     */
    private MainActivity activity;

    private void launch(int progress) {
        ProgressManager.set(progress);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One second of simulated time lets startup animations and posted work finish.
        idle(1000);
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // time, delayed ones included; idle(0) runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before the test reads its result.
        idle(0);
    }

    /** Touches the centre of the cell at this index of the level's cells. */
    private void touch(int action, int cell) {
        // Events go to the container rather than to the cell, so the container's own touch
        // handling maps the point to a cell, as it would for a finger.
        ViewGroup box = activity.findViewById(R.id.cellContainer);
        View c = box.getChildAt(cell);
        // A child's x and y are relative to the container, the same frame the container's touch
        // coordinates use.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                c.getX() + c.getWidth() / 2f, c.getY() + c.getHeight() / 2f, 0));
    }

    /** The cells showing each token of a stored solution ("3 + 4"), each cell used once. */
    private static List<Integer> cells(Level level, String solution) {
        // Indices come out in token order; a token with no unused matching cell is skipped, so the
        // list can be shorter than the number of tokens.
        List<Integer> found = new ArrayList<>();
        for (String token : solution.split(" ")) {
            for (int i = 0; i < level.cells.size(); i++) {
                // A cell string that parses as a Parameter is matched by its computed value; when
                // parsing gives null, the raw cell text is compared.
                Parameter p = Parameter.fromString(level.cells.get(i));
                // The found check lets a repeated token, as in "3 + 3", take two different cells
                // that both show 3.
                if (!found.contains(i) && token.equals(p == null ? level.cells.get(i) : "" + p.getComputedValue())) {
                    found.add(i);
                    break;
                }
            }
        }
        return found;
    }

    /** Drags through the solution's cells; returns the selection text shown before lifting. */
    private String drag(Level level, String solution) {
        List<Integer> path = cells(level, solution);
        // The first cell gets ACTION_DOWN and the others ACTION_MOVE, in solution order, tracing
        // one continuous drag.
        for (int i = 0; i < path.size(); i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, path.get(i));
        }
        // Read before the finger lifts, so the text belongs to the completed path and not to what
        // lifting leaves behind.
        String shown = text(R.id.selectionText);
        touch(MotionEvent.ACTION_UP, path.get(path.size() - 1));
        return shown;
    }

    @Test
    public void dragSolvesTargetsAndTheLastStartsTheNextLevel() {
        // A stored hint value of 0.95 means one solved target raises it to 1.05, which the counter
        // shows as 1.
        Settings.edit("HINT").putFloat("value", 0.95f).commit();
        launch(3);
        Level level = ProgressManager.getSavedLevel(3);
        List<String> targets = level.targetNumbers;
        // solutions maps each target number to its stored expression; cells then turns that
        // expression into cell indices.
        String first = level.solutions.get(targets.get(0));
        List<Integer> firstCells = cells(level, first);

        // Two numbers in a row: shown in the wrong colour.
        touch(MotionEvent.ACTION_DOWN, firstCells.get(0));
        // Going from the first token's cell straight to the third token's leaves out the token in
        // between.
        touch(MotionEvent.ACTION_MOVE, firstCells.get(2));
        touch(MotionEvent.ACTION_UP, firstCells.get(2));
        TextView selection = activity.findViewById(R.id.selectionText);
        assertEquals(ActiveTheme.get().getWrongColor(), selection.getCurrentTextColor());

        // The text shown before lifting is the expression, an equals sign and the target it
        // reaches.
        assertEquals(first + " = " + targets.get(0), drag(level, first));
        // Lets the target completion, its sound and the score update run.
        idle(400);
        assertEquals("1", text(R.id.hintCountText)); // 0.95 + 0.1 hint energy
        // The playground is the toolbar's grandparent; its sounds field holds the SoundPool,
        // reached by reflection.
        View playground = (View) activity.findViewById(R.id.topToolbar).getParent().getParent();
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(playground, "sounds"), "soundPool");
        ShadowSoundPool.Playback played = shadowOf(sounds).getResourcePlaybacks(R.raw.target_complete).get(0);
        // The completion sound plays at full volume on both channels.
        assertEquals(1f, played.leftVolume, 0);
        assertEquals(1f, played.rightVolume, 0);
        int score = Integer.parseInt(text(R.id.scoreText));
        assertTrue(score > 0);
        // The level number is unchanged because a target is still unsolved.
        assertEquals("3", text(R.id.levelNumberText));

        drag(level, level.solutions.get(targets.get(1)));
        // Two seconds cover the switch to the next level once the last target is solved.
        idle(2000);
        assertEquals("4", text(R.id.levelNumberText));
        assertEquals(4, ProgressManager.get());
        int total = Integer.parseInt(text(R.id.scoreText));
        assertTrue(total > score);
        // The shown total equals the stored SCORE value, so the score has been saved by the time
        // the next level starts.
        assertEquals(total, Settings.read("SCORE").getInt("SCORE", 0));
    }

    @Test
    public void finishingTheTutorialStoresLevelOneForTheNextStart() {
        launch(0);
        Level tutorial = ProgressManager.getSavedLevel(0);
        // Solving only the tutorial's first target finishes it.
        drag(tutorial, tutorial.solutions.get(tutorial.targetNumbers.get(0)));
        idle(2000);
        assertEquals(1, ProgressManager.get());
        launch(0); // stores nothing: the restart reads what the finish stored
        assertEquals("1", text(R.id.levelNumberText));
    }

    @Test
    public void hintButtonSpendsAHintAndAtZeroOpensTheShop() {
        launch(3);
        // A new player starts with five hints, so one press leaves 4, also stored as the float 4.0
        // under HINT.
        click(R.id.showHintButton);
        assertEquals("4", text(R.id.hintCountText));
        assertEquals(4f, Settings.read("HINT").getFloat("value", -1), 0);

        // With the stored hints at zero, the relaunched activity shows "+" and the button opens
        // the shop instead of spending a hint.
        Settings.edit("HINT").putFloat("value", 0).commit();
        launch(3);
        assertEquals("+", text(R.id.hintCountText));
        click(R.id.showHintButton);
        AlertDialog shop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shop.isShowing());
        // isShown also requires every ancestor to be visible, so this proves the btnGet99 button
        // is really on screen in the dialog.
        assertTrue(shop.findViewById(R.id.btnGet99).isShown());
    }

    private void buy(int button) {
        // The hint button opens the shop again each time only because failed purchases leave the
        // hints at zero.
        click(R.id.showHintButton);
        // The dialog's button is clicked directly, then the looper runs the purchase result.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
        idle(0);
    }

    @Test
    public void hintPacksFailUnpaidAndAddTheirHintsWhenPaid() {
        Settings.edit("HINT").putFloat("value", 0).commit();
        launch(3);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Clears the events logged during startup so only the purchase events are checked.
        analytics.clearEvents();
        int[] buttons = {R.id.btnGet1, R.id.btnGet5, R.id.btnGet10, R.id.btnGet99};
        String[] packs = {"small", "medium", "large", "huge"};
        // Each unpaid pack adds one "Failed: " toast and logs buy_ plus its pack name, so after
        // pack i there are i + 1 toasts.
        for (int i = 0; i < 4; i++) {
            buy(buttons[i]);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed: "));
            assertTrue(analytics.getEvents().contains("buy_" + packs[i]));
        }
        assertTrue(analytics.getEvents().contains("purchase_error_3"));

        // Makes the billing client used here complete the next purchase.
        BillingClient.completeNextPurchase();
        buy(R.id.btnGet10);
        // The number of hints granted is read from Purchases.purchaseInfo under the pack name, so
        // the checks follow that table rather than a fixed number.
        int hints = Purchases.purchaseInfo.get("large");
        assertEquals(String.valueOf(hints), text(R.id.hintCountText));
        assertEquals(hints, Settings.read("HINT").getFloat("value", -1), 0);
        // One consumed token shows the purchase was consumed, which lets the same pack be bought
        // again.
        assertEquals(1, BillingClient.lastInstance().getConsumedTokens().size());
        // Still four toasts: the paid purchase adds none.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    /** The level label showing exactly this text (findViewsWithText also finds "12" for "2"). */
    private static View label(View grid, String text) {
        ArrayList<View> found = new ArrayList<>();
        grid.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Keeps exact matches only; the assertion message names the text when the count is not
        // one.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(text));
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /**
     * The label's position on screen, as x then y.
     */
    private static int[] at(View grid, String text) {
        int[] xy = new int[2];
        label(grid, text).getLocationOnScreen(xy);
        return xy;
    }

    @Test
    public void levelSelectionRestartsAtTheChosenLevelWithItsSavedLayout() {
        // Saves a generated layout for level 2 first, so the test can tell whether selecting it
        // reuses that layout or makes a new one.
        ProgressManager.levelStart(LevelGenerator.generate(2));
        Level saved = ProgressManager.getSavedLevel(2);
        // With progress 60, level 60 is the highest listed, so no label for 61 may exist.
        launch(60);
        click(R.id.levelSelectButton);
        ViewGroup grid = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ArrayList<View> none = new ArrayList<>();
        grid.findViewsWithText(none, "61", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(none.isEmpty());
        // Labels 1 to 3 share a row from left to right and 4 begins the next row under 1, so the
        // grid has three columns.
        int[] one = at(grid, "1"), two = at(grid, "2"), three = at(grid, "3"), four = at(grid, "4");
        assertTrue(one[0] < two[0] && two[0] < three[0] && one[1] == three[1]);
        assertTrue(four[0] == one[0] && four[1] > one[1]);

        // Taller than the dialog, the grid is scrolled so that the highest level shows whole.
        View last = label(grid, "60");
        Rect shown = new Rect();
        assertTrue(grid.getChildAt(0).getHeight() > grid.getHeight());
        assertTrue(last.getGlobalVisibleRect(shown));
        // A visible height equal to the full height means no part of label 60 is clipped.
        assertEquals(last.getHeight(), shown.height());

        ((View) label(grid, "2").getParent()).performClick();
        idle(1000);
        assertEquals("2", text(R.id.levelNumberText));
        // The saved level 2 still equals the one stored before, so selecting it kept its layout.
        assertEquals(saved, ProgressManager.getSavedLevel(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsAPngOfThePlaygroundWithHelpText() throws Exception {
        launch(3);
        click(R.id.shareButton);
        // Robolectric records the started share activity instead of launching it, so its intent
        // can be inspected.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        assertEquals(activity.getString(R.string.help_me), sent.getStringExtra(Intent.EXTRA_TEXT));

        // The Uri is opened through the content resolver, as a receiving app would open it.
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        BitmapFactory.Options png = new BitmapFactory.Options();
        BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri), null, png);
        View playground = (View) activity.findViewById(R.id.topToolbar).getParent().getParent();
        assertEquals("image/png", png.outMimeType);
        // The image has the playground view's size, so the whole playground was captured.
        assertEquals(playground.getWidth(), png.outWidth);
        assertEquals(playground.getHeight(), png.outHeight);
    }
}
