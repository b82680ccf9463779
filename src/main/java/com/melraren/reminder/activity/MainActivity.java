/*
 * Shows one event's title, date and description, either from an intent carrying all three extras
 * or by looking up today's date in the bundled asset lists. On the first launch, while the alarm
 * flag in preferences is still unset, it schedules every future event alarm through
 * AlarmController. About half a second after creation it plays three animations whose start
 * callback makes the frame, title and description visible. The menu opens SettingsActivity, and
 * onNewIntent refills the text when a new intent reaches the running instance.
 */
package com.melraren.reminder.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.melraren.reminder.R;
import com.melraren.reminder.alarm.AlarmController;
import com.melraren.reminder.utils.Constants;
import com.melraren.reminder.utils.DateParser;
import com.melraren.reminder.utils.Preference;
import com.melraren.reminder.utils.Utils;
import com.nineoldandroids.animation.Animator;

import java.util.Calendar;

/**
 * Main activity
 */
public class MainActivity extends AppCompatActivity implements Animator.AnimatorListener {

    private TextView mTitle, mDate, mDescription;
    private View mFrame;
    /**
     * Start delay and length in milliseconds, shared by all three animations in initAnimation; a
     * delay of 0 starts each one as soon as it is played.
     */
    int delay = 0;
    int duration = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // An empty title keeps the toolbar free of text, leaving the event views as the only
            // content.
            bar.setTitle("");
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayHomeAsUpEnabled(false);
        }

        mTitle = (TextView) findViewById(R.id.event_title);
        mDate = (TextView) findViewById(R.id.event_date);
        mDescription = (TextView) findViewById(R.id.event_description);
        mFrame = findViewById(R.id.date_frame);

        Intent intent = getIntent();
        // All three extras are required here, while fillValues checks only the title; an intent
        // missing the date or description falls through to the asset lookup instead.
        if (intent != null && intent.hasExtra(Constants.TITLE_KEY)
                && intent.hasExtra(Constants.DATE_KEY)
                && intent.hasExtra(Constants.DESCRIPTION_KEY)) {
            fillValues(intent);

        } else {
            // Any exception from reading or parsing the asset files ends in a short toast, and the
            // views keep whatever setupData had already set.
            try {
                setupData();

            } catch (Exception e) {
                Toast.makeText(this, "Error occurred", Toast.LENGTH_SHORT).show();
            }
        }

        // setAlarm stores this flag, so later launches skip rescheduling until the flag is
        // cleared.
        if (!Preference.isAlarmSet()) {
            new AlarmController(this).setAlarm();
        }

        // The Handler is created on the main thread here, so initAnimation runs on the UI thread
        // about 500 ms after this call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        }, 500);

    }

    /**
     * Line i of the year, month and day files together form one event date, and line i of the
     * titles and descriptions files holds that event's text. If no line matches today, the title
     * and description stay empty and only today's ordinal day is shown.
     */
    private void setupData() throws Exception {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());

        // Only the ordinal day is shown; for example, day 21 becomes "21st".
        mDate.setText(DateParser.prepareDate(today));
        mTitle.setText("");
        mDescription.setText("");

        AssetManager assetManager = getAssets();
        int index = -1;
        // The split is on CRLF, so a file with plain LF line endings comes back as a single
        // element.
        String[] years = Utils.readFile(assetManager, Constants.DATA + Constants.YEAR_TXT).split("\r\n");
        String[] months = Utils.readFile(assetManager, Constants.DATA + Constants.MONTH_TXT).split("\r\n");
        String[] days = Utils.readFile(assetManager, Constants.DATA + Constants.DAY_TXT).split("\r\n");

        for (int i = 0; i < years.length; i++) {
            DateParser dateParser = new DateParser(years[i], months[i], days[i]);
            Calendar calendar = dateParser.getCalendar();

            // Only year, month and day are compared, so the parser's 5 o'clock hour and the
            // current time of day do not matter.
            if (today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                // The first matching line wins; any later line with the same date is never shown.
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // These two files are read only after a match, so on days without an event they are
            // never opened.
            String[] titles = Utils.readFile(assetManager, Constants.DATA + Constants.TITLES_TXT).split("\r\n");
            String[] description = Utils.readFile(assetManager, Constants.DATA + Constants.DES_TXT).split("\r\n");

            String title = titles[index];
            String desc = description[index];

            mTitle.setText(title);
            mDescription.setText(desc);
        }

    }

    /**
     * Each animation reports to this activity, so onAnimationStart runs three times; setting the
     * same visibility again changes nothing.
     */
    private void initAnimation() {
        YoYo.with(Techniques.FlipInX).delay(delay).duration(duration).withListener(this).playOn(mFrame);
        YoYo.with(Techniques.FadeInDown).delay(delay).duration(duration).withListener(this).playOn(mTitle);
        YoYo.with(Techniques.FadeInUp).delay(delay).duration(duration).withListener(this).playOn(mDescription);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the text is refilled here; the alarm check and the animations in onCreate do not
        // run again.
        super.onNewIntent(intent);

        fillValues(intent);
    }

    private void fillValues(Intent intent) {
        // Only the title key is checked; a missing description or date extra comes back as null,
        // which the TextView shows as empty text.
        if (intent != null && intent.hasExtra(Constants.TITLE_KEY)) {
            String title = intent.getStringExtra(Constants.TITLE_KEY);
            String desc = intent.getStringExtra(Constants.DESCRIPTION_KEY);
            String date = intent.getStringExtra(Constants.DATE_KEY);

            mTitle.setText(title);
            mDate.setText(date);
            mDescription.setText(desc);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the settings item it handles; every other item is passed to the
        // superclass.
        boolean flag = true;

        if (item.getItemId() == R.id.action_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsIntent);

        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // All three views are made visible as soon as an animation starts.
        mFrame.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mDescription.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
