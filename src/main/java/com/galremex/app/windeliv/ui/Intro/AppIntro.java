/*
 * Ties a subclass's slide views to the intro layout. createSlides is called once in onCreate, and
 * its list serves the adapter, the indicator count and the last-slide test. The indicator's view
 * is created and attached before initialize is called, since initialize fills the container that
 * newInstance made. Each page change updates the dots and the next label through the same
 * isLastSlide test that the click handler uses.
 */
package com.galremex.app.windeliv.ui.Intro;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.R;

import java.util.List;

/**
 * Base of a first-run intro: the slides from createSlides, plain views, in a ViewPager that
 * cross-fades between them, with dots for the current slide. "Bỏ qua" and "Xong" on the last
 * slide finish the activity; "Tiếp" goes to the next slide.
 */
public abstract class AppIntro extends Activity {

    /**
     * Usable only after newInstance runs in onCreate, because initialize and selectPosition work
     * on the view it creates.
     */
    private final IndicatorController indicator = new DefaultIndicatorController();
    private List<View> slides;
    private ViewPager pager;
    private TextView txtNext;

    protected abstract List<View> createSlides();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        pager = (ViewPager) findViewById(R.id.intro_pager);
        txtNext = (TextView) findViewById(R.id.intro_next);
        ((FrameLayout) findViewById(R.id.intro_indicator)).addView(indicator.newInstance(this));

        slides = createSlides();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The slide views themselves serve as page keys, so a page matches only its own
                // view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is removed again in destroyItem, so it can be added once more when the
                // pager comes back to it; the list keeps it alive in between.
                container.addView(slides.get(position));
                return slides.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The transformer receives each page's offset while swiping; false keeps the normal
        // drawing order.
        pager.setPageTransformer(false, new FadePageTransformer());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.selectPosition(position);
                updateNext();
            }
        });
        // Runs before any page change and selects dot 0, matching the pager's first page.
        indicator.initialize(slides.size());
        // Sets the label for page 0, since onPageSelected is not called for the initial page.
        updateNext();

        findViewById(R.id.intro_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLastSlide()) {
                    finish();
                } else {
                    // On the last slide the finish branch runs instead, so this index stays below
                    // the slide count.
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
    }

    private boolean isLastSlide() {
        // The >= also treats an empty list as last: with 0 slides, 0 >= -1, so the button reads
        // "Xong" and finishes.
        return pager.getCurrentItem() >= slides.size() - 1;
    }

    private void updateNext() {
        txtNext.setText(isLastSlide() ? "Xong" : "Tiếp");
    }
}
