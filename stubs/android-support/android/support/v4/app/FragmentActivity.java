// Stand-in for the Android support library class android.support.v4.app.FragmentActivity.
package android.support.v4.app;

import android.app.Activity;

/** An activity whose support fragment manager is its framework one. */
public class FragmentActivity extends Activity {

    /**
     * A new wrapper each call; the library returns one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    /** As in the support library: pops the fragment back stack at once, and finishes only when it is empty. */
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }
}
