/*
 * Starts MainActivity with the launcher's MAIN intent under Robolectric and lets the main looper
 * run 1.5 seconds of virtual time. It then prints the event date, title and description views, the
 * number of alarms the activity registered with AlarmManager, and the trigger time of each. It
 * asserts nothing, so it passes unless startup throws, and its output is for reading.
 */
package com.melraren.reminder;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.melraren.reminder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens MainActivity as the launcher does, with Robolectric as the host, and prints what it shows
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // idleFor advances Robolectric's clock so that delayed work posted at startup runs before
        // the views are read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1500));

        System.out.println("Date:        " + text(activity, R.id.event_date));
        System.out.println("Title:       " + text(activity, R.id.event_title));
        System.out.println("Description: " + text(activity, R.id.event_description));

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        System.out.println("Reminders scheduled: " + shadowOf(alarmManager).getScheduledAlarms().size());
        // Each trigger time is printed with Date's toString, which uses the default time zone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            System.out.println("  " + new Date(alarm.getTriggerAtMs()));
        }
    }

    /**
     * The id must name a TextView: a missing view gives a NullPointerException and any other type
     * a ClassCastException.
     */
    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

}
