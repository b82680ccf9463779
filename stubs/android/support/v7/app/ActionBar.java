package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, which Maven Central does not serve:
 * hands each call to the platform action bar.
 */
public class ActionBar {

    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    public void setTitle(CharSequence title) {
        mBar.setTitle(title);
    }

    public void setTitle(int resId) {
        mBar.setTitle(resId);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

}
