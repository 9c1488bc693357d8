/*
 * Contract for touch-gesture detectors that consume MotionEvents, report whether a scale is
 * underway, and notify one listener.
 */
package com.galremex.app.windeliv.ui.DragandcropImage.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    public boolean onTouchEvent(MotionEvent event);
    public boolean isScaling();
    public void setOnGestureListener(OnGestureListener listener);

}
