/*
 * Cross-fades ViewPager pages in place rather than letting them slide.
 */
package com.galremex.app.windeliv.ui.Intro;

import android.support.v4.view.ViewPager;
import android.view.View;

class FadePageTransformer implements ViewPager.PageTransformer {
	
    @Override
    public void transformPage(View view, float position) {
        // Translating by width times -position cancels the pager's own horizontal offset so pages
        // stack; e.g. position 0.5 on a 400px page gives -200px.
        final float tx = view.getWidth() * -position;
        view.setTranslationX(tx);
        
        // Pages a full width or more away are hidden and unclickable; the centred page is opaque
        // and clickable.
        if (position <= -1.0f || position >= 1.0f) {
            view.setAlpha(0.0f);
            view.setClickable(false);
        } else if (position == 0.0f) {
            view.setAlpha(1.0f);
            view.setClickable(true);
            
        } else {
            // In between, alpha is 1 minus |position|, e.g. 0.25 gives 0.75.
            view.setAlpha(1.0f - Math.abs(position));
        }
    }
}
