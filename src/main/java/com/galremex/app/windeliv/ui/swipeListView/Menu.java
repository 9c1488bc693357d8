package com.galremex.app.windeliv.ui.swipeListView;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a SlideAndDragListView row shows when it is swiped sideways.
 */
public class Menu {
    /**
     * Row height in px. Kept as given; the rows keep the height of the adapter's views.
     */
    int itemHeight;
    /**
     * Drawn behind each row's own view, so the buttons stay hidden until the row slides.
     */
    Drawable itemBackground;
    /**
     * true lets a row be dragged past the width of its buttons before it settles back.
     */
    boolean wannaOver;
    /**
     * The order of adding is the order of each side's buttons. A button's index within its side is
     * what a click reports.
     */
    List<MenuItem> items = new ArrayList<>();

    /**
     * Rows compare menus by identity, so items added to a menu already set show only after setMenu
     * is called again.
     */
    public Menu(int itemHeight, Drawable itemBackground, boolean wannaOver) {
        this.itemHeight = itemHeight;
        this.itemBackground = itemBackground;
        this.wannaOver = wannaOver;
    }

    public void addItem(MenuItem item) {
        items.add(item);
    }
}
