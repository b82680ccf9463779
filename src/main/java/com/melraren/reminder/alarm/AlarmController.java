/*
 * Loads five parallel asset lists in which line i of each describes one event. It turns each date
 * into a timestamp at 5:00 local time and prebuilds a broadcast PendingIntent for
 * NotificationsReceiver. setAlarm registers only the events still in the future with AlarmManager
 * and then records that alarms are set. When an alarm fires, the receiver passes its intent to
 * notifyWith, which posts a notification whose tap opens MainActivity with the same extras.
 */
package com.melraren.reminder.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melraren.reminder.R;
import com.melraren.reminder.activity.MainActivity;
import com.melraren.reminder.receiver.NotificationsReceiver;
import com.melraren.reminder.utils.Constants;
import com.melraren.reminder.utils.DateParser;
import com.melraren.reminder.utils.Preference;
import com.melraren.reminder.utils.Utils;

/**
 * Alarm set controller
 */
public class AlarmController {

    /**
     * Used both to build the PendingIntents in the constructor and later to fetch the alarm
     * service in setAlarm.
     */
    private Context mContext;

    /**
     * Parallel arrays indexed by event line; times holds epoch milliseconds for each event's 5:00
     * trigger.
     */
    private long[] times;
    private String[] titles;
    private PendingIntent[] pendingIntents;

    public AlarmController(Context context) {
        this.mContext = context;

        AssetManager assetManager = context.getAssets();
        titles = Utils.readFile(assetManager, Constants.DATA + Constants.TITLES_TXT).split("\r\n");
        String[] descriptions = Utils.readFile(assetManager, Constants.DATA + Constants.DES_TXT).split("\r\n");
        String[] years = Utils.readFile(assetManager, Constants.DATA + Constants.YEAR_TXT).split("\r\n");
        String[] months = Utils.readFile(assetManager, Constants.DATA + Constants.MONTH_TXT).split("\r\n");
        String[] days = Utils.readFile(assetManager, Constants.DATA + Constants.DAY_TXT).split("\r\n");

        // The sizes come from the titles file, so every other file needs at least as many lines,
        // or the loop throws an index error.
        times = new long[titles.length];
        pendingIntents = new PendingIntent[titles.length];

        for (int i = 0; i < titles.length; i++) {
            DateParser dateParser = new DateParser(years[i], months[i], days[i]);

            times[i] = dateParser.getTimeInMillis();
            // Request code i + 3072 gives each event its own PendingIntent; for example, event 0
            // uses 3072 and event 5 uses 3077. FLAG_UPDATE_CURRENT replaces the extras when the
            // same index is built again.
            pendingIntents[i] = getAlarmIntent(mContext,
                    titles[i],
                    descriptions[i],
                    dateParser.prepareDate(),
                    i + 3072);
        }

    }

    public void setAlarm() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // Past events are skipped; for example, an event dated today fires at 5:00, so a launch at
        // 9:00 does not schedule it.
        for (int i = 0; i < titles.length; i++) {
            // schedule only future alarms
            if (times[i] >= System.currentTimeMillis()) {
                long alarmTime = times[i];
                PendingIntent intent = pendingIntents[i];

                // From KitKat on, plain set() may be batched and delivered late, so setExact keeps
                // the 5:00 trigger exact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime, intent);

                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, intent);
                }
            }
        }

        // The flag is set even when no future alarm was scheduled, so MainActivity does not call
        // setAlarm again.
        Preference.setAlarmSet(true);

    }

    /**
     * These extras match the keys that notifyWith and MainActivity read back.
     */
    private static PendingIntent getAlarmIntent(Context context, String title, String description, String date, int id) {
        Intent intent = new Intent(context, NotificationsReceiver.class);
        intent.putExtra(Constants.TITLE_KEY, title);
        intent.putExtra(Constants.DESCRIPTION_KEY, description);
        intent.putExtra(Constants.DATE_KEY, date);

        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Does nothing when the intent is null or lacks a title.
     */
    public static void notifyWith(Context context, Intent intent) {
        if (intent != null && intent.hasExtra(Constants.TITLE_KEY)) {
            String title = intent.getStringExtra(Constants.TITLE_KEY);
            String description = intent.getStringExtra(Constants.DESCRIPTION_KEY);
            String date = intent.getStringExtra(Constants.DATE_KEY);

            // we need id for PendingIntent and notification
            int id = date.hashCode();

            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(context, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared so it
            // comes to the front.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra(Constants.TITLE_KEY, title);
            resultIntent.putExtra(Constants.DESCRIPTION_KEY, description);
            resultIntent.putExtra(Constants.DATE_KEY, date);

            // The id comes from the date string, which holds only the ordinal day. Events on the
            // 21st of different months both give "21st" and share an id, so the later one replaces
            // the earlier notification and its content intent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, id, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // The defaults set in this chain are replaced at setDefaults below, which also adds
            // vibration.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setContentTitle(title)
                            .setContentText(description)
                            .setSmallIcon(R.drawable.ic_app_icon)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                            .setContentIntent(resultPendingIntent);

            // LED
            int notifyDefaults = Notification.DEFAULT_LIGHTS;
            // Sound
            notifyDefaults |= Notification.DEFAULT_SOUND;
            // Vibrate
            if (Preference.isVibrate()) {
                // Vibration is added only while the preference is on, and it defaults to on.
                notifyDefaults |= Notification.DEFAULT_VIBRATE;
            }
            mBuilder.setDefaults(notifyDefaults);

            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting with an id that is already shown replaces that notification.
            mNotifyMgr.notify(id, mBuilder.build());
        }

    }

}
