// Stand-in for Firebase Analytics: sends nothing. Each logged event name is kept in a list
// (see getEvents()) and written to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
        Log.d(TAG, "logEvent " + name + (params == null ? "" : " " + params));
    }

    /** Test hook: names of all events logged so far, oldest first. */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }

    /** Test hook: forgets the events logged so far. */
    public void clearEvents() {
        events.clear();
    }
}
