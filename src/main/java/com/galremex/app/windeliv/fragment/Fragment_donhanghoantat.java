/*
 * Shows one order received as the "data" argument as a detail screen, with its addresses, fees,
 * contacts, status, three photos and its rating. setData fills every view from an OrderItemData,
 * and it runs twice: once from onCreateView, and again after a successful refresh. Pull-to-refresh
 * posts RequestOrderInfoGet on the activity's bus, and the ResponeOderInfoGet reply replaces
 * orderItemData before setData runs. A rating arrives as a Bundle on the same bus, is sent on as
 * RequestRatingOrder and is shown at once through setupDanhGia. Bus events reach this fragment
 * only between onResume and onPause.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestOrderInfoGet;
import com.galremex.app.windeliv.Events.RequestRatingOrder;
import com.galremex.app.windeliv.Events.ResponeOderInfoGet;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapDirectionActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogCapNhat;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

public class Fragment_donhanghoantat extends Fragment implements View.OnClickListener {
    /**
     * Summary section of the layout; most text views are looked up inside it, and its layout
     * weight switches between 10 and 8.5 as layoutBottom is hidden or shown.
     */
    private View viewLayout;
    private MainActivity mActivity;
    // Các View dịch vụ áp dụng.
    private LinearLayout linearLayout_back, linearLayout_hangDeVo, layout_giaogap, layout_deliverycode;
    private Button btn_vietdanhgia, btnXemBanDo, btnTheoDoiDonHang;
    private RatingBar ratingBar_ketthucdanhgia;
    private TextView txttitle, txtFrom, txtTo, txtPhiVanChuyen, txtTienThuHo, txtDeliveryCode, txtName, txtPhoneNumber, txtGhiChuChoWinder, txtsdt_nhan, txtsdt_gui, tv_status, txtKetThucDanhGia;
    private ScrollView layout_scroll;
    private LinearLayout layout_danhGiaDichVu, layout_ketthucdanhgia, layout_contain;
    private SwipeRefreshLayout swipe_rf_listview, swipe_rf_listview1;
    private ImageView img_avatar, img_hinhanh1, img_hinhanh2, img_hinhanh3;
    private RelativeLayout layoutBottom;
    /**
     * userid and token are read once in onCreate and sent with every request this fragment posts.
     */
    private int userid;
    private String token;
    /**
     * Order on screen; it comes from the arguments and is replaced by a successful refresh, and
     * click handlers read it at click time, so they see the latest order.
     */
    private OrderItemData orderItemData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_donhanghoantat, container, false);
        // The soft input mode is set on the host window, so it applies to the whole activity and
        // not only to this fragment's views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        viewLayout = v.findViewById(R.id.layout_tomTat);
        layoutBottom = (RelativeLayout) v.findViewById(R.id.layoutBottom);
        if (getArguments() != null) {
            orderItemData = (OrderItemData) getArguments().getSerializable("data");
        }
        // For a WINDER_USER whose order has no deliv_note, the bottom area is hidden and the
        // summary takes weight 10; setData undoes this when a note is present.
        if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER) {
            if (orderItemData.getDeliv_note() == null) {
                layoutBottom.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLayout.getLayoutParams();
                layoutParams.weight = 10f;
                viewLayout.setLayoutParams(layoutParams);
            }

        }
        swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
        btn_vietdanhgia = (Button) v.findViewById(R.id.btn_vietdanhgia);
        layout_danhGiaDichVu = (LinearLayout) v.findViewById(R.id.layout_danhGiaDichVu);
        layout_ketthucdanhgia = (LinearLayout) v.findViewById(R.id.layout_ketthucdanhgia);
        layout_contain = (LinearLayout) v.findViewById(R.id.layout_content_hoantat);
        ratingBar_ketthucdanhgia = (RatingBar) v.findViewById(R.id.ratingBar_ketthucdanhgia);
        txtKetThucDanhGia = (TextView) v.findViewById(R.id.txtKetThucDanhGia);
        // This id is looked up twice, once from the root v and once inside viewLayout; the one
        // found under viewLayout becomes swipe_rf_listview1 and is disabled below.
        swipe_rf_listview1 = (SwipeRefreshLayout) viewLayout.findViewById(R.id.swipe_rf_listview);
        linearLayout_back = (LinearLayout) viewLayout.findViewById(R.id.layout_back);
        linearLayout_hangDeVo = (LinearLayout) viewLayout.findViewById(R.id.layout_hangdevo);
        layout_giaogap = (LinearLayout) viewLayout.findViewById(R.id.layout_giaogap);
        layout_deliverycode = (LinearLayout) viewLayout.findViewById(R.id.layout_deliverycode);
        layout_scroll = (ScrollView) viewLayout.findViewById(R.id.layout_scroll);
        img_hinhanh1 = (ImageView) v.findViewById(R.id.img_hinhanh1);
        img_hinhanh2 = (ImageView) v.findViewById(R.id.img_hinhanh2);
        img_hinhanh3 = (ImageView) v.findViewById(R.id.img_hinhanh3);
        txttitle = (TextView) viewLayout.findViewById(R.id.txttitle);
        txtFrom = (TextView) viewLayout.findViewById(R.id.txt_from);
        txtTo = (TextView) viewLayout.findViewById(R.id.txt_to);
        txtPhiVanChuyen = (TextView) viewLayout.findViewById(R.id.txt_phivanchuyen);
        txtTienThuHo = (TextView) viewLayout.findViewById(R.id.txt_tienthuho);
        txtGhiChuChoWinder = (TextView) viewLayout.findViewById(R.id.txt_ghichuchoWinder);
        txtDeliveryCode = (TextView) viewLayout.findViewById(R.id.txt_deliverycode);
        txtName = (TextView) viewLayout.findViewById(R.id.txt_name);
        txtPhoneNumber = (TextView) viewLayout.findViewById(R.id.txt_phonenumber);
        txtsdt_gui = (TextView) viewLayout.findViewById(R.id.txtsdt_gui);
        txtsdt_nhan = (TextView) viewLayout.findViewById(R.id.txtsdt_nhan);
        tv_status = (TextView) viewLayout.findViewById(R.id.tv_status);
        btnXemBanDo = (Button) viewLayout.findViewById(R.id.btn_xembando);
        btnTheoDoiDonHang = (Button) viewLayout.findViewById(R.id.btn_theodoidonhang);
        img_avatar = (ImageView) viewLayout.findViewById(R.id.img_avatar);
        // Each of these views is routed to onClick, which branches on view id; layout_contain and
        // viewLayout match no branch, so their clicks are consumed and nothing else happens.
        linearLayout_back.setOnClickListener(this);
        layout_contain.setOnClickListener(this);
        layout_danhGiaDichVu.setOnClickListener(this);
        btn_vietdanhgia.setOnClickListener(this);
        viewLayout.setOnClickListener(this);
        btnXemBanDo.setOnClickListener(this);
        btnTheoDoiDonHang.setOnClickListener(this);
        img_hinhanh1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mở xem ảnh.
                if (orderItemData.getImg_1() != null && !orderItemData.getImg_1().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_1());
                    dialog.show();
                }
            }
        });
        img_hinhanh2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mở xem ảnh.
                if (orderItemData.getImg_2() != null && !orderItemData.getImg_2().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_2());
                    dialog.show();
                }
            }
        });
        img_hinhanh3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mở xem ảnh.
                if (orderItemData.getImg_3() != null && !orderItemData.getImg_3().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_3());
                    dialog.show();
                }
            }
        });
        swipe_rf_listview.setEnabled(true);
        swipe_rf_listview1.setEnabled(false);
        swipe_rf_listview.setColorSchemeResources(R.color.main_color);
        // Pull-to-refresh is enabled only while the scroll view is at the very top; for example,
        // at scrollY 120 a downward drag scrolls the content instead of starting a refresh.
        layout_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = layout_scroll.getScrollY();
                if (scrollY == 0) {
                    swipe_rf_listview.setEnabled(true);
                    Log.e("test", "true :" + scrollY);
                } else {
                    swipe_rf_listview.setEnabled(false);
                    Log.e("test", "false" + scrollY);
                }
            }
        });
        swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops when the reply arrives.
                swipe_rf_listview.setRefreshing(true);
                refreshListOrder();
            }
        }); // ẩn mã giao hàng với winder.
        if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER)
            layout_deliverycode.setVisibility(View.GONE);
        setData(orderItemData);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Back asks the activity to remove this screen; both the write-rating button and the
        // rating area open the same update dialog.
        if (v.getId() == linearLayout_back.getId()) {
            mActivity.removeToFragmentHoanTat();
        }
        else if (v.getId() == btn_vietdanhgia.getId() || v.getId() == layout_danhGiaDichVu.getId()) {
            PopupDialogCapNhat dialog = new PopupDialogCapNhat(getActivity(), null);
            dialog.show();
        } else if (v.getId() == btnXemBanDo.getId()) {
            // The map screen gets the whole order under the same "data" key this fragment reads.
            Intent intent = new Intent(getActivity(), MapDirectionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", orderItemData);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == btnTheoDoiDonHang.getId()) {
            // The tracking screen gets only the order id under "order_id".
            Bundle bundle = new Bundle();
            bundle.putInt("order_id", orderItemData.getId());
            Fragment_theodoidonhang fragment = new Fragment_theodoidonhang();
            fragment.setArguments(bundle);
            mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause must stay paired; an unbalanced
        // register or unregister makes the Otto bus throw.
        mActivity.getBus().register(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onReceiveDataFromDialogFragment(Bundle bundle) {
        // Any Bundle posted on the bus while this fragment is resumed arrives here, and it is read
        // through the keys "danhgia" and "rating"; a missing rating reads as 0.0 and a missing
        // text as null. The rating is shown locally without waiting for the server reply.
        if (bundle != null) {
            CustomText.hideKey(mActivity);
            String danhgia = bundle.getString("danhgia");
            float rating = bundle.getFloat("rating");
            mActivity.getBus().post(new RequestRatingOrder(userid, token, rating, orderItemData.getDeliv_id(), orderItemData.getId(), danhgia));
            setupDanhGia(rating, danhgia);
        }
    }

    @Subscribe
    public void onRefreshOrderDetails(ResponeOderInfoGet respone) {
        // The refresh spinner stops on any reply; the shown and stored data are replaced only
        // when error is 0, otherwise the failure is told.
        swipe_rf_listview.setRefreshing(false);
        if (respone.error == 0) {
            orderItemData = respone.msg;
            setData(respone.msg);
        } else
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.loimang));
    }

    public void refreshListOrder() {
        // The reply arrives as ResponeOderInfoGet and is handled in onRefreshOrderDetails, which
        // also stops the refresh spinner.
        mActivity.getBus().post(new RequestOrderInfoGet(userid, token, orderItemData.getId()));
    }

    /**
     * Swaps the rating prompt for the finished-rating display and sets the stars. The reviewer
     * shown is the logged-in user's name for a STORE_USER; any other account type shows the name
     * stored on the order.
     */
    public void setupDanhGia(float rating, String danhgia) {
        layout_danhGiaDichVu.setVisibility(View.GONE);
        layout_ketthucdanhgia.setVisibility(View.VISIBLE);
        ratingBar_ketthucdanhgia.setRating(rating);
        String nameCurrent = BaseApplication.getInstance().getUserData().getFirst_name() + " " + BaseApplication.getInstance().getUserData().getLast_name();
        String reviewer = "";
        if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER)
            reviewer = nameCurrent;
        else
            reviewer = orderItemData.getFirst_name() + " " + orderItemData.getLast_name();
        // Only the reviewer's name goes through Html.fromHtml, so it appears in bold followed by a
        // colon. The rating text is appended as plain text, and markup inside it is not
        // interpreted; TextUtils.concat keeps the bold span from the first part.
        txtKetThucDanhGia.setText(TextUtils.concat(Html.fromHtml("<strong>" + reviewer + ":</strong>"), " " + danhgia));
    }

    public void setData(OrderItemData data) {
        // A flag shows its badge only when it equals 1; any other value hides it, so a refresh can
        // both show and hide it.
        if (data.getHandle_with_care() == 1)
            linearLayout_hangDeVo.setVisibility(View.VISIBLE);
        else
            linearLayout_hangDeVo.setVisibility(View.GONE);
        if (data.getDeliv_time() == 1)
            layout_giaogap.setVisibility(View.VISIBLE);
        else
            layout_giaogap.setVisibility(View.GONE);
        // A non-null deliv_note means the order carries a rating, shown with data.getRate(). There
        // is no else branch, so a later refresh without a note leaves the rating section and
        // layoutBottom as they were.
        if (data.getDeliv_note() != null) {
            setupDanhGia(data.getRate(), data.getDeliv_note());
            if (BaseApplication.getInstance().getUserData().getAccount_type() == NVS.WINDER_USER) {
                layoutBottom.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLayout.getLayoutParams();
                layoutParams.weight = 8.5f;
                viewLayout.setLayoutParams(layoutParams);
            }
        }
        // tiêu đề.
        txttitle.setText(getString(R.string.mdh) + data.getOrder_code());
        // Địa chỉ đón hàng.
        txtFrom.setText(Html.fromHtml(CustomText.CustomText1(data.getFrom_address())));
        // Địa chỉ giao hàng.
        txtTo.setText(Html.fromHtml(CustomText.CustomText1(data.getTo_address())));
        // Phí vận chuyển.
        txtPhiVanChuyen.setText(CustomText.CustomMoney(data.getPrice()));
        // Tiền thu hộ.
        txtTienThuHo.setText(CustomText.CustomMoney(data.getCash_on_deliv()));
        // Ghi chú cho winder.
        txtGhiChuChoWinder.setText(mActivity.getString(R.string.ghichuchowinder) + " " + data.getCustomer_note());
        // Mã giao hàng(Delivery Code).
        txtDeliveryCode.setText("" + data.getDeliv_code());
        // Tên winder,...
        txtName.setText(data.getFirst_name() + " " + data.getLast_name());
        // sdt winder.
        txtPhoneNumber.setText(data.getPhone());
        //sdt_gui
        txtsdt_gui.setText(data.getFrom_phone());
        //sdt_nhan
        txtsdt_nhan.setText(data.getTo_phone());
        // The listeners below capture the numbers as they are at this call, and each setData call
        // replaces both listeners with the new order's numbers. ACTION_CALL places the call
        // directly without a dialer step and needs the CALL_PHONE permission.
        final String fromPhone = data.getFrom_phone();
        final String toPhone = data.getTo_phone();
        txtsdt_nhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // avatar
        try {
            Picasso.with(mActivity)
                    .load(data.getAvatar())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_laucher)
                    .into(img_avatar);
        } catch (Exception e) {
            img_avatar.setImageResource(R.drawable.ic_ava_null);
        }
        // Status codes are matched partly as literals and partly as NVS constants; a status with
        // no case leaves tv_status showing its previous text.
        switch (data.getStatus()) {
            case 0: {
                tv_status.setText(mActivity.getString(R.string.one_click));
                break;
            }
            case NVS.CHO_1_CLICK: {
                tv_status.setText(mActivity.getString(R.string.wating1click));
                break;
            }
            case NVS.DANG_CHUYEN: {
                tv_status.setText(mActivity.getString(R.string.going));
                break;
            }
            case NVS.HOAN_TAT: {
                tv_status.setText(mActivity.getString(R.string.dhdone));
                break;
            }
            case 4: {
                tv_status.setText(mActivity.getString(R.string.dhreturn));
                break;
            }
            case 5: {
                tv_status.setText(mActivity.getString(R.string.hub));
                break;
            }
        }
        // All three photos follow the same pattern, with ic_img_null as both the placeholder and
        // the fallback when building the request throws.
        try {
            Picasso.with(mActivity)
                    .load(data.getImg_1())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_img_null)
                    .into(img_hinhanh1);
        } catch (Exception e) {
            img_hinhanh1.setImageResource(R.drawable.ic_img_null);
        }
        try {
            Picasso.with(mActivity)
                    .load(data.getImg_2())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_img_null)
                    .into(img_hinhanh2);
        } catch (Exception e) {
            img_hinhanh2.setImageResource(R.drawable.ic_img_null);
        }
        try {
            Picasso.with(mActivity)
                    .load(data.getImg_3())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_img_null)
                    .into(img_hinhanh3);
        } catch (Exception e) {
            img_hinhanh3.setImageResource(R.drawable.ic_img_null);
        }
    }
}
