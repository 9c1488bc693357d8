// Stand-in for the Android support library class android.support.v4.widget.SwipeRefreshLayout.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame that calls its listener when the user pulls its child down from the top, and draws a
 * still ring in its first scheme colour while refreshing.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the indicator; does not call the listener, as in the support library. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    /**
     * Only the first colour is kept; the support indicator cycles through all the given colours.
     */
    public void setColorSchemeResources(int... colorResIds) {
        paint.setColor(getContext().getColor(colorResIds[0]));
    }

    public void setColorScheme(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - startY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && ev.getY() - startY > 64 * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The ring is drawn still, unlike the support library's spinning progress animation.
        if (refreshing) {
            float d = getResources().getDisplayMetrics().density;
            float x = getWidth() / 2f, y = 36 * d;
            Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
            disc.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 20 * d, disc);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3 * d);
            canvas.drawArc(x - 9 * d, y - 9 * d, x + 9 * d, y + 9 * d, -90, 270, false, paint);
        }
    }
}
