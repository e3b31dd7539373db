/*
 * Launches MainActivity through its full lifecycle, idles the main looper, prints what the screen
 * shows and saves a PNG of the window. Two system properties steer it: level stores progress
 * before launch, and screen=alarm makes the game start the alarm screen, whose recorded intent
 * then builds a second activity. Each path ends by drawing the window's decor view into a bitmap
 * and writing it under target.
 */
package com.jalrotro.cellsevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrotro.cellsevo.alarm.AlarmSetupActivity;
import com.jalrotro.cellsevo.game.evolution.ProgressManager;
import com.jalrotro.cellsevo.game.model.CellData;
import com.jalrotro.cellsevo.game.model.Level;
import com.jalrotro.cellsevo.game.model.OperationComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: launches the app as Android does (GameApplication from the manifest, then MainActivity
 * created, started, resumed and laid out), prints what the playground shows and writes
 * target/start.png. With -Dscreen=alarm it opens the alarm screen through
 * MainActivity.startAlarmActivity() instead, and writes target/alarm.png.
 * Run: mvn -q test -Dtest=Start [-Dscreen=alarm] [-Dlevel=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dlevel and falls back to 0 when it is missing or not a number;
        // 0 leaves stored progress untouched, so a fresh run shows the tutorial.
        int progress = Integer.getInteger("level", 0);
        if (progress > 0) {
            ProgressManager.set(progress);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        if ("alarm".equals(System.getProperty("screen"))) {
            main.startAlarmActivity();
            // Robolectric only records the started activity, so its intent is taken from the
            // shadow and launched here to actually create the alarm screen.
            Intent intent = shadowOf(main).getNextStartedActivity();
            Activity alarms = Robolectric.buildActivity(AlarmSetupActivity.class, intent).setup().get();
            settle();
            // isFinishing shows whether opening the alarm screen closed the game.
            System.out.println("Alarm screen (" + alarms.getClass().getSimpleName() + "), game finished: " + main.isFinishing());
            printTexts(alarms.findViewById(R.id.recyclerView), "  ");
            picture(alarms, "alarm.png");
            // Returns early so the game summary is not printed for the alarm screen.
            return;
        }
        // The saved layout for the current progress, the level the activity should be showing.
        Level level = ProgressManager.getSavedLevel(ProgressManager.get());
        System.out.println("Level shown: " + text(main, R.id.levelNumberText) + "  (" + text(main, R.id.titleLabel) + ")");
        List<String> cells = new ArrayList<>();
        for (String cell : level.cells) {
            // Each cell string is parsed and wrapped in CellData only to get the text a cell
            // displays, with null for the other two arguments.
            cells.add(new CellData(OperationComponent.fromString(cell), null, null).getDisplayValue());
        }
        // The counts in parentheses come from the views, so they can be compared with the lengths
        // of the level's lists.
        System.out.println("Cells: " + cells + "  (" + ((ViewGroup) main.findViewById(R.id.cellContainer)).getChildCount() + " on the circle)");
        System.out.println("Targets: " + level.targetNumbers + "  (" + ((ViewGroup) main.findViewById(R.id.targetContainer)).getChildCount() + " in the row)");
        System.out.println("Score: " + text(main, R.id.scoreText) + "  Hints: " + text(main, R.id.hintCountText));
        picture(main, "start.png");
    }

    private static void settle() {
        // 1.5 seconds of simulated time let delayed startup work finish before anything is read or
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and prints each TextView's text with the same indent; other
     * views without children are skipped.
     */
    private static void printTexts(View view, String indent) {
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the Config qualifiers:
        // 360 by 640 dp at xhdpi, where one dp is two pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come out only because the class runs in native graphics mode.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder is missing,
        // FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
