/*
 * Checks the alarm screen reached from the game, and the Alarm store kept in the "alarms" settings
 * file. openAlarmScreen calls startAlarmActivity, which must finish the game and start
 * AlarmSetupActivity; the test then builds that activity from the captured intent. rows() reads
 * the list back as "time repeat" strings, with two items to a row. With nothing saved, the store
 * yields three default alarms at 07:00; once an alarm is saved, only saved alarms are listed.
 */
package com.jalrotro.cellsevo.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotro.cellsevo.MainActivity;
import com.jalrotro.cellsevo.R;
import com.jalrotro.cellsevo.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The alarm screen and the alarm store. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private static Activity openAlarmScreen() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.startAlarmActivity();
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AlarmSetupActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmSetupActivity.class, intent).setup().get();
    }

    /** The stand-in RecyclerView's rows. */
    private static ViewGroup list(Activity screen) {
        // The recycler's first child is taken as the container of rows, and each row is a
        // ViewGroup holding one item view per column.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /** One string per row of the list: "time repeat" of each item, comma separated. */
    private static List<String> rows(Activity screen) {
        ViewGroup list = list(screen);
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            StringJoiner items = new StringJoiner(", ");
            for (int i = 0; i < row.getChildCount(); i++) {
                items.add(((TextView) row.getChildAt(i).findViewById(R.id.timeText)).getText() + " "
                        + ((TextView) row.getChildAt(i).findViewById(R.id.repeatText)).getText());
            }
            rows.add(items.toString());
        }
        return rows;
    }

    @Test
    public void alarmScreenListsAlarmsInTwoColumnsAndOpensTheDialog() {
        Activity screen = openAlarmScreen();
        // Three defaults in two columns: "Once" and "Every day" fill the first row, and "Weekend"
        // sits alone on the second.
        assertEquals(Arrays.asList("07:00 Once, 07:00 Every day", "07:00 Weekend"), rows(screen));

        ((ViewGroup) list(screen).getChildAt(1)).getChildAt(0).performClick(); // "Weekend"
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remove", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // A screen opened after one alarm is saved lists only that alarm, with the workdays repeat
        // shown as "Monday - Friday".
        new Alarm(Alarm.Repeat.workdays, 6, 5).save();
        assertEquals(Arrays.asList("06:05 Monday - Friday"), rows(openAlarmScreen()));
    }

    @Test
    public void alarmStoreSavesStepsRepeatAndRemoves() {
        new Alarm(Alarm.Repeat.once, 6, 30).save();
        List<Alarm> all = Alarm.getAll();
        assertEquals(1, all.size());
        Alarm saved = all.get(0);
        assertEquals(6, saved.getHour());
        assertEquals(30, saved.getMinute());
        assertEquals(Alarm.Repeat.once, saved.getRepeat());

        // changeRepeatMode moves once to workdays and saves in place, so the store still holds one
        // entry.
        saved.changeRepeatMode();
        all = Alarm.getAll();
        assertEquals(1, all.size());
        assertEquals(Alarm.Repeat.workdays, all.get(0).getRepeat());

        // Removing the only saved alarm leaves the store empty, so getAll falls back to the three
        // defaults. The count stays at 3 after saving them: they are neither merged into one key
        // nor doubled.
        Alarm.remove(saved.getId());
        List<Alarm> defaults = Alarm.getAll();
        assertEquals(3, defaults.size());
        for (Alarm alarm : defaults) alarm.save(); // made together, each keeps its own entry
        assertEquals(3, Alarm.getAll().size());
    }

    @Test
    public void readingStopsAtACorruptEntryKeepingWhatWasRead() {
        // getAll() is a HashMap: the keys "1", "2", "3" come out in that order.
        Settings.edit("alarms").putString("1", "{\"hour\":6,\"minute\":30,\"repeat\":\"weekend\"}")
                .putString("2", "{")
                .putString("3", "{\"hour\":8,\"minute\":0,\"repeat\":\"once\"}").commit();
        List<Alarm> all = Alarm.getAll();
        assertEquals(1, all.size());
        assertEquals(Alarm.Repeat.weekend, all.get(0).getRepeat());
    }
}
