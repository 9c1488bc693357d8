package com.galremex.app.windeliv.ui.swipeListView;

import android.graphics.drawable.Drawable;

/**
 * One button of a swipe Menu. direction -1 puts it on the right side (shown by swiping the row
 * left), 1 on the left side (shown by swiping right). Width and text size are in px.
 */
public class MenuItem {
    int width;
    Drawable background;
    Drawable icon;
    /**
     * Only the sign matters here. SlideAndDragListView puts any value above 0 on the left and
     * everything else, 0 included, on the right.
     */
    int direction;
    int textColor;
    int textSize;

    public static class Builder {
        /**
         * build() hands out this same instance, so setters called after build still change it. Use
         * one Builder per item.
         */
        private MenuItem item = new MenuItem();

        public Builder setWidth(int width) {
            item.width = width;
            return this;
        }

        public Builder setBackground(Drawable background) {
            item.background = background;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            item.icon = icon;
            return this;
        }

        public Builder setDirection(int direction) {
            item.direction = direction;
            return this;
        }

        public Builder setTextColor(int textColor) {
            item.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            item.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return item;
        }
    }
}
