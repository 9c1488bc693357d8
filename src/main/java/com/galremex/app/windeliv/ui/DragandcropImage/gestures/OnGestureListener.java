/*
 * Callbacks a gesture detector invokes for drags, for flings with start point and velocity, and
 * for scale steps around a focus point.
 */
package com.galremex.app.windeliv.ui.DragandcropImage.gestures;

public interface OnGestureListener {
    public void onDrag(float dx, float dy);
    public void onFling(float startX, float startY, float velocityX, float velocityY);
    public void onScale(float scaleFactor, float focusX, float focusY);
}
