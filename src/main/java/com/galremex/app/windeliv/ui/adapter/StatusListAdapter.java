/*
 * Binds StatusData entries to item_status_list rows, showing each status's Vietnamese name. The
 * text colour depends on whether that status is selected, and the background alternates by row
 * position.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.StatusData;

import java.util.List;

public class StatusListAdapter extends ArrayAdapter<StatusData> {


    private Activity activity;
    private List<StatusData> list;


    public StatusListAdapter(Activity activity, int textViewResourceId, List<StatusData> lst) {
        super(activity, R.layout.item_order_list_home, R.id.txt_action, lst);
        this.activity = activity;
        this.list = lst;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled; every row is then bound to its own status,
        // so a reused convertView never keeps the name, colour or selection of another row.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_status_list, parent, false);
        }
        final StatusData item = list.get(position);

        // With no holder, the text view is looked up again on every bind, whether the row is new
        // or recycled.
        TextView txt_name_status = (TextView) convertView.findViewById(R.id.txt_name_status);
        // getNameVI is used whatever the device language.
        txt_name_status.setText(item.getNameVI());

        // A selected status gets the cl_menu_bar_bg text colour and any other gets cl_bg_filter.
        if (item.isSeleted()) {
            txt_name_status.setTextColor(activity.getResources().getColor(R.color.cl_menu_bar_bg));
        } else {
            txt_name_status.setTextColor(activity.getResources().getColor(R.color.cl_bg_filter));
        }
        // Even positions get cl_bg_status and odd ones white, so position 0 is tinted and position
        // 1 is white.
        if (position % 2 == 0) {
            txt_name_status.setBackgroundColor(activity.getResources().getColor(R.color.cl_bg_status));
        } else {
            txt_name_status.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }
        return convertView;
    }
}
