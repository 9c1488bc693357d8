// Stand-in for the Android support library class android.support.v4.app.Fragment.
package android.support.v4.app;

/** The framework fragment itself, so the activity's framework FragmentManager hosts it. */
public class Fragment extends android.app.Fragment {
}
