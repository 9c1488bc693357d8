/*
 * Fills a list view with group cards showing the name, member count, like count, description and a
 * cover image loaded by Picasso. It reads each position from its own GroupData list and recycles
 * rows through a view holder kept in each row's tag.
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
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<UserData> {

    private List<GroupData> listData;
    private Context context;

    /**
     * Passes resource 0 and no objects to ArrayAdapter, so the internal list stays empty and
     * getCount is overridden to report the size of listData instead.
     */
    public GroupListAdapter(Context context, List<GroupData> objects) {
        super(context, 0);
        this.context = context;
        listData = objects;
    }

    class ViewHolderItemt {
        ImageView img_backGroud;

        TextView txtName;
        TextView txtThanhvien;
        TextView txtYeuThich;
        TextView txtmota;
    }


    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View newView = convertView;
        ViewHolderItemt viewHolderItemt = null;

        // Only a fresh row is inflated and given a holder; a recycled row returns the holder
        // stored in its tag.
        if (null == convertView) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            newView = vi.inflate(R.layout.item_listwindgroup, parent, false);

            viewHolderItemt = new ViewHolderItemt();
            viewHolderItemt.img_backGroud = (ImageView) newView.findViewById(R.id.img_backGroud);

            viewHolderItemt.txtName = (TextView) newView.findViewById(R.id.txtName);
            viewHolderItemt.txtThanhvien = (TextView) newView.findViewById(R.id.txtThanhvien);
            viewHolderItemt.txtYeuThich = (TextView) newView.findViewById(R.id.txtLike);
            viewHolderItemt.txtmota = (TextView) newView.findViewById(R.id.txtmota);

            newView.setTag(viewHolderItemt);
        } else {
            viewHolderItemt = (ViewHolderItemt) newView.getTag();
        }

        // Reads from listData by position, so the list must not shrink between getCount and this
        // call.
        GroupData groupData = listData.get(position);

        if (groupData != null) {
            viewHolderItemt.txtName.setText(groupData.getName());
            // Concatenating with an empty string hands setText text rather than a number.
            viewHolderItemt.txtThanhvien.setText("" + CustomText.CustomNumber(groupData.getTotalMember()));
            viewHolderItemt.txtYeuThich.setText("" + groupData.getTotalLike());
            viewHolderItemt.txtmota.setText( groupData.getDescription());
            // A failure while building the request leaves ic_ava_null in the image, the same
            // drawable used as the loading placeholder.
            try {
                Picasso.with(context).load(groupData.getAvarta())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_ava_null)
                        .into(viewHolderItemt.img_backGroud);
            } catch (Exception e) {
                viewHolderItemt.img_backGroud.setImageResource(R.drawable.ic_ava_null);
            }

        }
        return newView;
    }
}
