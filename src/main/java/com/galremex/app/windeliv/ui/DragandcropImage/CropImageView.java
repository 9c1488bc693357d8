package com.galremex.app.windeliv.ui.DragandcropImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galremex.app.windeliv.ui.DragandcropImage.gestures.DragScaleGestureDetector;
import com.galremex.app.windeliv.ui.DragandcropImage.gestures.GestureDetector;
import com.galremex.app.windeliv.ui.DragandcropImage.gestures.OnGestureListener;

/**
 * Shows an image under a fixed crop frame of a given aspect ratio (1:1 avatar, 5:3 cover). The
 * image is dragged and pinch-zoomed under the frame and always covers it; getCroppedBitmap
 * returns what the frame shows.
 */
public class CropImageView extends ImageView implements OnGestureListener {

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint();
    private final GestureDetector detector;
    private int aspectX = 1, aspectY = 1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Other scale types ignore the image matrix, so every setImageMatrix below would have no
        // visible effect without MATRIX.
        setScaleType(ScaleType.MATRIX);
        // Translucent black, so the image outside the frame stays visible but dimmed.
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        // A 2dp border, converted to pixels for this screen.
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        detector = new DragScaleGestureDetector(context);
        detector.setOnGestureListener(this);
    }

    /**
     * Both values must be positive, since fitImage divides by them. This re-fits the image and
     * discards any drag or zoom made so far.
     */
    public void setAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the frame in the view and scales the image so it just covers the frame. */
    private void fitImage() {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        // The frame is as wide as the view less a margin of a twelfth on each side. For example, w
        // = 1080 gives margin 90 and fw 900, and 5:3 then gives fh 540. If that is too tall for
        // the view, the frame is sized by height instead.
        float margin = w / 12f;
        float fw = w - 2 * margin, fh = fw * aspectY / aspectX;
        if (fh > h - 2 * margin) {
            fh = h - 2 * margin;
            fw = fh * aspectX / aspectY;
        }
        frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The larger of the two scales makes the image cover the frame in both directions. For
            // example, a 900x540 frame and a 1000x1000 image give s = max(0.9, 0.54) = 0.9, so the
            // image is 900x900.
            float s = Math.max(fw / d.getIntrinsicWidth(), fh / d.getIntrinsicHeight());
            matrix.setScale(s, s);
            matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * s / 2,
                    frame.centerY() - d.getIntrinsicHeight() * s / 2);
            setImageMatrix(matrix);
        }
        // Redraws even without a drawable, because the frame overlay still changes with the view
        // size.
        invalidate();
    }

    /** Zooms back up and shifts the image so that no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        // min is above 1 only if the image is narrower or shorter than the frame. Scaling about
        // the frame centre keeps the frame's content in place.
        float min = Math.max(frame.width() / r.width(), frame.height() / r.height());
        if (min > 1f) {
            matrix.postScale(min, min, frame.centerX(), frame.centerY());
            // The scale moved the edges, so the bounds are mapped again before clamping.
            r.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
        }
        // Once the image is at least as wide as the frame, only one side can leave a gap, so one
        // shift closes it. The same holds for dy.
        float dx = r.left > frame.left ? frame.left - r.left : r.right < frame.right ? frame.right - r.right : 0;
        float dy = r.top > frame.top ? frame.top - r.top : r.bottom < frame.bottom ? frame.bottom - r.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        keepFrameCovered();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The image stops where the finger leaves it; no momentum under a crop frame.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        keepFrameCovered();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the shade and border lie on top of it.
        super.onDraw(canvas);
        // The frame is empty until the view has a size.
        if (frame.isEmpty()) return;
        // Dims everything outside the frame, then outlines it.
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }

    /** The part of the image inside the frame, at screen size; null before an image is shown. */
    public Bitmap getCroppedBitmap() {
        Drawable d = getDrawable();
        if (d == null || frame.width() < 1 || frame.height() < 1) return null;
        // Output pixels match the frame's on-screen pixels, not the image's resolution.
        Bitmap out = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The translation is applied before the image matrix, so the frame's top-left corner lands
        // at 0,0 of the bitmap.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        d.draw(canvas);
        return out;
    }
}
