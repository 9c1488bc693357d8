/*
 * Backs a three-column image grid. Each cell is sized to about a third of the screen width and
 * filled by Picasso from the url of the ImageData at its position. Rows are recycled by reusing
 * convertView, and item ids are simply positions.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ImageData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGridAlbumAdapter extends BaseAdapter {
    Context mContext;
    private List<ImageData> paths;
    private Activity activity;

    public ImageGridAlbumAdapter(Activity activity, List<ImageData> paths) {
        this.activity = activity;
        this.paths = paths;
        // The application context is used only for the inflater; Picasso and the window manager go
        // through the activity.
        mContext= activity.getApplicationContext();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflated with a null parent, so the layout root's parameters are not applied; the
        // image's size is set by hand below.
        if (v == null)
            v = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_gridview, null);

        ImageView image = (ImageView) v.findViewById(R.id.img_gridview);
        ProgressBar bar = (ProgressBar) v.findViewById(R.id.progress);

        ImageData path = paths.get(position);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) image
                .getLayoutParams();
        // Screen width minus 13.5 pixels, divided by three and truncated: on a 1080 pixel screen
        // each side is (1080 - 13.5) / 3 = 355.5, so 355.
        param.width = (int)((getWidth() - 7.5 - 6)/3);
        param.height = (int)((getWidth() - 7.5 - 6)/3);
        image.setLayoutParams(param);



        // If building the request throws, the cell shows ic_laucher; load results are only logged,
        // and a failed load shows the same drawable.
        try {
            Picasso.with(activity).load(path.getUrl())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_laucher)
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            Log.d("phat","success image : " + position);
                        }

                        @Override
                        public void onError() {
                            Log.d("phat","error image : " + position);
                        }
                    });
        } catch (Exception e) {
            image.setImageResource(R.drawable.ic_laucher);
        }



        return v;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public ImageData getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Reads the default display's metrics through the activity's window manager, and is called
     * twice for each cell.
     */
    public int getWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }
}
