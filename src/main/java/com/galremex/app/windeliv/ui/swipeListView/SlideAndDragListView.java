/*
 * A ListView whose rows slide sideways to uncover buttons. setAdapter wraps the caller's adapter
 * in Wrapper, whose getView places each adapter view inside a Row that also holds left and right
 * button bars built from the current Menu. dispatchTouchEvent decides for each gesture whether it
 * is a slide, moves the touched Row's holder by translationX, and settles it on release. Only one
 * row is tracked as open, in mOpened. It is cleared by a touch on another row, a tap on it, a
 * button click returning true, or its Row being bound again. Scroll and item click listeners set
 * by callers are stored and called from internal listeners installed in the constructor.
 */
package com.galremex.app.windeliv.ui.swipeListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped sideways to show the buttons of a Menu. Each row view of the
 * adapter is wrapped in a frame that holds the menu buttons behind it; a horizontal drag moves the
 * row view and, on release, the row stays open when more than half of the buttons show. A tap on
 * a button calls the OnMenuItemClickListener; a tap on a row calls the OnListItemClickListener.
 */
public class SlideAndDragListView extends ListView {

    /**
     * itemPosition is the position Row.bind received from getView. buttonPosition is the button's
     * index within its own side, and direction is the MenuItem's direction.
     */
    public interface OnMenuItemClickListener {
        /**
         * Returning true closes the row.
         */
        boolean onMenuItemClick(View v, int itemPosition, int buttonPosition, int direction);
    }

    /**
     * position has the header view count subtracted.
     */
    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    public interface OnScrollListListener {
        void onScrollList(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onStateChange(AbsListView view, int scrollState);
    }

    private Menu mMenu;
    /**
     * When false, a tap on the open row only closes it and never reaches OnListItemClickListener.
     */
    private boolean mEnableClickWhenRight;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnListItemClickListener mOnListItemClickListener;
    private OnScrollListListener mOnScrollListListener;
    /**
     * The caller's standard scroll listener. The overridden setOnScrollListener stores it here, so
     * the internal listener installed in the constructor is never replaced.
     */
    private OnScrollListener mOnScrollListener;
    /**
     * Minimum horizontal travel in px before a move can become a slide.
     */
    private int mTouchSlop;
    /**
     * The gesture's down point and the touched row's translationX at that moment. A slide adds the
     * finger's dx to mStartOffset, so an open row moves on from where it rests.
     */
    private float mDownX, mDownY, mStartOffset;
    /**
     * True from the move that starts a slide until the up or cancel that ends it.
     */
    private boolean mSliding;
    /**
     * mTouched is the Row under ACTION_DOWN for the current gesture, or null. mOpened is the row
     * left at a nonzero offset.
     */
    private Row mTouched, mOpened;

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both scroll listeners are fed from this one.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListListener != null) {
                    mOnScrollListListener.onStateChange(view, scrollState);
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListListener != null) {
                    mOnScrollListListener.onScrollList(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // Installed on super so every list item click passes the open-row check before the
        // caller's listener.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an open row only closes it, unless clicks on open rows are enabled.
                if (view == mOpened && !mEnableClickWhenRight) {
                    // Snaps the row shut at once, without animation.
                    mOpened.setOffset(0);
                    mOpened = null;
                    return;
                }
                if (mOnListItemClickListener != null) {
                    // Example: with one header view, a tap on list position 3 is reported as 2.
                    mOnListItemClickListener.onListItemClick(view, position - getHeaderViewsCount());
                }
            }
        });
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
        // invalidateViews rebinds the visible rows, and each Row rebuilds its buttons when its
        // built Menu is not this one.
        invalidateViews();
    }

    public void clearMenu() {
        setMenu(null);
    }

    public void setEnableClickWhenRight(boolean enable) {
        mEnableClickWhenRight = enable;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    public void setmOnScrollListListener(OnScrollListListener listener) {
        mOnScrollListListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Not passed to super, so the listener set in the constructor keeps feeding both callers.
        mOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any open row belonged to the old adapter's views.
        mOpened = null;
        // A null adapter is passed on unwrapped, which empties the list.
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSliding = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Child index is position minus the first visible position. Header and footer
                // views are not Rows, so touching them leaves mTouched null and they never slide.
                int position = pointToPosition((int) mDownX, (int) mDownY);
                View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                mTouched = child instanceof Row ? (Row) child : null;
                mStartOffset = mTouched == null ? 0 : mTouched.mHolder.getTranslationX();
                // Touching anywhere else closes the open row.
                if (mOpened != null && mOpened != mTouched) {
                    mOpened.setOffset(0);
                    mOpened = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A slide starts once per gesture. It needs a menu, a touched Row, an enabled
                // list, and horizontal travel past the slop that also exceeds the vertical travel.
                // With slop 16, dx 20 and dy 5 start a slide; dx 20 and dy 25 leave the gesture to
                // scrolling.
                if (!mSliding && mMenu != null && mTouched != null && isEnabled()
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // From here on the row slides: the list and the row's views get a cancel.
                    mSliding = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // Stops an enclosing scrolling parent from taking over the rest of the
                    // gesture.
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mSliding) {
                    // Returning true skips super, so the list neither scrolls nor clicks while a
                    // row slides.
                    mTouched.slide(mStartOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    mSliding = false;
                    // settle snaps the row fully open or shut. If it stays at a nonzero offset on
                    // either side, it becomes the open row.
                    mTouched.settle();
                    mOpened = mTouched.mHolder.getTranslationX() != 0 ? mTouched : null;
                    return true;
                }
                break;
        }
        // Down events, moves that are not slides, and all events after a non-slide gesture reach
        // the list normally, for scrolling and item clicks.
        return super.dispatchTouchEvent(ev);
    }

    private static Drawable copy(Drawable d) {
        // newDrawable gives each view its own Drawable instance from the shared constant state,
        // since bounds and state are per instance. A drawable without constant state is used as
        // is.
        return d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable();
    }

    /**
     * One row: the left and right button bars behind, the adapter's view in a holder on top.
     */
    private class Row extends FrameLayout {
        /**
         * The bars sit behind mHolder, pinned to the frame's sides. mBuilt is the Menu the buttons
         * were built from; mPosition is the position bound last, read when a button is clicked.
         */
        final LinearLayout mLeft, mRight;
        final FrameLayout mHolder;
        Menu mBuilt;
        int mPosition;

        Row(Context context) {
            super(context);
            mLeft = new LinearLayout(context);
            mRight = new LinearLayout(context);
            mHolder = new FrameLayout(context);
            addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
            addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
            // Added last, so it is drawn on top and hides both bars at offset 0.
            addView(mHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void bind(int position) {
            mPosition = position;
            // A recycled row now shows another item, so it stops being the open row.
            if (mOpened == this) {
                mOpened = null;
            }
            // Buttons are rebuilt only when a different Menu object is set; the check is by
            // reference.
            if (mBuilt != mMenu) {
                build(mMenu);
            }
            setOffset(0);
        }

        private void build(Menu menu) {
            mBuilt = menu;
            mLeft.removeAllViews();
            mRight.removeAllViews();
            // The holder's background covers the button bars behind it. With no menu the
            // background is removed and no buttons are built.
            mHolder.setBackground(menu == null ? null : copy(menu.itemBackground));
            if (menu == null) {
                return;
            }
            for (final MenuItem item : menu.items) {
                // A direction greater than 0 goes to the left bar; anything else, including 0,
                // goes to the right bar.
                LinearLayout side = item.direction > 0 ? mLeft : mRight;
                // Taken before the add, so the first button on each side is index 0, counted per
                // side.
                final int button = side.getChildCount();
                TextView view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setBackground(copy(item.background));
                view.setCompoundDrawablesWithIntrinsicBounds(null, copy(item.icon), null, null);
                view.setTextColor(item.textColor);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
                view.setFocusable(false);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mPosition is read at click time, so a recycled row reports the item it
                        // is bound to now.
                        if (mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(v, mPosition, button, item.direction)) {
                            setOffset(0);
                            if (mOpened == Row.this) {
                                mOpened = null;
                            }
                        }
                    }
                });
                side.addView(view, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            }
        }

        void setOffset(float x) {
            mHolder.setTranslationX(x);
            // Only the bar the holder moved away from is visible. At 0 both bars are invisible but
            // keep their widths, which slide and settle read.
            mLeft.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
            mRight.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
        }

        void slide(float x) {
            int left = mLeft.getWidth(), right = mRight.getWidth();
            // A side without buttons does not move; with wannaOver a side may go past its buttons.
            float max = left == 0 ? 0 : mBuilt.wannaOver ? getWidth() : left;
            float min = right == 0 ? 0 : mBuilt.wannaOver ? -getWidth() : -right;
            setOffset(Math.max(min, Math.min(max, x)));
        }

        void settle() {
            float x = mHolder.getTranslationX();
            int width = x < 0 ? mRight.getWidth() : mLeft.getWidth();
            // Example: the right bar is 200 px wide. A release at -120 exceeds half the width
            // (100), so the row snaps to -200; a release at -80 closes it. With wannaOver, a
            // release at -400 also snaps back to -200.
            setOffset(Math.abs(x) > width / 2f ? Math.signum(x) * width : 0);
        }
    }

    /**
     * Hands the caller's adapter through, wrapping each of its views in a Row.
     */
    private class Wrapper implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        Wrapper(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView from the list's recycler is a Row made here. The adapter gets its own
            // previous view, taken from inside the holder, as its convertView.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            View old = row.mHolder.getChildCount() > 0 ? row.mHolder.getChildAt(0) : null;
            View view = mAdapter.getView(position, old, parent);
            // The holder's content is replaced only when the adapter returned a different view
            // than it was given.
            if (view != old) {
                row.mHolder.removeAllViews();
                row.mHolder.addView(view);
            }
            // bind resets the offset to 0, so a reused row always appears closed.
            row.bind(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its notifyDataSetChanged
            // refreshes this list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types pass through unchanged. Every type comes back as a Row, and a recycled Row of
         * the same type hands the adapter an inner view of that type.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
