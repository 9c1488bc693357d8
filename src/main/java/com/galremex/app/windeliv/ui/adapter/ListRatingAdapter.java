/*
 * Binds each RatingData to a recycled item_rating view through a ViewHolder that caches its five
 * child views. Every field is set on every bind, including an empty time text and the placeholder
 * avatar. A reused row therefore shows nothing left over from the rating it displayed before.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.RatingData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Ratings a user received: who rated (avatar and name), the stars, the text and the time.
 */
public class ListRatingAdapter extends ArrayAdapter<RatingData> {

    private Context context;

    public ListRatingAdapter(Context context, List<RatingData> list) {
        super(context, R.layout.item_rating, list);
        // Used to inflate rows and as the context for Picasso.
        this.context = context;
    }

    static class ViewHolder {
        ImageView img_avatar;
        TextView txt_name;
        RatingBar ratingBar;
        TextView txt_feedback;
        TextView txt_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rating, parent, false);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            holder.txt_feedback = (TextView) convertView.findViewById(R.id.txt_feedback);
            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RatingData item = getItem(position);
        // First name and last name joined by one space.
        holder.txt_name.setText(item.getFirst_name() + " " + item.getLast_name());
        // getRate is passed straight to the bar, which shows it against its own number of stars
        // and step.
        holder.ratingBar.setRating(item.getRate());
        holder.txt_feedback.setText(item.getFeedback());
        // The time is shown only when it has the "yyyy-MM-dd HH:mm..." form CustomDateTime reads.
        String time = item.getAdd_time();
        // A null time, or one without a space, gives empty text, so a recycled row never keeps the
        // previous time.
        holder.txt_time.setText(time != null && time.contains(" ") ? CustomText.CustomDateTime(time) : "");
        // A null or empty avatar shows the placeholder without starting a Picasso request.
        if (item.getAvatar() != null && !item.getAvatar().equals("")) {
            Picasso.with(context)
                    .load(item.getAvatar())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_ava_null)
                    .into(holder.img_avatar);
        } else {
            holder.img_avatar.setImageResource(R.drawable.ic_ava_null);
        }
        return convertView;
    }
}
