// Stand-in for the Android support library class android.support.v4.view.ViewPager.
package android.support.v4.view;

import android.view.View;

/** Only the page transformer interface, the one member the code uses. */
public class ViewPager {

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
