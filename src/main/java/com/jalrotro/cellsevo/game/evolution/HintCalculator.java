/*
 * Keeps a fractional hint energy: solved targets add to it, each whole unit is one usable hint,
 * and using a hint removes one unit. The value is read from preferences on construction and
 * written back by hintUsed, levelEnd and giveBonusHints; gains from solutionFound stay in memory
 * until one of those runs.
 */
package com.jalrotro.cellsevo.game.evolution;

import android.os.Handler;
import android.util.Log;

import com.jalrotro.cellsevo.analytics.Analytics;
import com.jalrotro.cellsevo.util.Settings;

public class HintCalculator {

    /**
     * Refers to the most recently constructed calculator.
     */
    public static HintCalculator instance;

    private static final String VALUE = "value";
    private static final String PREF = "HINT";
    private float currentValue;
    private Handler handler = new Handler();
    private final Runnable activationCallback;
    private static final String NEXT = "nextActivation";

    public HintCalculator(Runnable activationCallback) {
        this.activationCallback = activationCallback;

        currentValue = Settings.read(PREF).getFloat(VALUE, 5);//new user will have 5
        Analytics.log("user_hints_" + (int) currentValue, null);

        instance = this;
    }

    public void solutionFound(int levelNumber) {
        Values values = Values.get(levelNumber);
        float increase = values.getHintEnergyIncrease();
        float nextValue = currentValue + increase;
        float previousValue = this.currentValue;
        // Set before the callback, which reads the new number of hints.
        this.currentValue = nextValue;
        // The callback fires only when the whole part grows: 1.5 plus 0.75 gives 2.25, crossing
        // from 1 to 2 hints.
        if (Math.floor(nextValue) > Math.floor(previousValue)) {
            Analytics.log("hint_given", null);
            this.activationCallback.run();
        }
        Log.e("HINT:", String.valueOf(nextValue));
    }

    public int getAvailableHints() {
        return (int) Math.floor(currentValue);
    }

    /**
     * Progress toward the next hint as a percentage of the fractional part, so 2.5 gives 50.
     */
    public int getHintProgress() {
        return (int) ((currentValue - getAvailableHints()) * 100);
    }

    public boolean hintAvailable() {
        return currentValue >= 1;
    }

    public void hintUsed(int levelNumber) {

        currentValue -= 1;

        persistValue();
    }

    public void levelEnd() {
        persistValue();
    }

    private void persistValue() {
        Settings.edit(PREF)
                .putFloat(VALUE, currentValue)
                .apply();
    }

    public void giveBonusHints(int count) {
        currentValue += count;
        activationCallback.run();
        persistValue();
    }
}
