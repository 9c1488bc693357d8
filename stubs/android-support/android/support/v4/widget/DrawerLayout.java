// Stand-in for the Android support library class android.support.v4.widget.DrawerLayout.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose children with a horizontal layout_gravity are drawers: hidden until opened, drawn
 * over the dimmed content when open; a touch on the content closes them. No sliding animation.
 */
public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;
    private Drawable shadow;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** The shadow is drawn along the inner edge of an open drawer. */
    public void setDrawerShadow(int resId, int gravity) {
        shadow = getContext().getDrawable(resId);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * Opens at once and calls onDrawerOpened straight away; the support DrawerLayout slides the
     * drawer in and reports it only after the animation settles.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null && drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            invalidate();
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            closeDrawer(drawer);
        }
    }

    public void closeDrawer(View drawer) {
        if (drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(INVISIBLE);
            invalidate();
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** Gravity.LEFT or RIGHT for a drawer, 0 for content (no or another horizontal gravity). */
    private int side(View child) {
        int side = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (side(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private View shownDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side(child) != 0 && child.getVisibility() == VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) {
            child.setVisibility(INVISIBLE);
        }
    }

    /**
     * Closes on the first touch-down outside the drawer; the support DrawerLayout closes when a
     * tap on the content is released.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = shownDrawer();
        if (drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < drawer.getLeft() || ev.getX() >= drawer.getRight())) {
            closeDrawer(drawer);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** An open drawer is drawn over a dimming of everything under it, with its shadow. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (side(child) != 0 && child.getVisibility() == VISIBLE) {
            canvas.drawColor(0x99000000);
            if (shadow != null) {
                int w = shadow.getIntrinsicWidth();
                int x = side(child) == Gravity.LEFT ? child.getRight() : child.getLeft() - w;
                shadow.setBounds(x, child.getTop(), x + w, child.getBottom());
                shadow.draw(canvas);
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
