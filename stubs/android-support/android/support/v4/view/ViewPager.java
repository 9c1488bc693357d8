// Stand-in for the Android support library class android.support.v4.view.ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its adapter's pages side by side, each its own size, and scrolls to the current one; a
 * horizontal drag of a quarter width moves one page. All pages are made at once; no animation.
 */
public class ViewPager extends ViewGroup {

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }

    private PagerAdapter adapter;
    private final List<Object> items = new ArrayList<Object>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
    private PageTransformer transformer;
    private int current;
    private float downX;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every page is instantiated at once, and a null adapter throws; the support ViewPager accepts
     * null and keeps only the current page and its neighbours.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.instantiateItem(this, i));
        }
        requestLayout();
    }

    /**
     * reverseDrawingOrder is ignored in this stub; the support ViewPager uses it to order page
     * drawing.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * Jumps at once, unlike the support ViewPager, which scrolls smoothly to the page after its
     * first layout.
     */
    public void setCurrentItem(int item) {
        item = Math.max(0, Math.min(item, items.size() - 1));
        boolean changed = item != current;
        current = item;
        scrollTo(item * getWidth(), 0);
        if (changed) {
            for (OnPageChangeListener listener : listeners) {
                listener.onPageSelected(item);
            }
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.get(i))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int p = positionOf(child);
            child.layout(p * w, 0, (p + 1) * w, b - t);
        }
        scrollTo(current * w, 0);
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        transformPages();
    }

    private void transformPages() {
        if (transformer != null && getWidth() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                transformer.transformPage(child, (float) (child.getLeft() - getScrollX()) / getWidth());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (items.isEmpty()) {
            return false;
        }
        int w = getWidth();
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo(Math.max(0, Math.min(current * w - (int) dx, (items.size() - 1) * w)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A quarter-width drag moves one page; the support ViewPager instead weighs fling
                // velocity and drag distance.
                setCurrentItem(dx < -w / 4 ? current + 1 : dx > w / 4 ? current - 1 : current);
                scrollTo(current * w, 0);
                break;
        }
        return true;
    }
}
