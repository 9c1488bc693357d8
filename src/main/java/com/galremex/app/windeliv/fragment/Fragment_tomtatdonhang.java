/*
 * Shows the details of one order and keeps them current. The order arrives as the Serializable
 * "data" argument, and setData copies its fields into the views. A swipe-to-refresh or an incoming
 * notification event posts a RequestOrderInfoGet for the current order id. The fragment is
 * registered on both activity buses only between onResume and onPause, so the ResponeOderInfoGet
 * reply is handled only while it is resumed. A successful reply replaces the shared orderItemData
 * field and either rebinds the views or, for an NVS.HOAN_TAT status, swaps in the completed-order
 * fragment.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestOrderInfoGet;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.Events.ResponeOderInfoGet;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapDirectionActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class Fragment_tomtatdonhang extends Fragment implements View.OnClickListener {
    private MainActivity mActivity;
    private ImageView img_avatar, img_hinhanh1, img_hinhanh2, img_hinhanh3,img_hangdevo_tomtat;
    private TextView txtName, txtPhoneNumber, tv_status, txtTitle, txtFrom, txtTo, txtPhiVanChuyen,
            txtTienThuHo, txtDeliveryCode, txtsdt_gui, txtsdt_nhan, txtGhiChuChoWinder;

    private RelativeLayout layout_ttdeliver;
    private Button btnXemBanDo, btnTheoDoiDonHang;
    private ScrollView layout_scroll;
    private SwipeRefreshLayout swipe_rf_listview;
    /**
     * Current order shown on screen. It starts as the "data" argument and is replaced by each
     * successful ResponeOderInfoGet, so later button taps and refreshes use the newest copy.
     */
    private OrderItemData orderItemData;
    private LinearLayout linearLayout_back,linearLayout_hangDeVo,layout_giaogap,layout_content_main;
    /**
     * User id and token are read once in onCreate and reused for every RequestOrderInfoGet this
     * fragment posts.
     */
    private int usreid;
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a MainActivity, whose buses and fragment-switching
        // methods are used throughout.
        mActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            // onCreateView and setData dereference this object without a null check, so callers
            // must supply the "data" argument.
            orderItemData = (OrderItemData) getArguments().getSerializable("data");
        }

        usreid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tomtatdonhang, container, false);
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
        layout_scroll = (ScrollView) v.findViewById(R.id.layout_scroll);
        linearLayout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        linearLayout_hangDeVo = (LinearLayout) v.findViewById(R.id.layout_hangdevo);
        layout_giaogap = (LinearLayout) v.findViewById(R.id.layout_giaogap);
        layout_content_main = (LinearLayout) v.findViewById(R.id.layout_content_main);

        img_hinhanh1 = (ImageView) v.findViewById(R.id.img_hinhanh1);
        img_hinhanh2 = (ImageView) v.findViewById(R.id.img_hinhanh2);
        img_hinhanh3 = (ImageView) v.findViewById(R.id.img_hinhanh3);
        img_hangdevo_tomtat=(ImageView)v.findViewById(R.id.img_hangdevo_tomtat);


        txtName = (TextView) v.findViewById(R.id.txt_name);
        txtPhoneNumber = (TextView) v.findViewById(R.id.txt_phonenumber);
        tv_status = (TextView) v.findViewById(R.id.tv_status);
        img_avatar = (ImageView) v.findViewById(R.id.img_avatar);

        layout_ttdeliver = (RelativeLayout) v.findViewById(R.id.layout_ttdeliver);

        txtFrom = (TextView) v.findViewById(R.id.txt_from);
        txtTitle = (TextView) v.findViewById(R.id.txttitle);
        txtTo = (TextView) v.findViewById(R.id.txt_to);
        txtPhiVanChuyen = (TextView) v.findViewById(R.id.txt_phivanchuyen);
        txtTienThuHo = (TextView) v.findViewById(R.id.txt_tienthuho);
        txtGhiChuChoWinder=(TextView) v.findViewById(R.id.txt_ghichuchoWinder);
        txtDeliveryCode = (TextView) v.findViewById(R.id.txt_deliverycode);
        txtsdt_gui = (TextView) v.findViewById(R.id.txtsdt_gui);
        txtsdt_nhan = (TextView) v.findViewById(R.id.txtsdt_nhan);
        btnXemBanDo = (Button) v.findViewById(R.id.btn_xembando);
        btnTheoDoiDonHang = (Button) v.findViewById(R.id.btn_theodoidonhang);

        linearLayout_back.setOnClickListener(this);
        btnXemBanDo.setOnClickListener(this);
        btnTheoDoiDonHang.setOnClickListener(this);
        // Give all three thumbnails the measured size of the first one
        img_hinhanh1.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The one LayoutParams instance is assigned to all three thumbnails, so they share the
        // same object and any later change to it affects all three.
        LinearLayout.LayoutParams thumbParams = (LinearLayout.LayoutParams) img_hinhanh1.getLayoutParams();
        thumbParams.height = img_hinhanh1.getMeasuredHeight();
        thumbParams.width = img_hinhanh1.getMeasuredWidth();
        img_hinhanh1.setLayoutParams(thumbParams);
        img_hinhanh2.setLayoutParams(thumbParams);
        img_hinhanh3.setLayoutParams(thumbParams);

        img_hinhanh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the enlarged-image popup only when the order has a non-empty first
                // image path. Otherwise the tap does nothing.
                if (orderItemData.getImg_1()!=null&&!orderItemData.getImg_1().equals("")){
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_1());
                    dialog.show();
                }
            }
        });

        img_hinhanh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderItemData.getImg_2()!=null&&!orderItemData.getImg_2().equals("")){
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_2());
                    dialog.show();
                }
            }
        });
        img_hinhanh3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderItemData.getImg_3()!=null&&!orderItemData.getImg_3().equals("")){
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_3());
                    dialog.show();
                }
            }
        });


        // While the order has status NVS.CHO_1_CLICK, the map button is greyed out and disabled,
        // so MapDirectionActivity cannot be opened for it.
        if (orderItemData.getStatus() == NVS.CHO_1_CLICK) {
            btnXemBanDo.setBackgroundResource(R.drawable.selected_button_bottom_gray);
            btnXemBanDo.setEnabled(false);
        }
        // Setting a listener makes the view clickable, so taps here are consumed and do nothing.
        layout_ttdeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Same as above: this empty listener absorbs taps on the main content area.
        layout_content_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Pull-to-refresh is allowed only when the scroll view is at its top. For example, scrollY
        // 0 enables it, while scrollY 120 disables it, so pulling down mid-content scrolls instead
        // of refreshing.
        layout_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = layout_scroll.getScrollY();

                if (scrollY == 0) {
                    swipe_rf_listview.setEnabled(true);
                } else {
                    swipe_rf_listview.setEnabled(false);
                }
            }
        });

        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared in onRefreshOrderDetails when the reply arrives.
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
            }
        });
        // Enabled at start because the scroll view begins at the top, before any scroll event has
        // fired.
        swipe_rf_listview.setEnabled(true);
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);
        // Fills the views from the argument data right away. Refreshes later call setData again
        // with the server copy.
        setData(orderItemData);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                // Back closes this screen through the activity's own fragment stack handling.
                mActivity.removeFragment();
                break;
            case R.id.btn_xembando:
                Intent intent = new Intent(getActivity(), MapDirectionActivity.class);
                Bundle bundle = new Bundle();
                // The map screen gets the whole current order under the same "data" key this
                // fragment reads its own argument from.
                bundle.putSerializable("data", orderItemData);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_theodoidonhang:
                Bundle args = new Bundle();
                // The tracking screen gets only the order id, under "order_id", and is shown full
                // screen.
                args.putInt("order_id", orderItemData.getId());
                Fragment_theodoidonhang fragment_theodoidonhang = new Fragment_theodoidonhang();
                fragment_theodoidonhang.setArguments(args);
                mActivity.changeFragment(fragment_theodoidonhang, NVS.FULL_SCREEN);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means bus events that arrive while the
        // fragment is paused are not delivered to it.
        mActivity.getBus().register(this);
        mActivity.getMainThreadBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
        mActivity.getMainThreadBus().unregister(this);
    }

    @Subscribe
    public void OnSuccessReceiveNotification(RequestUpdateListOrderNotification respone) {
        // A notification event triggers the same order reload as a manual refresh. The reply is
        // handled in onRefreshOrderDetails.
        mActivity.getBus().post(new RequestOrderInfoGet(usreid, token, orderItemData.getId()));

    }

    @Subscribe
    public void onRefreshOrderDetails(ResponeOderInfoGet respone) {
        // The spinner is stopped before the error check, so it also stops when the reply reports
        // an error.
        swipe_rf_listview.setRefreshing(false);
        // Only error 0 is treated as success. Any other value leaves the previously shown order
        // and views unchanged.
        if (respone.error == 0) {
            orderItemData = respone.msg;
            if (respone.msg.getStatus() == NVS.HOAN_TAT) {
                Fragment_donhanghoantat fragment_donhanghoantat = new Fragment_donhanghoantat();
                // setArguments stores this Bundle, and getArguments returns that same Bundle, so
                // the order put into it on the next line reaches the new fragment.
                fragment_donhanghoantat.setArguments(new Bundle());
                fragment_donhanghoantat.getArguments().putSerializable("data", respone.msg);
                mActivity.changeFragment(fragment_donhanghoantat, NVS.FULL_SCREEN);
            } else
                setData(respone.msg);
        }
    }

    public void refreshListOrder() {
        // Posts the request for the order currently held in orderItemData, using the stored user
        // id and token.
        mActivity.getBus().post(new RequestOrderInfoGet(usreid, token, orderItemData.getId()));
    }

    /**
     * Copies every displayed field of the order into the views and rewires the two phone
     * listeners. It is called once from onCreateView and again after each successful refresh, so
     * each branch sets visibility both ways.
     */
    public void setData(OrderItemData data) {

        if (data.getHandle_with_care()==1){
            linearLayout_hangDeVo.setVisibility(View.VISIBLE);
            // The fragile-goods badge image depends on the device language: "en" and "vi" each get
            // their own drawable. Any other language leaves the badge background as it was.
            boolean isEn= Locale.getDefault().getLanguage().equals("en");
            boolean isVI=Locale.getDefault().getLanguage().equals("vi");
            if (isEn){
                img_hangdevo_tomtat.setBackgroundResource(R.drawable.ic_hangdevo_tomtat_en);

            }else if (isVI){
                img_hangdevo_tomtat.setBackgroundResource(R.drawable.ic_hangdevo_tomtat);

            }

        }else
            linearLayout_hangDeVo.setVisibility(View.GONE);
        // The layout_giaogap panel is shown only when getDeliv_time() is exactly 1.
        if (data.getDeliv_time()==1)
            layout_giaogap.setVisibility(View.VISIBLE);
        else
            layout_giaogap.setVisibility(View.GONE);
        
        // The title is passed through Html.fromHtml so the strong tag renders the order code label
        // in bold.
        txtTitle.setText(Html.fromHtml("<strong>" + getString(R.string.mdh) + " " + data.getOrder_code() + "</strong>"));
        // Address text is formatted by CustomText.CustomText1 and then parsed as HTML, so any
        // markup it produces is rendered.
        txtFrom.setText(Html.fromHtml(CustomText.CustomText1(data.getFrom_address())));
        txtTo.setText(Html.fromHtml(CustomText.CustomText1(data.getTo_address())));
        txtPhiVanChuyen.setText(CustomText.CustomMoney(data.getPrice()));
        txtTienThuHo.setText(CustomText.CustomMoney(data.getCash_on_deliv()));
        txtGhiChuChoWinder.setText(mActivity.getString(R.string.ghichuchowinder)+" "+data.getCustomer_note());
        // String concatenation turns the delivery code into a String, so setText receives text
        // rather than a numeric argument.
        txtDeliveryCode.setText(data.getDeliv_code() + "");
        txtName.setText(data.getFirst_name() + " " + data.getLast_name());
        txtPhoneNumber.setText(data.getPhone());
        txtsdt_nhan.setText(data.getTo_phone());
        txtsdt_gui.setText(data.getFrom_phone());

    // The numbers are copied into final locals so each listener dials the numbers from the order
    // bound in this call. A later setData replaces both listeners.
    final String fromPhone = data.getFrom_phone();
    final String toPhone = data.getTo_phone();

        txtsdt_nhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL starts the call directly instead of opening the dialer with the
                // number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + toPhone));
                startActivity(intent);
            }
        });
        txtsdt_gui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fromPhone));
                startActivity(intent);
            }
        });


        try {
            // fit() sizes the image to the view's bounds and centerCrop() fills them. The
            // placeholder shows while loading, and the catch sets the same drawable if building
            // the request throws.
            Picasso.with(mActivity).load(data.getAvatar()).fit().centerCrop()
                    .placeholder(R.drawable.ic_ava_null).into(img_avatar);
        } catch (Exception ex) {
            img_avatar.setImageResource(R.drawable.ic_ava_null);
        }

        try {
            // Each thumbnail is loaded independently, so a failure for one path does not stop the
            // other images from loading.
            Picasso.with(mActivity).load(data.getImg_1()).fit().centerCrop()
                    .placeholder(R.drawable.ic_img_null).into(img_hinhanh1);
        } catch (Exception ex) {
            img_hinhanh1.setImageResource(R.drawable.ic_img_null);
        }

        try {
            Picasso.with(mActivity).load(data.getImg_2()).fit().centerCrop()
                    .placeholder(R.drawable.ic_img_null).into(img_hinhanh2);
        } catch (Exception ex) {
            img_hinhanh2.setImageResource(R.drawable.ic_img_null);
        }

        try {
            Picasso.with(mActivity).load(data.getImg_3()).fit().centerCrop()
                    .placeholder(R.drawable.ic_img_null).into(img_hinhanh3);
        } catch (Exception ex) {
            img_hinhanh3.setImageResource(R.drawable.ic_img_null);
        }


        // Maps the numeric status to its label string. A status that matches no case leaves the
        // previous text in the status view.
        switch (data.getStatus()) {
            case 0:
                tv_status.setText(mActivity.getString(R.string.one_click));
                break;
            case NVS.CHO_1_CLICK:
                tv_status.setText(mActivity.getString(R.string.wating1click));
                break;
            case NVS.DANG_CHUYEN:
                tv_status.setText(mActivity.getString(R.string.going));
                break;
            case NVS.HOAN_TAT:
                tv_status.setText(mActivity.getString(R.string.dhdone));
                break;
            case 4:
                tv_status.setText(mActivity.getString(R.string.dhreturn));
                break;
            case 5:
                tv_status.setText(mActivity.getString(R.string.hub));
                break;
            case 6:
                tv_status.setText(mActivity.getString(R.string.paid));
                break;
            case 7:
                tv_status.setText(mActivity.getString(R.string.waitwinder));
                break;
            case NVS.CHO_LAY_HANG:
                tv_status.setText(mActivity.getString(R.string.waitorder));
                break;
            case NVS.CHO_BAO_GIA:
                tv_status.setText(mActivity.getString(R.string.watibid));
                break;
            case 11:
                tv_status.setText(mActivity.getString(R.string.dhsos));
                break;
        }


        // Account type 1 viewing a status-7 order has the track button and deliverer panel hidden,
        // and the scroll area is weighted up to fill the space. The else branch shows the panel
        // and the button again (a refresh after a winder took the order), not the weight.
        if (BaseApplication.getInstance().getUserData().getAccount_type()==NVS.STORE_USER&&data.getStatus()==7){
            btnTheoDoiDonHang.setVisibility(View.INVISIBLE);
            layout_ttdeliver.setVisibility(View.GONE);

            // The weight change is applied by assigning the modified params back with
            // setLayoutParams, which triggers a new layout pass.
            LinearLayout.LayoutParams lm=(LinearLayout.LayoutParams)layout_scroll.getLayoutParams();
            lm.weight=9.5f;
            layout_scroll.setLayoutParams(lm);
        }else{
            // These two views are made visible again here because an earlier setData call may have
            // hidden them for the same view instance.
            layout_ttdeliver.setVisibility(View.VISIBLE);
            btnTheoDoiDonHang.setVisibility(View.VISIBLE);
        }

    }

}
