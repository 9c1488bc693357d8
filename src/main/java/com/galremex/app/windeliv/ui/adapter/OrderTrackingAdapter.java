/*
 * Shows tracking entries for an order, inflating a fresh item_tracking row on every call and
 * filling in the status name, description, time and person's full name.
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
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderTracking;

import java.util.List;

public class OrderTrackingAdapter extends ArrayAdapter<OrderTracking> {


    private Activity activity;
    private List<OrderTracking> list;

    private String token;

    private int userid;


    public OrderTrackingAdapter(Activity activity, int textViewResourceId, List<OrderTracking> lst) {
        super(activity, R.layout.item_order_list_home, R.id.txt_action, lst);
        this.activity = activity;
        this.list = lst;

        // Reads the user id and token from shared preferences once, when the adapter is built.
        userid = SharedPreferencesUtility.getUserId(activity);
        token = SharedPreferencesUtility.getToken(activity);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final OrderTracking item = list.get(position);

        // convertView is not reused, so each row starts from a clean layout, at the cost of one
        // inflate and four lookups per call.
        View vi = mInflater.inflate(R.layout.item_tracking, parent, false);
        TextView txt_status = (TextView) vi.findViewById(R.id.txt_status);
        TextView txt_description = (TextView) vi.findViewById(R.id.txt_description);
        TextView txt_time = (TextView) vi.findViewById(R.id.txt_time);
        TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);

        // The status text comes from getNameEN whatever the device language.
        txt_status.setText(item.getNameEN());
        txt_description.setText(item.getDescription());
        txt_time.setText(item.getAdd_time());
        // Java string concatenation turns a null first or last name into the text "null".
        txt_name.setText(item.getFirst_name()+" "+item.getLast_name());


        return vi;
    }

}
