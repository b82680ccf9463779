/*
 * Keeps the application instance in a static field once onCreate runs, so code without a Context,
 * such as Preference, can reach it through getThis.
 */
package com.melraren.reminder.application;

import android.app.Application;

/**
 * The application class
 */
public class ReminderApplication extends Application {

    private static ReminderApplication mThis;

    @Override
    public void onCreate() {
        super.onCreate();

        mThis = this;
    }

    public static ReminderApplication getThis() {
        return mThis;
    }

}
