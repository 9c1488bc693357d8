/*
 * Binds ItemAuction rows to one recycled item_auction layout that holds both a header block and a
 * bid block, showing one and hiding the other per row. A header row reads its OrderItemData for
 * the distance and for the addresses, which pass through CustomText.CustomText1 and are rendered
 * as HTML. A bid row fills in the name, rating, formatted price and avatar, and sets a fresh click
 * listener on its button. The button opens a yes/no dialog through choose. Only the positive
 * answer posts RequestAuctionChoose, carrying the stored user id and token, the bid's id and
 * bidder id, and the current GPSTracker position.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestAuctionChoose;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemAuction;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Bids of one order. The row with is_header 1 shows the order (from, to, distance); every other
 * row shows a bid (winder's avatar, name, rating and price) with a button that, once confirmed, posts
 * RequestAuctionChoose for that bid. The context must be a MainActivity.
 */
public class ListAuctionAdapter extends ArrayAdapter<ItemAuction> {

    /**
     * Cast from the constructor's context; getBus and the dialog both need the activity.
     */
    private MainActivity activity;

    public ListAuctionAdapter(Context context, List<ItemAuction> list) {
        super(context, R.layout.item_auction, list);
        // A context that is not a MainActivity throws ClassCastException here.
        this.activity = (MainActivity) context;
    }

    static class ViewHolder {
        LinearLayout layout_header;
        LinearLayout layout_item;
        TextView txt_from;
        TextView txt_to;
        TextView tv_khoangcach;
        ImageView img_avatar;
        TextView txt_name;
        RatingBar ratingBar;
        TextView txt_price;
        Button btn_chon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_auction, parent, false);
            holder = new ViewHolder();
            holder.layout_header = (LinearLayout) convertView.findViewById(R.id.layout_header);
            holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.txt_from = (TextView) convertView.findViewById(R.id.txt_from);
            holder.txt_to = (TextView) convertView.findViewById(R.id.txt_to);
            holder.tv_khoangcach = (TextView) convertView.findViewById(R.id.tv_khoangcach);
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
            holder.btn_chon = (Button) convertView.findViewById(R.id.btn_chon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener and the dialog keep the item bound in this call.
        final ItemAuction item = getItem(position);
        // Only the value 1 marks a header; any other value is bound as a bid.
        boolean header = item.is_header == 1;
        holder.layout_header.setVisibility(header ? View.VISIBLE : View.GONE);
        holder.layout_item.setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            OrderItemData order = item.orderItemData;
            holder.txt_from.setText(Html.fromHtml(CustomText.CustomText1(order.getFrom_address())));
            holder.txt_to.setText(Html.fromHtml(CustomText.CustomText1(order.getTo_address())));
            // The distance is shown as getDistance returns it, followed by " km", with no rounding
            // here.
            holder.tv_khoangcach.setText(order.getDistance() + " km");
        } else {
            // Full name as first name, one space, then last name.
            holder.txt_name.setText(item.first_name + " " + item.last_name);
            holder.ratingBar.setRating(item.rating_sum);
            holder.txt_price.setText(CustomText.CustomMoney(item.price));
            if (item.avatar != null && !item.avatar.equals("")) {
                Picasso.with(activity)
                        .load(item.avatar)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_ava_null)
                        .into(holder.img_avatar);
            } else {
                holder.img_avatar.setImageResource(R.drawable.ic_ava_null);
            }
            // The listener is replaced on every bind, so a recycled button acts on the bid it now
            // shows.
            holder.btn_chon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(item);
                }
            });
        }
        return convertView;
    }

    private void choose(final ItemAuction item) {
        // Nothing is posted until the user confirms; the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.thongbao))
                .setMessage(activity.getString(R.string.choose_winder_auction))
                .setPositiveButton(activity.getString(R.string.co), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The location is read when the user confirms, not when the row was bound.
                        activity.getBus().post(new RequestAuctionChoose(SharedPreferencesUtility.getUserId(activity),
                                SharedPreferencesUtility.getToken(activity), item.id, item.user_id,
                                GPSTracker.getInstance().getLatitude(), GPSTracker.getInstance().getLongitude()));
                    }
                })
                .setNegativeButton(activity.getString(R.string.khong), null)
                .show();
    }
}
