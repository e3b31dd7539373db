/*
 * Stores alarms as JSON strings in the "alarms" preferences through Settings, one entry per alarm
 * keyed by its id. save serializes the whole object with Gson, remove deletes an entry by id, and
 * getAll parses the stored entries back into Alarm objects. changeRepeatMode steps the Repeat
 * value and saves at once, while the hour and minute setters change only memory until save is
 * called.
 */
package com.jalrotro.cellsevo.alarm;

import com.google.gson.Gson;
import com.jalrotro.cellsevo.util.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Alarm {
    /**
     * Repeat modes in cycling order; changeRepeatMode depends on this declaration order, and the
     * display text is what AlarmView shows.
     */
    public enum Repeat {
        once("Once"),
        workdays("Monday - Friday"),
        weekend("Weekend"),
        everyDay("Every day"),
        off("Off");

        private String displayValue;

        Repeat(String displayValue) {
            this.displayValue = displayValue;
        }

        public String getDisplayValue() {
            return displayValue;
        }
    }

    private int hour;
    private int minute;
    /**
     * A random UUID made at creation, used as the preference key, so calling save() again
     * overwrites the same entry. getAll restores it from the stored JSON.
     */
    private final String id = UUID.randomUUID().toString();
    private Repeat repeat;
    private String tone;
    private int levels;
    private static final String pref = "alarms";

    public Alarm(Repeat repeat, int hour, int minute) {
        this.repeat = repeat;
        this.hour = hour;
        this.minute = minute;
    }

    public void save() {
        Settings.edit(pref).putString(id, new Gson().toJson(this)).apply();
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void changeRepeatMode() {
        // Steps to the next declared mode and wraps after the last: off has ordinal 4, (4 + 1) % 5
        // = 0, so it becomes once.
        repeat = Repeat.values()[(repeat.ordinal() + 1) % Repeat.values().length];
        save();
    }

    public Repeat getRepeat() {
        return repeat;
    }

    public String getId() {
        return id;
    }

    public static void remove(String id) {
        Settings.edit(pref).remove(id).apply();
    }

    public static List<Alarm> getAll() {
        Map<String, ?> all = Settings.read(pref).getAll();
        Gson gson = new Gson();
        List<Alarm> alarmList = new ArrayList<>();
        // A failure on any entry ends the loop; alarms parsed before it are kept and the rest are
        // skipped.
        try {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String alarmJson = entry.getValue().toString();
                alarmList.add(gson.fromJson(alarmJson, Alarm.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With nothing parsed, three 7:00 defaults are returned without being saved, so each such
        // call gives them new random ids.
        if (alarmList.isEmpty()) {
            alarmList.add(new Alarm(Repeat.once, 7, 0));
            alarmList.add(new Alarm(Repeat.everyDay, 7, 0));
            alarmList.add(new Alarm(Repeat.weekend, 7, 0));
        }

        return alarmList;
    }
}
