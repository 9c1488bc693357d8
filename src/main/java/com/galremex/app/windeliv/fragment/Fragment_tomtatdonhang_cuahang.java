/*
 * Shows a read-only summary of one order, taken from the serialized "data" fragment argument.
 * onCreateView wires the views and calls setData, which fills every label, phone link and image
 * from one OrderItemData. A pull-to-refresh posts a RequestOrderInfoGet on the activity's Otto
 * bus, and the matching ResponeOderInfoGet, delivered to onRefreshOrderDetails, replaces the
 * stored order and calls setData again. The fragment is on the bus only between onResume and
 * onPause, so replies posted outside that window never reach it. Buttons open a map activity with
 * the whole order or a tracking fragment with its id.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestOrderInfoGet;
import com.galremex.app.windeliv.Events.ResponeOderInfoGet;
import com.galremex.app.windeliv.Events.ResponeSOS;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapDirectionActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Acts as the click listener for the back row and both buttons; image, phone and content clicks
 * use their own anonymous listeners.
 */
public class Fragment_tomtatdonhang_cuahang extends Fragment implements View.OnClickListener {
    private MainActivity mActivity;
    /**
     * The user id and token are read once in onCreate and reused for every refresh request.
     */
    private int userid;
    private String token;
    private LinearLayout linearLayout_back, linearLayout_hangDeVo, layout_giaogap, layout_content_main;
    private ScrollView layout_scroll;
    private TextView txtFrom, txtTo, txtsdt_gui, txtsdt_nhan, txtTitle, txtPhiVanChuyen, txtTienThuHo, txtGhiChuChoWinder;
    private Button btnXemBanDo, btnTheoDoiDonHang;
    /**
     * Holds the order currently shown: set from the arguments, then replaced by each successful
     * refresh reply, so later clicks and refreshes use the newest data.
     */
    private OrderItemData orderItemData;
    private ImageView img_hinhanh1, img_hinhanh2, img_hinhanh3, img_hangdevo;
    private SwipeRefreshLayout swipe_rf_listview;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment can only be hosted by MainActivity, whose bus and fragment
        // methods it calls.
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // Without arguments orderItemData stays null, yet onCreateView calls getStatus on it
        // unconditionally, so callers must always supply "data".
        if (getArguments() != null) {
            orderItemData = (OrderItemData) getArguments().getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tomtatdonhang_cuahang, container, false);
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
        linearLayout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        linearLayout_hangDeVo = (LinearLayout) v.findViewById(R.id.layout_hangdevo);
        layout_giaogap = (LinearLayout) v.findViewById(R.id.layout_giaogap);
        layout_content_main = (LinearLayout) v.findViewById(R.id.layout_content_main);
        layout_scroll = (ScrollView) v.findViewById(R.id.layout_scroll);
        img_hinhanh1 = (ImageView) v.findViewById(R.id.img_hinhanh1);
        img_hinhanh2 = (ImageView) v.findViewById(R.id.img_hinhanh2);
        img_hinhanh3 = (ImageView) v.findViewById(R.id.img_hinhanh3);
        // ảnh hàng dễ vỡ
        img_hangdevo = (ImageView) v.findViewById(R.id.img_hangdevo);
        txtFrom = (TextView) v.findViewById(R.id.txt_from);
        txtTitle = (TextView) v.findViewById(R.id.txttitle);
        txtsdt_gui = (TextView) v.findViewById(R.id.txtsdt_gui);
        txtsdt_nhan = (TextView) v.findViewById(R.id.txtsdt_nhan);
        txtTo = (TextView) v.findViewById(R.id.txt_to);
        txtPhiVanChuyen = (TextView) v.findViewById(R.id.txt_phivanchuyen);
        txtTienThuHo = (TextView) v.findViewById(R.id.txt_tienthuho);
        txtGhiChuChoWinder = (TextView) v.findViewById(R.id.txt_ghichuchoWinder);

        btnXemBanDo = (Button) v.findViewById(R.id.btn_xembando);
        btnTheoDoiDonHang = (Button) v.findViewById(R.id.btn_theodoidonhang);

        linearLayout_back.setOnClickListener(this);
        btnXemBanDo.setOnClickListener(this);
        btnTheoDoiDonHang.setOnClickListener(this);

        // Measures the first image at its wrap-content size
        // and pins that size into its layout params. The same
        // params object is then given to all three images, so they always share one size, and
        // changing it later changes all three.
        img_hinhanh1.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_hinhanh1.getLayoutParams();
        layoutParams.height = img_hinhanh1.getMeasuredHeight();
        layoutParams.width = img_hinhanh1.getMeasuredWidth();
        img_hinhanh1.setLayoutParams(layoutParams);
        img_hinhanh2.setLayoutParams(layoutParams);
        img_hinhanh3.setLayoutParams(layoutParams);

        img_hinhanh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderItemData.getImg_1() != null && !orderItemData.getImg_1().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_1());
                    dialog.show();
                }
            }
        });

        img_hinhanh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderItemData.getImg_2() != null && !orderItemData.getImg_2().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_2());
                    dialog.show();
                }
            }
        });
        img_hinhanh3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderItemData.getImg_3() != null && !orderItemData.getImg_3().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_3());
                    dialog.show();
                }
            }
        });

        // For status NVS.CHO_1_CLICK the map button is greyed and disabled, so the map activity
        // cannot be opened; no other status is checked.
        if (orderItemData.getStatus() == NVS.CHO_1_CLICK) {
            btnXemBanDo.setBackgroundResource(R.drawable.selected_button_bottom_gray);
            btnXemBanDo.setEnabled(false);
        }
        // swallow clicks on the content area
        layout_content_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Enables pull-to-refresh only while the scroll view is at its top (scrollY 0); at scrollY
        // 40, for example, it is disabled so a downward drag scrolls the content instead of
        // refreshing.
        layout_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = layout_scroll.getScrollY(); //for verticalScrollView

                if (scrollY == 0) {
                    swipe_rf_listview.setEnabled(true);
                } else
                    swipe_rf_listview.setEnabled(false);

            }
        });

        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared by onRefreshOrderDetails when the reply arrives.
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
            }
        });

        // Starts enabled because the scroll view begins at the top, before any scroll event has
        // fired.
        swipe_rf_listview.setEnabled(true);
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);

        // Fills the views from the argument data before the view is returned, so the first frame
        // already shows the order.
        setData(orderItemData);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                mActivity.removeFragment();
                break;
            case R.id.btn_xembando:
                Intent intent = new Intent(getActivity(), MapDirectionActivity.class);
                Bundle bundle = new Bundle();
                // The map activity receives the whole order as a Serializable extra under "data",
                // the same key this fragment reads from its own arguments.
                bundle.putSerializable("data", orderItemData);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.btn_theodoidonhang:
                Fragment_theodoidonhang fragment_theodoidonhang = new Fragment_theodoidonhang();
                Bundle bundle2 = new Bundle();
                // The tracking fragment gets only the order id under "order_id", not the full
                // order.
                bundle2.putInt("order_id", orderItemData.getId());
                fragment_theodoidonhang.setArguments(bundle2);
                mActivity.changeFragment(fragment_theodoidonhang, NVS.FULL_SCREEN);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with the unregister in onPause; the bus delivers to
        // subscribers only while registered.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onRefreshOrderDetails(ResponeOderInfoGet respone) {
        // Any reply stops the spinner. Only a response with error 0 updates the screen, and its
        // msg replaces the shown and stored order data.
        swipe_rf_listview.setRefreshing(false);
        if (respone.error == 0) {
            orderItemData = respone.msg;
            setData(respone.msg);
        }
    }

    public void refreshListOrder() {
        // The reply is not returned here; it arrives later as a ResponeOderInfoGet event handled
        // by onRefreshOrderDetails.
        mActivity.getBus().post(new RequestOrderInfoGet(userid, token, orderItemData.getId()));
    }

    public void setData(OrderItemData data) {
        // Only the value 1 shows the row; any other value hides it.
        if (data.getHandle_with_care() == 1) {
            //hàng dễ vỡ
            linearLayout_hangDeVo.setVisibility(View.VISIBLE);

            // Picks the fragile-goods image by the device language: "en" and "vi" each have a
            // drawable, and any other language leaves the background unchanged.
            if (Locale.getDefault().getLanguage().equals("en"))
                img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_tomtat_en);
            else if (Locale.getDefault().getLanguage().equals("vi"))
                img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_tomtat);
        } else {
            //hàng bình thường
            linearLayout_hangDeVo.setVisibility(View.GONE);
        }

        // Only deliv_time 1 shows the urgent row; any other value hides it.
        if (data.getDeliv_time() == 1) {
            //giao gấp
            layout_giaogap.setVisibility(View.VISIBLE);
        } else {
            layout_giaogap.setVisibility(View.GONE);
        }

        // Wraps the label and the order code in one strong tag, so for code A12 the text is the
        // label, a space and A12, all in bold.
        txtTitle.setText(Html.fromHtml("<strong>" + getString(R.string.mdh) + " " + data.getOrder_code() + "</strong>"));
        txtFrom.setText(Html.fromHtml(CustomText.CustomText1(data.getFrom_address())));
        txtTo.setText(Html.fromHtml(CustomText.CustomText1(data.getTo_address())));
        txtPhiVanChuyen.setText(CustomText.CustomMoney(data.getPrice()));
        txtTienThuHo.setText(CustomText.CustomMoney(data.getCash_on_deliv()));
        // The note is appended after the label and a space; a null note shows as the text "null"
        // through string concatenation.
        txtGhiChuChoWinder.setText(mActivity.getString(R.string.ghichuchowinder) + " " + data.getCustomer_note());

        // Concatenating with an empty string turns a null number into the text "null" rather than
        // throwing.
        txtsdt_gui.setText("" + data.getFrom_phone());
        txtsdt_nhan.setText("" + data.getTo_phone());

        // The numbers are copied into final locals so the listeners below can capture them; each
        // setData call replaces both listeners, so after a refresh they dial the new numbers.
        final String fromPhone = data.getFrom_phone();
        final String toPhone = data.getTo_phone();

        txtsdt_nhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL starts the call directly without the dialer screen, which on Android
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + toPhone));
                startActivity(intent);
            }
        });

        txtsdt_gui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fromPhone));
                startActivity(intent);
            }
        });

        // Picasso loads and caches the image off the main thread, fits and center-crops it into
        // the view, and shows ic_img_null until it arrives; any exception thrown while building
        // the request falls to the catch, which sets the same placeholder.
        try {
            Picasso.with(mActivity)
                    .load(data.getImg_1())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_img_null)
                    .into(img_hinhanh1);
        } catch (Exception ex) {
            img_hinhanh1.setImageResource(R.drawable.ic_img_null);
        }

        try {
            Picasso.with(mActivity)
                    .load(data.getImg_2())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_img_null)
                    .into(img_hinhanh2);
        } catch (Exception ex) {
            img_hinhanh2.setImageResource(R.drawable.ic_img_null);
        }

        try {
            // An empty img_3 skips the load and leaves whatever the view already shows; a null
            // img_3 throws on length and the catch shows the placeholder.
            if (data.getImg_3().length() > 0)
                Picasso.with(mActivity)
                        .load(data.getImg_3())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_img_null)
                        .into(img_hinhanh3);
        } catch (Exception ex) {
            img_hinhanh3.setImageResource(R.drawable.ic_img_null);
        }
    }

    @Subscribe
    public void onSuccessSOS(ResponeSOS responeSOS) {
        if (responeSOS.getError() == 0) {

        }
    }

}
