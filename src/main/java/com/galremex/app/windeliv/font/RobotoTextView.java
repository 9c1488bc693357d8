package com.galremex.app.windeliv.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in one of the Roboto faces, chosen by index.
 */
public class RobotoTextView extends TextView {
    // index: thin, thin italic, light, light italic, regular, italic, medium, medium italic,
    // bold, bold italic, black, black italic, condensed, condensed italic, condensed bold,
    // condensed bold italic
    private static final String[] FAMILIES = {"sans-serif-thin", "sans-serif-light", "sans-serif",
            "sans-serif-medium", "sans-serif", "sans-serif-black", "sans-serif-condensed", "sans-serif-condensed"};

    public RobotoTextView(Context context) {
        super(context);
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRobotoTypeface(int typeface) {
        // Clamped to 0..15, two indexes per family: -3 becomes 0 and 20 becomes 15.
        int index = Math.max(0, Math.min(typeface, FAMILIES.length * 2 - 1));
        // Only the bold entries (8, 9, 14, 15) get Typeface.BOLD. Medium and black take their
        // weight from the family name alone.
        boolean bold = index == 8 || index == 9 || index == 14 || index == 15;
        boolean italic = index % 2 == 1;
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        // index / 2 picks the family. For example, 9 (bold italic) gives 4, "sans-serif", with
        // BOLD|ITALIC.
        setTypeface(Typeface.create(FAMILIES[index / 2], style));
    }
}
