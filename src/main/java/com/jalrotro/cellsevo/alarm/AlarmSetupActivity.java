/*
 * Lists the stored alarms in a RecyclerView driven by ExtendedRecyclerAdapter, or the defaults
 * from Alarm.getAll when none are stored, building an AlarmView per item and filling it through
 * AlarmView.bind.
 */
package com.jalrotro.cellsevo.alarm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jalrotro.extendedrecycleradapter.ExtendedRecyclerAdapter;
import com.jalrotro.cellsevo.R;

public class AlarmSetupActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setup);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        ExtendedRecyclerAdapter<AlarmView, Alarm> adapter = new ExtendedRecyclerAdapter<>(recyclerView);
        adapter.bind(AlarmView::bind)
                .viewFactory(() -> new AlarmView(recyclerView))
                .onClick((v, t) -> AlarmDialog.show(this))
                .data(Alarm.getAll())
                .grid(2);
    }
}
