/*
 * Shows a list of WinderData records as rows of an AdapterView, one inflated item_listwind row per
 * record. The adapter is typed on UserData, but it keeps its own WinderData list and gives the
 * ArrayAdapter base no items, so getCount and getView read only that list. addData swaps the list
 * in, and rows reuse their child views through a holder stored as the view's tag.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WinderListAdapter extends ArrayAdapter<UserData> {

    private Context context;
    /**
     * This list is the only row source, because the base ArrayAdapter's own item list stays empty.
     */
    private List<WinderData> listData;

    public WinderListAdapter(Context context, List<WinderData> listData) {
        // Resource 0 is never used, because getView inflates its own layout.
        super(context, 0);
        this.context = context;
        this.listData = listData;
    }

    // update lai data
    public void addData(List<WinderData> listData) {
        // The old list is cleared before being replaced, so a caller still holding it ends up with
        // an empty list; the same list passed back is kept as it is.
        if (this.listData != null && this.listData != listData)
            this.listData.clear();
        // Only the reference is swapped; redrawing the rows is left to the caller.
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // This is overridden because the base count would be 0; for example, a list of 3 winders
        // gives 3 rows.
        return listData.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderItemt viewHolder;
        // With no recycled row, the layout is inflated and its children are looked up once, then
        // kept in a tagged holder; recycled rows skip the findViewById calls.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_listwind, parent, false);
            viewHolder = new ViewHolderItemt();
            viewHolder.img_backGroud = (ImageView) convertView.findViewById(R.id.img_backGroud);
            viewHolder.img_heal = (ImageView) convertView.findViewById(R.id.img_heal);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txthangdagiao = (TextView) convertView.findViewById(R.id.txtHangdagiao);
            viewHolder.txtphonenumber = (TextView) convertView.findViewById(R.id.txtphonewind);
            viewHolder.txtmota = (TextView) convertView.findViewById(R.id.txtmota);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItemt) convertView.getTag();
        }
        WinderData data = listData.get(position);
        // A null entry leaves a recycled row showing the previous record's contents.
        if (data != null) {
            viewHolder.txtName.setText(data.getFirst_name() + " " + data.getLast_name());
            Log.d("winder", data.getFirst_name() + " " + data.getLast_name());
            // The distance arrives as a string that must parse as a decimal int, so "1500" gives
            // 1500 before formatting, while a non-numeric string throws NumberFormatException out
            // of getView.
            viewHolder.txthangdagiao.setText(CustomText.CustomNumber(Integer.parseInt(data.getDistance_accumulation())));
            viewHolder.txtphonenumber.setText(data.getPhone());
            viewHolder.ratingBar.setRating(data.getrating_sum());
            viewHolder.txtmota.setText(data.getLast_feed());
            // Levels 0 and 1 share the first icon, and any other value sets nothing, so a recycled
            // row keeps its earlier icon.
            switch (data.getMana_meter()) {
                case 0:
                case 1:
                    viewHolder.img_heal.setBackgroundResource(R.drawable.ic_heal_1);
                    break;
                case 2:
                    viewHolder.img_heal.setBackgroundResource(R.drawable.ic_heal_2);
                    break;
                case 3:
                    viewHolder.img_heal.setBackgroundResource(R.drawable.ic_heal_3);
                    break;
                case 4:
                    viewHolder.img_heal.setBackgroundResource(R.drawable.ic_heal_4);
                    break;
                case 5:
                    viewHolder.img_heal.setBackgroundResource(R.drawable.ic_heal_5);
                    break;
            }
            // Picasso loads the avatar asynchronously, fitted and center-cropped, and shows
            // ic_ava_null meanwhile; the catch covers only errors thrown while the request is set
            // up.
            try {
                Picasso.with(context).load(data.getAvatar())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_ava_null)
                        .into(viewHolder.img_backGroud);
            } catch (Exception ex) {
                viewHolder.img_backGroud.setBackgroundResource(R.drawable.ic_ava_null);
            }
        }
        return convertView;
    }

    static class ViewHolderItemt {
        public ImageView img_backGroud;
        public ImageView img_heal;
        public TextView txtName;
        public TextView txthangdagiao;
        public TextView txtphonenumber;
        public TextView txtmota;
        public RatingBar ratingBar;
        public LinearLayout layout_content;
    }
}
