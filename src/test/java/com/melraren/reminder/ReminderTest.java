/*
 * Runs the app's main paths under Robolectric. MainActivity is started by intents, and the alarms
 * it schedules are read back from the shadow AlarmManager. Sending an alarm's PendingIntent must
 * post one notification, whose content intent reopens MainActivity on that event. Expected values
 * are rebuilt from the same asset text files through Utils.readFile and DateParser, so the tests
 * follow the data rather than fixed dates. Preferences are cleared before each test, so the alarm
 * flag starts unset and vibration starts at its default, which the alarm test expects to be on.
 */
package com.melraren.reminder;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.melraren.reminder.activity.MainActivity;
import com.melraren.reminder.activity.SettingsActivity;
import com.melraren.reminder.receiver.NotificationsReceiver;
import com.melraren.reminder.utils.Constants;
import com.melraren.reminder.utils.DateParser;
import com.melraren.reminder.utils.Preference;
import com.melraren.reminder.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs, run in Robolectric as its manifest joins them
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void clearPreferences() {
        // commit writes synchronously, so the preferences are already empty when the activity
        // reads them.
        Preference.getSharedPreferences().edit().clear().commit();
    }

    @Test
    public void startShowsTodayAndAnimatesIn() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        Calendar today = Calendar.getInstance();
        // -1 means no event falls on today. The loop keeps the last match, so if two entries share
        // a day, the later one is expected.
        int index = -1;
        List<DateParser> events = events();
        for (int i = 0; i < events.size(); i++) {
            Calendar day = events.get(i).getCalendar();
            // Only year and day of year are compared, because events sit at 05:00 and today
            // carries the current time.
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                index = i;
            }
        }

        assertEquals(DateParser.prepareDate(today), text(activity, R.id.event_date));
        // The asset files are parallel: line i of the titles and descriptions belongs to event i.
        // With no event today, both views must be empty.
        assertEquals(index < 0 ? "" : data(Constants.TITLES_TXT)[index], text(activity, R.id.event_title));
        assertEquals(index < 0 ? "" : data(Constants.DES_TXT)[index], text(activity, R.id.event_description));
        // Right after setup the date frame is still hidden. The 500 ms idle below lets the delayed
        // reveal run.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.date_frame).getVisibility());

        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int id : new int[]{R.id.date_frame, R.id.event_title, R.id.event_description}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void firstStartSchedulesEachFutureEventOnce() {
        start(new Intent(Intent.ACTION_MAIN));
        long now = System.currentTimeMillis();
        List<Long> expected = new ArrayList<>();
        List<DateParser> events = events();
        for (DateParser event : events) {
            // >= now keeps events from this instant on, so today's event counts only if 05:00 has
            // not yet passed.
            if (event.getTimeInMillis() >= now) {
                expected.add(event.getTimeInMillis());
            }
        }
        // The data must hold at least one past event, otherwise the filter would prove nothing.
        assertTrue(expected.size() < events.size());

        List<Long> scheduled = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            assertEquals(0, alarm.getWindowLengthMs());
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.getTriggerAtMs());
            // 05:00 in the default time zone, matching the time DateParser gives.
            assertEquals(5, time.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, time.get(Calendar.MINUTE));
            scheduled.add(alarm.getTriggerAtMs());
            // Cancelling each alarm leaves the shadow AlarmManager empty, so any alarm found after
            // the second start was added by that start.
            alarmManager.cancel(alarm.operation);
        }
        // Equal lists mean every future event was scheduled exactly once and no past event was
        // scheduled.
        assertEquals(expected, scheduled);
        assertTrue(Preference.isAlarmSet());

        // On this second start the alarm flag is set, so nothing may be scheduled.
        start(new Intent(Intent.ACTION_MAIN));
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void alarmPostsReminderWithVibrationWhileEnabled() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        // This needs at least one future event in the data.
        ScheduledAlarm alarm = alarms().get(0);
        // The saved intent is the one the alarm delivers, and it carries the event's extras.
        Intent event = shadowOf(alarm.operation).getSavedIntent();

        Notification notification = fire(alarm);
        assertEquals(event.getStringExtra(Constants.TITLE_KEY), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(event.getStringExtra(Constants.DESCRIPTION_KEY), notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
                notification.defaults);

        // Once vibration is off, the DEFAULT_VIBRATE bit must drop out of defaults.
        Preference.setVibrate(false);
        // fire asserts exactly one posted notification, so earlier ones are cleared first.
        notificationManager.cancelAll();
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND, fire(alarm).defaults);

        notificationManager.cancelAll();
        // A broadcast without event extras must post nothing.
        app.sendBroadcast(new Intent(app, NotificationsReceiver.class));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(0, shadowOf(notificationManager).size());
    }

    @Test
    public void reminderOpensItsEvent() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        Intent event = shadowOf(alarms().get(0).operation).getSavedIntent();
        // This is the intent a tap on the notification would start.
        Intent open = shadowOf(fire(alarms().get(0)).contentIntent).getSavedIntent();
        String date = event.getStringExtra(Constants.DATE_KEY);

        MainActivity started = start(open);
        assertEquals(event.getStringExtra(Constants.TITLE_KEY), text(started, R.id.event_title));
        assertEquals(date, text(started, R.id.event_date));
        assertEquals(event.getStringExtra(Constants.DESCRIPTION_KEY), text(started, R.id.event_description));

        // With no intent at setup, newIntent checks that an activity already running also switches
        // to the event.
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class).setup();
        running.newIntent(open);
        assertEquals(event.getStringExtra(Constants.TITLE_KEY), text(running.get(), R.id.event_title));
        assertEquals(date, text(running.get(), R.id.event_date));

        // An intent with only a title lacks the date and description, so the activity falls back
        // to today instead of showing the partial title.
        MainActivity partial = start(new Intent().putExtra(Constants.TITLE_KEY, "Partial"));
        assertEquals(DateParser.prepareDate(Calendar.getInstance()), text(partial, R.id.event_date));
        assertFalse("Partial".contentEquals(text(partial, R.id.event_title)));
    }

    @Test
    public void menuOpensSettingsAndUpClosesIt() {
        MainActivity main = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        // Settings must show its title in the platform action bar.
        assertEquals("Settings", settings.getActionBar().getTitle());
        TextView about = settings.findViewById(R.id.settings_about);
        URLSpan[] links = ((Spanned) about.getText()).getSpans(0, about.length(), URLSpan.class);
        // The about text must carry a URL span, and the first one is checked.
        assertEquals("https://icons8.com", links[0].getURL());
        assertTrue(about.getText().toString().endsWith(settings.getString(R.string.about_rights)));

        // Clicking home (up) must finish SettingsActivity.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }

    private static MainActivity start(Intent intent) {
        // setup runs the whole lifecycle through resume, so the views are filled when this
        // returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(alarmManager).getScheduledAlarms();
    }

    private Notification fire(ScheduledAlarm alarm) throws Exception {
        // send runs the PendingIntent, and idle lets the main looper deliver it before
        // notifications are counted.
        alarm.operation.send();
        shadowOf(app.getMainLooper()).idle();
        List<Notification> posted = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private List<DateParser> events() {
        // The three files must have at least as many lines as the days file, or the loop throws
        // ArrayIndexOutOfBoundsException.
        String[] days = data(Constants.DAY_TXT), months = data(Constants.MONTH_TXT), years = data(Constants.YEAR_TXT);
        List<DateParser> events = new ArrayList<>();
        for (int i = 0; i < days.length; i++) {
            events.add(new DateParser(years[i], months[i], days[i]));
        }
        return events;
    }

    private String[] data(String file) {
        // Lines are split on CRLF, so a file with LF-only endings comes back as one element.
        // readFile gives an empty string on failure, which splits to one empty element.
        return Utils.readFile(app.getAssets(), Constants.DATA + file).split("\r\n");
    }

    private static CharSequence text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

}
