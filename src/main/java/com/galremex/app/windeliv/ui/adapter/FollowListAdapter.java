/*
 * Feeds a list view with tracking entries. Each row shows the user's name, a formatted creation
 * time, an avatar loaded by Picasso and an icon picked from the entry's numeric status. The
 * adapter keeps its own list reference and overrides getCount and getItem to read from it. getView
 * inflates each row once and reuses it through a view holder stored in the row's tag.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.dataConnect.Connection.Global.TrackingData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FollowListAdapter extends ArrayAdapter<TrackingData> {

    private int res;
    /**
     * Kept by reference, not copied, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<TrackingData> listData;
    private Context context;

    public FollowListAdapter(Context context, int resource, List<TrackingData> objects) {
        // Only context and resource reach ArrayAdapter, so its internal list stays empty; the
        // getCount and getItem overrides below are what expose listData.
        super(context, resource);
        this.context = context;
        res = resource;
        listData = objects;
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolderItemt {
        ImageView img_ava;
        ImageView img_tinhtrang;

        TextView txtName;
        TextView txtTime;
    }


    @Override
    public TrackingData getItem(int position) {
        return listData.get(position);
    }


    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View newView = convertView;
        ViewHolderItemt viewHolderItemt = null;

        // A null convertView means there is no row to recycle, so a fresh row is inflated and
        // given a holder; otherwise the holder saved in the tag is reused.
        if (null == convertView) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = vi.inflate(R.layout.item_list_theodoi, parent, false);

            viewHolderItemt = new ViewHolderItemt();
            viewHolderItemt.img_ava = (ImageView) newView.findViewById(R.id.img_avatar);
            viewHolderItemt.img_tinhtrang = (ImageView) newView.findViewById(R.id.img_tinhtrang);

            viewHolderItemt.txtName = (TextView) newView.findViewById(R.id.txt_name);
            viewHolderItemt.txtTime = (TextView) newView.findViewById(R.id.txt_time);


            newView.setTag(viewHolderItemt);
        } else {
            viewHolderItemt = (ViewHolderItemt) newView.getTag();
        }

        TrackingData data = listData.get(position);
        // A null entry sets nothing, so a recycled row keeps showing what it last displayed.
        if (data != null) {
            viewHolderItemt.txtName.setText(data.getUser_name());
            viewHolderItemt.txtTime.setText(CustomText.CustomDateTime(data.getCreated_at()));
            // If building the Picasso request throws, the avatar falls back to ic_laucher; on a
            // normal load the same drawable serves as the placeholder.
            try {
                Picasso.with(context).load(data.getUser_avatar())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_laucher)
                        .into(viewHolderItemt.img_ava);
            } catch (Exception e) {
                viewHolderItemt.img_ava.setImageResource(R.drawable.ic_laucher);
            }

            // getStatus must hold a decimal integer, or parseInt throws NumberFormatException out
            // of getView.
            int sta = Integer.parseInt(data.getStatus());
            // Mixes the literal codes 0, 4, 5, 6, 7 and 11 with NVS constants; a status with no
            // case sets no background, so the row keeps its previous icon.
            switch (sta) {
                case 0 :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_1click);
                    break;

                case NVS.CHO_1_CLICK :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_cho_1click);
                    break;

                case NVS.DANG_CHUYEN :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_dangchuyen);
                    break;

                case NVS.HOAN_TAT :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_hoantat);
                    break;

                case 4 :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_tralai);
                    break;

                case 5 :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_guitaihub);
                    break;

                case 6 :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_dathanhtoan);
                    break;


                case 7 :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_chowindernhan);
                    break;
                case NVS.CHO_LAY_HANG :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_cholayhang);
                    break;

                case NVS.CHO_BAO_GIA :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_chobaogia);
                    break;

                case 11 :
                    viewHolderItemt.img_tinhtrang.setBackgroundResource(R.drawable.ic_sos);
                    break;
            }

        }

        return newView;
    }
}
