/*
 * Builds a centred row of dots and recolours them on selection. newInstance must run first,
 * because it keeps the context and creates the container that initialize and selectPosition use.
 * initialize rebuilds one oval per slide and selects dot 0. The two colour setters store the new
 * colour and, once the container exists, repaint the current selection.
 */
package com.galremex.app.windeliv.ui.Intro;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The intro's page indicator: one round dot per slide, the current one in the selected colour.
 */
public class DefaultIndicatorController implements IndicatorController {

    private Context context;
    private LinearLayout dots;
    private int selectedColor = 0xFFFFFFFF;
    private int unselectedColor = 0x66FFFFFF;
    private int current;

    @Override
    public View newInstance(@NonNull Context context) {
        // Kept for reading the density and creating the dot views in initialize.
        this.context = context;
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        return dots;
    }

    @Override
    public void initialize(int count) {
        dots.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // The dots are 8 dp wide with 4 dp on each side. At density 2.0 a dot is 16 px, and
        // neighbouring dots are 16 px apart.
        int size = Math.round(8 * density), margin = Math.round(4 * density);
        for (int i = 0; i < count; i++) {
            // Each dot gets its own drawable, so selectPosition can colour one dot without
            // changing the others.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View view = new View(context);
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dots.addView(view, params);
        }
        selectPosition(0);
    }

    @Override
    public void selectPosition(int position) {
        // Stored so the colour setters can repaint the same dot; a position outside 0 to count-1
        // leaves every dot in the unselected colour.
        current = position;
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground())
                    .setColor(i == position ? selectedColor : unselectedColor);
        }
    }

    @Override
    public void setSelectedIndicatorColor(int selectedIndicatorColor) {
        selectedColor = selectedIndicatorColor;
        if (dots != null) selectPosition(current);
    }

    @Override
    public void setUnselectedIndicatorColor(int unselectedIndicatorColor) {
        unselectedColor = unselectedIndicatorColor;
        if (dots != null) selectPosition(current);
    }
}
