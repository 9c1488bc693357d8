/*
 * Shows OrderItemData entries as notification rows with title, message text, formatted
 * notification time and an avatar. Rows are recycled through a ViewHolder kept as the view's tag,
 * and the avatar is loaded with Picasso when a non-empty URL is present.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ThongBaoAdapter extends BaseAdapter{
    private Context context;
    private List<OrderItemData> list;

    public ThongBaoAdapter(Context context, List<OrderItemData> lst) {
        this.list = lst;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderItemData getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    static class ViewHolder {
        ImageView img_avatar;
        TextView txtthoigian;
        TextView tv_title;
        TextView tv_messages;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parrent) {

        ViewHolder holder;

        if (converView == null) {
            // Passing the parent with attach set to false applies its layout params without adding
            // the row; the ListView adds it.
            converView = LayoutInflater.from(context).inflate(R.layout.item_thongbao, parrent, false);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) converView.findViewById(R.id.img_avatar);
            holder.tv_title = (TextView) converView.findViewById(R.id.tv_title);
            holder.tv_messages = (TextView) converView.findViewById(R.id.tv_messages);
            holder.txtthoigian = (TextView) converView.findViewById(R.id.txtthoigian);
            // The avatar is measured once, when the row is first inflated, and its measured width
            // and height are written back into its layout params. This fixes its size for every
            // later bind of this row, including Picasso's fit.
            holder.img_avatar.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The cast requires the avatar's layout params to be LinearLayout.LayoutParams, that
            // is, a LinearLayout parent; any other type makes it throw ClassCastException.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.img_avatar.getLayoutParams();
            params1.height = holder.img_avatar.getMeasuredHeight();
            params1.width = holder.img_avatar.getMeasuredWidth();
            holder.img_avatar.setLayoutParams(params1);
            converView.setTag(holder);

        } else {
            holder = (ViewHolder) converView.getTag();
        }

        // With an empty list the row is returned without any data bound.
        if (list.size() > 0) {

            final OrderItemData item = list.get(position);
            holder.tv_title.setText(item.getTitle());
            holder.tv_messages.setText(item.getMessages());
            // The notification time goes through CustomText.CustomDateTime, the same formatter the
            // order list uses for add dates.
            holder.txtthoigian.setText(CustomText.CustomDateTime(item.getNotifcaition_time()));

            // A null or empty avatar URL skips Picasso and shows the ic_ava_null drawable
            // directly. Any other value is loaded at the row's size, cropped to fill it.
            if (item.getAvatar() != null && !item.getAvatar().equals("")) {
                Picasso.with(context)
                        .load(item.getAvatar())
                        .fit()
                        .centerCrop()

                        .placeholder(R.drawable.ic_ava_null)
                        .into(holder.img_avatar);

            } else {
                holder.img_avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ava_null));
            }
        }

        return converView;

    }
}
