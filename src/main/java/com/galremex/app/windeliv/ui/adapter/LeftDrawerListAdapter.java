/*
 * Binds ItemMenuLef rows to one recycled layout that holds both a header block and an item block;
 * getView shows one and hides the other, so any recycled view can serve any row. A Switch is added
 * in code to the item block when a view is first inflated. bindAvailable shows that switch only on
 * the marked row and seeds it from the application's UserData. On a toggle it updates UserData,
 * BaseApplication.available and shared preferences, then posts RequestUpdateAvailable on the
 * activity's bus with the stored user id and token.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestUpdateAvailable;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.ItemMenuLef;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Left drawer rows: the header (avatar and name, or the login text for a guest) and the menu
 * items (icon, or the selected icon, and title). The row marked with isNotifi 1 ("sẵn sàng chạy")
 * also gets a switch that sends the user's available flag to the server.
 */
public class LeftDrawerListAdapter extends ArrayAdapter<ItemMenuLef> {

    /**
     * Needed as a MainActivity rather than a plain Context for getBus when the switch posts.
     */
    private MainActivity activity;
    /**
     * The layout inflated for every row; it must contain each id the holder looks up, with
     * layout_item as a LinearLayout.
     */
    private int resource;

    public LeftDrawerListAdapter(MainActivity activity, int resource, List<ItemMenuLef> list) {
        super(activity, resource, list);
        this.activity = activity;
        this.resource = resource;
    }

    static class ViewHolder {
        LinearLayout layout_header;
        LinearLayout layout_item;
        RoundedImageView img_avatar;
        TextView txt_name;
        ImageView img_icon;
        TextView txt_title;
        Switch sw_available;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.layout_header = (LinearLayout) convertView.findViewById(R.id.layout_header);
            holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.img_avatar = (RoundedImageView) convertView.findViewById(R.id.img_avatar);
            // Set once at inflation; the setting stays with the reused view.
            holder.img_avatar.setOval(true);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            // The layout has no switch; it is added at the end of the item row, taking the free
            // width so that it sits at the right edge.
            holder.sw_available = new Switch(activity);
            holder.layout_item.addView(holder.sw_available,
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            convertView.setTag(holder);
        } else {
            // A reused view carries the holder set above, with its switch already added, so no
            // second switch is inserted.
            holder = (ViewHolder) convertView.getTag();
        }

        ItemMenuLef item = getItem(position);
        // Both blocks are set on every bind, because a recycled view may last have shown the other
        // kind of row.
        holder.layout_header.setVisibility(item.isHeader() ? View.VISIBLE : View.GONE);
        holder.layout_item.setVisibility(item.isHeader() ? View.GONE : View.VISIBLE);
        if (item.isHeader()) {
            holder.txt_name.setText(item.getTitle());
            // A null or empty avatar takes the placeholder directly instead of starting a load.
            if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                Picasso.with(activity)
                        .load(item.getAvatar())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_ava_null)
                        .into(holder.img_avatar);
            } else {
                holder.img_avatar.setImageResource(R.drawable.ic_ava_null);
            }
        } else {
            // selected picks both the icon variant and the title colour below.
            holder.img_icon.setImageResource(item.selected ? item.getIconSelected() : item.getIcon());
            holder.txt_title.setText(item.getTitle());
            holder.txt_title.setTextColor(item.selected ? activity.getResources().getColor(R.color.main_color) : Color.BLACK);
            bindAvailable(holder.sw_available, item.getIsNotifi() == 1);
        }
        return convertView;
    }

    private void bindAvailable(Switch sw, boolean shown) {
        // The listener is cleared before setChecked, so restoring a recycled switch's state cannot
        // fire the previous row's listener and post an update.
        sw.setOnCheckedChangeListener(null);
        sw.setVisibility(shown ? View.VISIBLE : View.GONE);
        final UserData userData = BaseApplication.getInstance().getUserData();
        // Without UserData the switch may still be shown, but it gets no listener and its checked
        // state is left as it was.
        if (!shown || userData == null) {
            return;
        }
        sw.setChecked(userData.getAvailable() == 1);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The stores and the request use 1 for available and 0 for not available.
                int available = checked ? 1 : 0;
                // Kept locally as well, since the drawer's adapter is rebuilt on every selection.
                userData.setAvailable(available);
                BaseApplication.available = available;
                SharedPreferencesUtility.saveAvailable(activity, available);
                // The request carries the saved user id and token together with the new flag.
                activity.getBus().post(new RequestUpdateAvailable(SharedPreferencesUtility.getUserId(activity),
                        SharedPreferencesUtility.getToken(activity), available));
            }
        });
    }
}
