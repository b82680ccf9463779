/*
 * Wraps a private SharedPreferences file that holds three booleans: vibrate (default true), alarm
 * set (default false) and alarm enabled (default true). The preferences object is fetched lazily
 * from the application instance, so ReminderApplication.onCreate must have run first. The setters
 * use apply, which updates the in-memory value at once and writes to disk in the background.
 */
package com.melraren.reminder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melraren.reminder.application.ReminderApplication;

/**
 * Preferences class
 */
public class Preference {

    /**
     * Preference for vibration on notification
     */
    private final static String VIBRATE = "vibrate";

    /**
     * Preference if alarms are set
     */
    private final static String ALARM = "alarm";

    /**
     * Enabling/disabling alarms
     */
    private final static String ALARM_ENABLED = "alarm_enabled";
    /**
     * Preferences file name
     */
    private static final String PREF = "reminder_app";

    private static SharedPreferences sharedPreferences = null;

    /**
     * The instance is cached after the first call, and the same one is returned from then on.
     */
    public static SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = ReminderApplication.getThis().getSharedPreferences(PREF, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public synchronized static boolean isVibrate() {
        return getSharedPreferences().getBoolean(VIBRATE, true);
    }

    public synchronized static void setVibrate(boolean data) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(VIBRATE, data);
        editor.apply();
    }

    /**
     * It is false on a fresh install, so MainActivity schedules the alarms on its first launch.
     */
    public synchronized static boolean isAlarmSet() {
        return getSharedPreferences().getBoolean(ALARM, false);
    }

    public synchronized static void setAlarmSet(boolean data) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(ALARM, data);
        editor.apply();
    }

    public synchronized static boolean isAlarmEnabled() {
        return getSharedPreferences().getBoolean(ALARM_ENABLED, true);
    }

    public synchronized static void setAlarmEnabled(boolean data) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean(ALARM_ENABLED, data);
        editor.apply();
    }
}
