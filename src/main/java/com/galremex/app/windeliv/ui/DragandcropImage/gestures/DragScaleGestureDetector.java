/*
 * Turns raw touch events into drag, scale and fling callbacks for one OnGestureListener. Each
 * event goes first to the framework ScaleGestureDetector, whose onScale forwards the step factor
 * and focus point. Then the centre of the pointers still down is compared with the last centre to
 * give the drag delta. lastX and lastY are reset whenever the pointer set changes, so adding or
 * lifting a finger causes no jump. A VelocityTracker lives from ACTION_DOWN to ACTION_UP or
 * ACTION_CANCEL, and on release it decides whether a fling is reported.
 */
package com.galremex.app.windeliv.ui.DragandcropImage.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * GestureDetector over the framework's ScaleGestureDetector. Drags follow the centre of the
 * fingers on screen, so a pinch can move and zoom at once; a fast release is reported as a fling.
 */
public class DragScaleGestureDetector implements GestureDetector {

    private final ScaleGestureDetector scaleDetector;
    private final float minFlingVelocity;
    private OnGestureListener listener;
    private VelocityTracker velocityTracker;
    private float lastX, lastY;

    public DragScaleGestureDetector(Context context) {
        // Scaled to the screen density in pixels per second, the unit the tracker is set to on
        // release.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                // Returning true makes the scale detector measure the next factor from this span,
                // so each callback gives a step factor that the listener can post-multiply.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Centre of the fingers still down; a finger going up no longer counts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < ev.getPointerCount(); i++) {
            if (i != skip) {
                x += ev.getX(i);
                y += ev.getY(i);
                count++;
            }
        }
        // Guards the division when no pointer is counted.
        if (count > 0) {
            x /= count;
            y /= count;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = x;
                lastY = y;
                break;
            // Only the reference point moves here. If one finger is at (100,100) and a second
            // lands at (200,100), the centre jumps to (150,100), and reporting that as a drag
            // would shift the image by 50 px.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    // The delta since the last event, which the listener adds with postTranslate;
                    // during a pinch this carries the movement of the fingers' centre alongside
                    // onScale.
                    listener.onDrag(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 gives velocities in pixels per second, the same unit as
                    // minFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();
                    // One axis reaching the minimum is enough for a fling.
                    if (listener != null && Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, vX, vY);
                    }
                }
                // fall through to recycle the tracker
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Always claims the event, so the rest of the gesture keeps arriving after ACTION_DOWN.
        return true;
    }

    @Override
    public boolean isScaling() {
        // True only while the framework detector reports a pinch in progress.
        return scaleDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }
}
