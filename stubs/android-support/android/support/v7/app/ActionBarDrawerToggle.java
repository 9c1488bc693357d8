// Stand-in for the Android support library class android.support.v7.app.ActionBarDrawerToggle.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

/** Shows a three-bar navigation icon on the toolbar; a tap on it or on home toggles the drawer. */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final Drawable icon;
    private boolean indicatorEnabled = true;

    /**
     * The two description resources are ignored here, so the navigation icon gets no content
     * description, unlike the support library, which sets them.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        TypedArray a = toolbar.getContext().obtainStyledAttributes(new int[]{android.R.attr.colorControlNormal});
        icon = new Bars(a.getColor(0, 0xffffffff), activity.getResources().getDisplayMetrics().density);
        a.recycle();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indicatorEnabled) {
                    toggle();
                }
            }
        });
    }

    /**
     * Lock modes are not checked here; the support library's toggle leaves a drawer that is locked
     * open or closed as it is.
     */
    private void toggle() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    public void syncState() {
        // With the indicator off, this stub removes the icon; the support library shows the up
        // indicator instead.
        toolbar.setNavigationIcon(indicatorEnabled ? icon : null);
    }

    public void setDrawerIndicatorEnabled(boolean enable) {
        indicatorEnabled = enable;
        syncState();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home && indicatorEnabled) {
            toggle();
            return true;
        }
        return false;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    /** Three horizontal bars, 18 by 12 dp, centred in a 24 dp square. */
    private static class Bars extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float d;

        Bars(int color, float density) {
            paint.setColor(color);
            d = density;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float x = b.exactCenterX() - 9 * d, y = b.exactCenterY() - d;
            for (int i = -1; i <= 1; i++) {
                canvas.drawRect(x, y + 6 * i * d, x + 18 * d, y + (6 * i + 2) * d, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (24 * d);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (24 * d);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
