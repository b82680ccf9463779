/*
 * Receives the alarm broadcasts scheduled by AlarmController and hands each intent to
 * AlarmController.notifyWith to post the notification.
 */
package com.melraren.reminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melraren.reminder.alarm.AlarmController;

/**
 * Broadcast receiver for notifications
 */
public class NotificationsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmController.notifyWith(context, intent);
    }

}
