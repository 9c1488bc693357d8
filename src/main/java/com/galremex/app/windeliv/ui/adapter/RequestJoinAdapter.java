/*
 * Lists requests to join a group, each with avatar, name, rating, and buttons to accept or refuse.
 * Either button posts two events on the MainActivity's bus: first a RequestNotificationV31
 * carrying a message that names the group, then the matching approve or reject request for that
 * entry's id. It then removes the entry, refreshes the list and calls removeFragment on the
 * activity. The userid and token given to the constructor go into every event posted.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestAskApproveGroup;
import com.galremex.app.windeliv.Events.RequestAskRejectGroup;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.ResponeListRequestGroup;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RequestJoinAdapter extends BaseAdapter {

    private MainActivity context;
    private List<ResponeListRequestGroup.ListRequest> list;

    private int userid;
    private String token;

    private String nameGroup;

    public RequestJoinAdapter(Context context, List<ResponeListRequestGroup.ListRequest> list, int userid, String token, String name) {

        // The cast throws ClassCastException unless the given context is a MainActivity; the bus
        // and removeFragment calls below need that type.
        this.context = (MainActivity) context;
        this.list = list;
        this.userid = userid;
        this.token = token;
        this.nameGroup = name;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Inflating with a null parent means the root's layout_ attributes get no parent
            // LayoutParams to apply to.
            view = mInflater.inflate(R.layout.item_list_yeucauthamgia, null);
            holder = new ViewHolder();
            holder.ava = (ImageView) view.findViewById(R.id.img_avatar);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.rate = (RatingBar) view.findViewById(R.id.ratingBar);
            holder.chapnhan = (Button) view.findViewById(R.id.chapnhan);
            holder.yeucauhuy = (Button) view.findViewById(R.id.huyyeucau);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ResponeListRequestGroup.ListRequest data = list.get(i);

        holder.name.setText(data.first_name + " " + data.last_name);
        holder.rate.setRating(data.rating_sum);
        // If an exception is thrown while the Picasso request is built or started, the avatar
        // falls back to the placeholder image.
        try {
            Picasso.with(context)
                    .load(data.avatar)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_ava_null)
                    .into(holder.ava);
        } catch (Exception e) {
            holder.ava.setImageResource(R.drawable.ic_ava_null);

        }

        // Listeners are set again on every bind, so a recycled row's buttons act on the request
        // now shown. The handler captures the final data reference from this call.
        holder.chapnhan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The message is the nhom string, a space, the group name, a space, then the
                // accept text; a group named A gives the nhom text, then " A ", then the
                // chapnhanyeucau text.
                String message = context.getResources().getString(R.string.nhom) + " " + nameGroup
                        + " " + context.getResources().getString(R.string.chapnhanyeucau);

                // 8: join request approved notification
                context.getBus().post(new RequestNotificationV31(userid, token, -1, data.id, message, NVS.NOTIFICATION_APPROVE));

                // The approval request is posted after the notification event on the same bus,
                // keeping that order for subscribers.
                context.getBus().post(new RequestAskApproveGroup(userid, token,data.id));

                // remove drops the first element equal to data. notifyDataSetChanged makes the
                // list redraw without it before the activity removes its fragment.
                list.remove(data);
                notifyDataSetChanged();
                context.removeFragment();
            }
        });
        holder.yeucauhuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Built like the accept message, but ending with the tuchoiyeucau text.
                String message = context.getResources().getString(R.string.nhom) + " " + nameGroup
                        + " " + context.getResources().getString(R.string.tuchoiyeucau);
                // 9: join request rejected notification
                context.getBus().post(new RequestNotificationV31(userid, token, -1, data.id, message, NVS.NOTIFICATION_REJECT));

                // As with accepting, the reject request follows the notification, then the entry
                // is removed and the fragment is closed.
                context.getBus().post(new RequestAskRejectGroup(userid, token, data.id));
                list.remove(data);
                notifyDataSetChanged();
                context.removeFragment();
            }
        });


        return view;
    }

    class ViewHolder {
        public ImageView ava;
        public TextView name;
        public Button yeucauhuy;
        public Button chapnhan;
        public RatingBar rate;
    }
}
