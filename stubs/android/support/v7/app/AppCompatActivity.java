package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity, which Maven Central does not serve:
 * a platform Activity whose toolbar becomes the platform action bar.
 */
public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Wraps anew on each call; AppCompat returns one kept instance.
        return bar == null ? null : new ActionBar(bar);
    }

}
