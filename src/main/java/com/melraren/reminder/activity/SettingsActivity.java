/*
 * Shows the about screen, with a toolbar carrying the settings title and an up arrow. Its text
 * view holds the about string with an HTML anchor inserted into its placeholder, rendered as a
 * clickable link, followed by a rights line. The up arrow behaves like the back button.
 */
package com.melraren.reminder.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.melraren.reminder.R;

import java.util.Locale;

/**
 * Settings activity
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);

        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(R.string.action_settings);
            bar.setDisplayShowHomeEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
        }

        TextView aboutText = (TextView) findViewById(R.id.settings_about);

        String url = "https://icons8.com";
        String name = "icons8";
        // The anchor is put into the about_text format string's placeholder; Locale.ENGLISH makes
        // the formatting independent of the device locale.
        String html = "<a href=\"" + url + "\">" + name + "</a>";
        String text = String.format(Locale.ENGLISH, getString(R.string.about_text), html);

        // for API level >= 24 new option is available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY gives the same result as the single-argument fromHtml used
            // below, so both branches render alike.
            aboutText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));

        } else {
            aboutText.setText(Html.fromHtml(text));
        }

        // The rights line is appended as plain text after a blank line.
        aboutText.append("\n\n" + getString(R.string.about_rights));
        aboutText.setClickable(true);
        // LinkMovementMethod makes the anchor span react to taps and open its link.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;

        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as the back button, finishing this screen and
            // returning to the previous one.
            onBackPressed();

        } else {
            flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
