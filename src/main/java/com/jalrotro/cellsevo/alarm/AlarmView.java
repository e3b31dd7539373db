/*
 * Item view for one alarm: a FrameLayout that wraps the inflated alarm_item layout and shows the
 * alarm's time and repeat text.
 */
package com.jalrotro.cellsevo.alarm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrotro.cellsevo.R;
import com.jalrotro.cellsevo.util.UI;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmView extends FrameLayout {
    private TextView timeText;
    private TextView repeatText;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

    public AlarmView(ViewGroup parent) {
        super(parent.getContext());

        // Inflated against the parent without attaching it; the params set below replace whatever
        // it produced, with 6 dp margins on every side converted by UI.dpToPx.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_item, parent, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int px = UI.dpToPx(6);
        layoutParams.setMargins(px, px, px, px);
        view.setLayoutParams(layoutParams);
        view.setElevation(8);
        addView(view);

        timeText = findViewById(R.id.timeText);
        repeatText = findViewById(R.id.repeatText);
    }

    public void bind(Alarm alarm) {
        // Starts from the current date and time and overrides only hour and minute, so "HH:mm"
        // prints 24-hour time, e.g. hour 7 and minute 5 give "07:05".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, alarm.getMinute());
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());

        timeText.setText(dateFormat.format(calendar.getTime()));
        repeatText.setText(alarm.getRepeat().getDisplayValue());
    }
}
