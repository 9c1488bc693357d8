/*
 * Binds OrderItemData entries to home-screen order rows, reusing each inflated row through a
 * ViewHolder kept as the view's tag. Each getView call colours the row by position parity and
 * fills in the addresses, order code with phone, and formatted date. It shows badge images picked
 * by the device language, a status text chosen from the item's status code, and an avatar loaded
 * with Picasso. The arrow view also depends on the logged-in user's role, read from
 * BaseApplication.
 */
package com.galremex.app.windeliv.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * The super call receives item_order_list_home and txt_action, but getView below inflates and
 * binds rows itself. Those ids only matter where ArrayAdapter inflates a row on its own.
 */
public class OrderListHomeAdapter extends ArrayAdapter<OrderItemData> {
    private Activity activity;
    private List<OrderItemData> list;

    /**
     * Keeps the same list reference that is handed to the super class; getItem, getCount and
     * getView read this field directly.
     */
    public OrderListHomeAdapter(Activity activity, int textViewResourceId, List<OrderItemData> lst, int page, int account_type) {
        super(activity, R.layout.item_order_list_home, R.id.txt_action, lst);
        this.activity = activity;
        this.list = lst;
    }

    /**
     * Builds the same adapter as the longer constructor, for callers that only have the activity
     * and the list.
     */
    public OrderListHomeAdapter(Activity activity, List<OrderItemData> lst) {
        super(activity, R.layout.item_order_list_home, R.id.txt_action, lst);
        this.activity = activity;
        this.list = lst;
    }

    @Override
    public OrderItemData getItem(int i) {
        // Any index outside 0 to size minus one makes list.get throw IndexOutOfBoundsException.
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Caches one inflated row's child views so a recycled row skips every findViewById call. It is
     * stored with setTag when the row is created and read back with getTag on reuse.
     */
    static class ViewHolder {
        public ImageView img_avatar;
        public ImageView btn_close;
        public ImageView img_hangdevo;
        public LinearLayout layout_item_orderlist;
        public ImageView img_thoigiangiaohang;
        public TextView txt_from;
        public TextView txt_to;
        public TextView txt_madonhang;
        public TextView tv_tinhtrang;
        public TextView txtthoigian;
        public LinearLayout layout;
        public int position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        if (convertView == null) {
            // Passing the parent with attach set to false lets the row take layout params from the
            // parent without being added to it; the ListView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_list_home, parent, false);
            holder = new ViewHolder();
            holder.img_avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            // btn_close refers to the view with id ic_arrow_right; its visibility is set on every
            // bind further down.
            holder.btn_close = (ImageView) convertView.findViewById(R.id.ic_arrow_right);
            holder.img_hangdevo = (ImageView) convertView.findViewById(R.id.img_hangdevo);
            holder.img_thoigiangiaohang = (ImageView) convertView
                    .findViewById(R.id.imgthoigiangiao);
            holder.txt_from = (TextView) convertView
                    .findViewById(R.id.txt_from);
            holder.txt_to = (TextView) convertView.findViewById(R.id.txt_to);
            holder.txt_madonhang = (TextView) convertView
                    .findViewById(R.id.txtmadonhang);
            holder.txtthoigian = (TextView) convertView
                    .findViewById(R.id.txtthoigian);
            holder.tv_tinhtrang = (TextView) convertView
                    .findViewById(R.id.tv_tinhtrang);
            holder.layout_item_orderlist = (LinearLayout) convertView.findViewById(R.id.backgroud_item_orderlist);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout_center);

            holder.position = position;


            // Only freshly inflated rows get a holder tag, so the cast in the else branch depends
            // on every convertView having come from this method.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // With an empty list the view is returned as it was inflated or recycled, with no data
        // bound.
        if (list.size() > 0) {
            final OrderItemData item = list.get(position);

            // Odd positions get item_green_light and even ones white, so position 0 is white, 1
            // green and 2 white. Both branches set a colour, so a recycled row never keeps its old
            // background.
            if (position % 2 != 0) {
                holder.layout_item_orderlist.setBackgroundResource(R.color.item_green_light);

            } else {
                holder.layout_item_orderlist.setBackgroundResource(R.color.white);


            }

            // Each address passes through CustomText.CustomText1 and then Html.fromHtml, so the
            // returned string is read as HTML markup.
            holder.txt_from.setText(Html.fromHtml(CustomText.CustomText1(item.getFrom_address())));
            holder.txt_to.setText(Html.fromHtml(CustomText.CustomText1(item.getTo_address())));
            // The order code and the separator are inside the strong tag and the phone is not, so
            // code A1 with phone 123 renders a bold "A1 - " followed by a plain "123".
            holder.txt_madonhang.setText(Html.fromHtml("<strong>"
                    + item.getOrder_code() + " - " + "</strong>" + item.getFrom_phone()));
            holder.txtthoigian.setText(CustomText.CustomDateTime(item
                    .getAdd_date()));

            // A deliv_time of 1 shows the badge. Only the languages "en" and "vi" pick a drawable;
            // for any other language the background is not set here, so the view keeps whatever it
            // already shows.
            if (item.getDeliv_time() == 1) {
                if(Locale.getDefault().getLanguage().equals("en")){
                    holder.img_thoigiangiaohang.setBackgroundResource(R.drawable.ic_3gio_en);
                }else if(Locale.getDefault().getLanguage().equals("vi")){
                    holder.img_thoigiangiaohang.setBackgroundResource(R.drawable.ic_3gio);
                }

                holder.img_thoigiangiaohang.setVisibility(View.VISIBLE);
            } else {
                holder.img_thoigiangiaohang.setVisibility(View.GONE);
            }

            // The arrow appears only when the current user's role_id equals NVS.WINDER and the
            // item's status equals NVS.CHO_LAY_HANG. INVISIBLE keeps its space, so the row layout
            // does not shift between the two cases.
            if(BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.WINDER) && item.getStatus() == NVS.CHO_LAY_HANG){
                holder.btn_close.setVisibility(View.VISIBLE);
            }else{
                holder.btn_close.setVisibility(View.INVISIBLE);
            }

            // A handle_with_care value of 1 shows the img_hangdevo badge, using the same language
            // choice as the deliv_time badge above.
            if (item.getHandle_with_care() == 1) {
                if(Locale.getDefault().getLanguage().equals("en")){
                    holder.img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_en);
                }else if(Locale.getDefault().getLanguage().equals("vi")){
                    holder.img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo);
                }
                holder.img_hangdevo.setVisibility(View.VISIBLE);
                // Java requires case labels to be distinct compile-time constants, so the NVS
                // values used here are int constants differing from the literals 0, 4, 5, 6, 7 and
                // 11. An unmatched status falls to default and leaves the text the view already
                // held.
                switch (item.getStatus()) {
                    case NVS.CHO_LAY_HANG:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.waitorder));
                        break;
                    case 7:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.waitwinder));
                        break;
                    case 0:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.one_click));
                        break;
                    case NVS.CHO_BAO_GIA:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.watibid));
                        break;
                    case NVS.CHO_1_CLICK:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.wating1click));
                        break;
                    case NVS.DANG_CHUYEN:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.going));
                        break;
                    case 6:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.paid));
                        break;
                    case NVS.HOAN_TAT:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.dhdone));
                        break;
                    case 4:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.dhreturn));
                        break;
                    case 5:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.hub));
                        break;
                    case 11:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.dhsos));
                        break;
                    default:
                        break;
                }
                // tv_tinhtrang is made visible only in this handle_with_care branch.
                holder.tv_tinhtrang.setVisibility(View.VISIBLE);
            } else {
                // The status text below is chosen by the same mapping as above, but tv_tinhtrang's
                // visibility is not changed in this branch.
                holder.img_hangdevo.setVisibility(View.GONE);
                switch (item.getStatus()) {
                    case NVS.CHO_LAY_HANG:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.waitorder));
                        break;
                    case 7:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.waitwinder));
                        break;
                    case 0:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.one_click));
                        break;
                    case NVS.CHO_BAO_GIA:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.watibid));
                        break;
                    case NVS.CHO_1_CLICK:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.wating1click));
                        break;
                    case NVS.DANG_CHUYEN:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.going));
                        break;
                    case 6:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.paid));
                        break;
                    case NVS.HOAN_TAT:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.dhdone));
                        break;
                    case 4:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.dhreturn));
                        break;
                    case 5:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.hub));
                        break;
                    case 11:
                        holder.tv_tinhtrang.setText(activity.getString(R.string.dhsos));
                        break;
                    default:
                        break;
                }
            }


            // A null or empty avatar cancels the row's pending load and falls back to the
            // placeholder drawable, so a recycled row never keeps another order's picture.
            if (item.getAvatar() != null && !item.getAvatar().equals("")) {

                // fit waits until the ImageView has a measured size and loads the image at that
                // size, and centerCrop fills the view by cropping the excess. The placeholder
                // shows until the image arrives.
                Picasso.with(activity)
                        .load(item.getAvatar())
                        .fit()
                        .centerCrop()

                        .placeholder(R.drawable.ic_ava_null)
                        .into(holder.img_avatar);

            } else {
                Picasso.with(activity).cancelRequest(holder.img_avatar);
                holder.img_avatar.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_ava_null));
            }

        }
        // The same view is returned whether or not binding happened, so the ListView can keep
        // recycling it.
        return convertView;
    }
}
