/*
 * Shows one image enlarged in a borderless, untitled dialog whose window is six sevenths of
 * BaseApplication.widthWindow wide. When the dialog is created, onCreate binds the views, reads
 * the display width and hands it to zoomImage, which loads the image with Picasso through a
 * transformation that rescales it to that width while keeping its aspect ratio. The load callback
 * hides a progress bar whether the load succeeds or fails, and tapping the content area closes the
 * dialog. The source comes from the uri or path field, each set through its setter, or else from
 * the url given to the constructor.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;

public class PopupDialogPhongToAnh extends Dialog {

    /**
     * Held as MainActivity because the constructor casts the context; Picasso and the display
     * metrics are both reached through it.
     */
    private MainActivity mActivity;

    private ImageView imageView;
    private RelativeLayout layoutcontent;
    private ProgressBar progress;

    private String url;

    private int width;

    /**
     * Both stay null unless setUri or setPath is called, and a null value makes zoomImage pass
     * over that source.
     */
    private Uri uri = null;
    private String path = null;


    public PopupDialogPhongToAnh(Context context, String url) {
        super(context);
        this.url = url;
        // The context passed in must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_phongto_anh);

        // Touches outside the window do not close the dialog; the click listener on layoutcontent
        // below is what dismisses it.
        setCanceledOnTouchOutside(false);


        // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout is drawn,
        // without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Integer math, so for a widthWindow of 1080 the window is 1080 * 6 / 7 = 925 pixels wide,
        // while its height follows the content.
        getWindow().setLayout(BaseApplication.widthWindow * 6 / 7, RelativeLayout.LayoutParams.WRAP_CONTENT);


        imageView = (ImageView) findViewById(R.id.imagezoom);

        progress = (ProgressBar) findViewById(R.id.progress);

        layoutcontent = (RelativeLayout) findViewById(R.id.layoutcontent);
        layoutcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The full display width in pixels becomes the width each loaded bitmap is scaled to.
        int targetWidth = getWidthDevice();

        Log.d("phat", "targetWidth : " + targetWidth);
        zoomImage(targetWidth);
    }


    /**
     * Source priority is uri, then path, then url, so setUri or setPath must be called before the
     * dialog is shown for them to take effect.
     */
    private void zoomImage(final int targetWidth) {
        Transformation transformation = new Transformation() {

            @Override
            public Bitmap transform(Bitmap source) {
                // Height over width, so a 500 x 1000 source gives 2.0 and, with a target width of
                // 1080, a target height of 2160.
                double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                int targetHeight = (int) (targetWidth * aspectRatio);
                Log.d("phat", "wight : " + targetWidth + " ---  height : " + targetHeight + " ---- sour_h :" + source.getHeight() +
                        "---- sour_w : " + source.getWidth());
                // Passing false turns off bilinear filtering, so scaling samples the nearest
                // pixels.
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso requires a transformation that returns a new bitmap to recycle the input
                // itself.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }

                return result;
            }

            @Override
            public String key() {
                // Picasso folds this string into the request's cache key to tell transformed
                // results apart.
                return "transformation desiredWidth";
            }
        };
        // Each branch attaches the same transformation, shows ic_laucher on failure and hides the
        // progress bar from both callbacks, so the spinner goes away once the load ends either
        // way.
        if (uri != null) {
            Picasso.with(mActivity).load(uri)
                    .error(R.drawable.ic_laucher)
                    .transform(transformation)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        } else if (path != null) {
            Picasso.with(mActivity).load(new File(path))
                    .error(R.drawable.ic_laucher)
                    .transform(transformation)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        } else {
            Picasso.with(mActivity).load(url)
                    .error(R.drawable.ic_laucher)
                    .transform(transformation)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progress.setVisibility(View.GONE);
                        }
                    });
        }

    }


    /**
     * Reads widthPixels from the activity's resources, the current display width in pixels.
     */
    public int getWidthDevice() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        return metrics.widthPixels; // gets the device width
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }


}
