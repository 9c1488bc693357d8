/*
 * Shows the summary of a single delivery order passed in the fragment arguments under "data", and
 * lets the user act on it. onCreate caches the user id, token, a one-time GPS fix and the order,
 * then onCreateView picks one of two layouts by the order's deliv_id. A deliv_id of 0 gives a
 * layout whose confirm button opens a PopupDialogXacNhan. Any other value gives a layout with SOS,
 * pull-to-refresh and a status-update screen. setData fills every label, call link and image from
 * an OrderItemData, both at creation and after each refresh. Server round trips go over the
 * activity's Otto bus, which this fragment joins only between onResume and onPause.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestOrderInfoGet;
import com.galremex.app.windeliv.Events.RequestSOS;
import com.galremex.app.windeliv.Events.ResponeOderInfoGet;
import com.galremex.app.windeliv.Events.ResponeSOS;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapDirectionActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.location.GPSTracker;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogXacNhan;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Serves as the click listener for the back, map, tracking, SOS and status-update views, and tells
 * them apart by view id in onClick; the image and phone views get their own anonymous listeners
 * instead.
 */
public class Fragment_tomtatdonhang_winder extends Fragment implements OnClickListener {

    /**
     * Set by casting getActivity() in onCreate, so the host must be a MainActivity; it supplies
     * the bus, fragment navigation and the context for dialogs and string lookups.
     */
    private MainActivity mActivity;
    private ScrollView layout_scroll;

    private Button btnXemBanDo, btnTheoDoiDonHang;
    /**
     * Bound only in the layout used when deliv_id is not 0; in the other layout it stays null.
     */
    private SwipeRefreshLayout swipe_rf_listview;

    private LinearLayout linearLayout_back, linearLayout_hangDeVo;
    private ImageView img_hangdevo;

    private TextView txtFrom, txtTo, txtTitle, txtPhiVanChuyen, txtTienThuHo, txtsdt_nhan, txtsdt_gui, txtGhiChuChoWinder;

    private LinearLayout layout_giaogap,layout_content_main;

    /**
     * Like swipe_rf_listview, bound only in the layout used when the order has a deliverer.
     */
    private RelativeLayout layout_sos;

    private ImageView img_hinhanh1, img_hinhanh2, img_hinhanh3;

    private RelativeLayout layout_xacnhan;
    /**
     * Set from the arguments in onCreate and replaced by every refresh reply whose error is 0;
     * click handlers read this field when the click happens, so they act on the latest order.
     */
    private OrderItemData orderItemData;
    /**
     * Captured once in onCreate and never updated, so the confirm popup and the status-update
     * screen get the position from when the fragment was created; the SOS handler instead reads
     * the tracker at click time.
     */
    private double lat, lon;
    private GPSTracker gpsTracker;
    /**
     * Read once in onCreate and reused for every refresh request.
     */
    private int userid;
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();

        userid =  SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);

        BaseApplication.updateStatusSuccess = false;

        gpsTracker = GPSTracker.getInstance();
        // The tracker is asked for a location before the coordinates are read, so that lat and lon
        // come from this request.
        gpsTracker.getLocation(getActivity());
        lat = gpsTracker.getLatitude();
        lon = gpsTracker.getLongitude();

        // onCreateView reads orderItemData without a null check, so callers must always supply a
        // Serializable OrderItemData under "data".
        if (getArguments() != null){
            orderItemData = (OrderItemData) getArguments().getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The deliv_id test decides which layout is inflated, and it decides again below which
        // listeners are wired; both tests must stay in step.
        View v ;

        //Nếu trạng thái đơn hàng  là chưa có shipper nhận
        if (orderItemData.getDeliv_id()==0) {// lấy deliv_id
            v = inflater.inflate(R.layout.layout_tomtatdonhang_nhandonhang, container, false);////Màn hình của giao diện tomt tắt đơn hàng khi đơn hàng vẫn chưa đc nhận.

        } else {///Nếu trạng thái đơn hàng  là đã có shipper nhận đơn.
            v = inflater.inflate(R.layout.fragment_tomtatdonhang_winder, container, false);
            layout_sos = (RelativeLayout) v.findViewById(R.id.layout_sos);
            swipe_rf_listview = (SwipeRefreshLayout) v.findViewById(R.id.swipe_rf_listview);
        }

        // The views from here on are looked up in whichever layout was inflated, so both layouts
        // must define these ids.
        linearLayout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        linearLayout_hangDeVo = (LinearLayout) v.findViewById(R.id.layout_hangdevo);
        layout_giaogap = (LinearLayout) v.findViewById(R.id.layout_giaogap);
        layout_content_main = (LinearLayout) v.findViewById(R.id.layout_content_main);
        layout_xacnhan = (RelativeLayout) v.findViewById(R.id.layout_capnhattrangthai);
        layout_scroll = (ScrollView) v.findViewById(R.id.layout_scroll);

        img_hinhanh1 = (ImageView) v.findViewById(R.id.img_hinhanh1);
        img_hinhanh2 = (ImageView) v.findViewById(R.id.img_hinhanh2);
        img_hinhanh3 = (ImageView) v.findViewById(R.id.img_hinhanh3);
        img_hangdevo = (ImageView) v.findViewById(R.id.img_hangdevo);

        txtFrom = (TextView) v.findViewById(R.id.txt_from);
        txtTitle = (TextView) v.findViewById(R.id.txttitle);
        txtsdt_gui = (TextView) v.findViewById(R.id.txtsdt_gui);
        txtsdt_nhan = (TextView) v.findViewById(R.id.txtsdt_nhan);
        txtTo = (TextView) v.findViewById(R.id.txt_to);
        txtPhiVanChuyen = (TextView) v.findViewById(R.id.txt_phivanchuyen);
        txtTienThuHo = (TextView) v.findViewById(R.id.txt_tienthuho);
        txtGhiChuChoWinder = (TextView) v
                .findViewById(R.id.txt_ghichuchoWinder);

        btnXemBanDo = (Button) v.findViewById(R.id.btn_xembando);
        btnTheoDoiDonHang = (Button) v.findViewById(R.id.btn_theodoidonhang);

        //Nút quay lại của màn hình tóm tắt đơn hàng.
        linearLayout_back.setOnClickListener(this);
        //Sự kiện khi click vào nút xem bản đồ
        btnXemBanDo.setOnClickListener(this);
        //Sự kiện khi click vào nút theo dõi đơn hàng
        btnTheoDoiDonHang.setOnClickListener(this);

        //Tự động điều chỉnh tỷ lệ hình ảnh index 0
        img_hinhanh1.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first image's measured size is written into its params, and then that same params
        // object is given to all three images, so they share one size and one instance.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) img_hinhanh1.getLayoutParams();
        imageParams.height = img_hinhanh1.getMeasuredHeight();
        imageParams.width = img_hinhanh1.getMeasuredWidth();
        img_hinhanh1.setLayoutParams(imageParams);
        img_hinhanh2.setLayoutParams(imageParams);
        img_hinhanh3.setLayoutParams(imageParams);

        // Each image opens the zoom popup only when its URL is non-null and non-empty; otherwise
        // the tap does nothing.
        img_hinhanh1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItemData.getImg_1() != null && !orderItemData.getImg_1().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_1());
                    dialog.show();
                }
            }
        });

        img_hinhanh2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItemData.getImg_2() != null && !orderItemData.getImg_2().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_2());
                    dialog.show();
                }
            }
        });

        img_hinhanh3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItemData.getImg_3() != null && !orderItemData.getImg_3().equals("")) {
                    PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, orderItemData.getImg_3());
                    dialog.show();
                }
            }
        });

        //Nếu trạng thái đơn hàng là 1 thì sẽ chuyển màu và khóa nút xem bản đồ.
        if(orderItemData.getStatus() == NVS.CHO_1_CLICK){
            // This is applied only here, at view creation; setData does not touch the map button,
            // so a refresh that changes the status leaves the button as it was set.
            btnXemBanDo.setBackgroundResource(R.drawable.selected_button_bottom_gray);
            btnXemBanDo.setEnabled(false);
        }


        if (orderItemData.getDeliv_id() == 0) {
            // For an order with no deliverer, the popup gets the order id, code, the position
            // captured in onCreate, NVS.CHO_LAY_HANG and the literal 2, plus the order's user id
            // set before it is shown.
            layout_xacnhan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupDialogXacNhan dialog = new PopupDialogXacNhan(mActivity, orderItemData.getId(), orderItemData.getOrder_code(), lat, lon, NVS.CHO_LAY_HANG, 2);
                    dialog.setUser_id(orderItemData.getUserid());
                    dialog.show();
                }
            });

        } else {
            if (orderItemData.getStatus() == NVS.CHO_LAY_HANG)//Khi trạng thái đơn hàng là 8 thì sẽ ẩn nút sos

            {
                // With SOS hidden, the scroll view's layout weight is raised to 8.5 so it takes up
                // the space the SOS area leaves; this too is decided only at creation.
                layout_sos.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_scroll.getLayoutParams();
                params.weight = 8.5f;
                layout_scroll.setLayoutParams(params);
            } else {
                layout_sos.setOnClickListener(this);
            }

            layout_xacnhan.setOnClickListener(this);

            layout_scroll.getViewTreeObserver().addOnScrollChangedListener(new OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    // Without this gating, a downward swipe partway down the page would start a
                    // refresh instead of scrolling the content back up.
                    int scrollY = layout_scroll.getScrollY(); // For ScrollView

                    // Chỉ cho kéo để làm mới khi đang ở đầu trang
                    if(scrollY == 0){
                        swipe_rf_listview.setEnabled(true);
                    }
                    else
                        swipe_rf_listview.setEnabled(false);
                }
            });

            swipe_rf_listview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // The spinner stays on until onRefreshOrderDetails receives the reply.
                    swipe_rf_listview.setRefreshing(true);
                    refreshListOrder();
                }
            });

            // Enabled at the start because the scroll view starts at position 0.
            swipe_rf_listview.setEnabled(true);
            swipe_rf_listview.setColorSchemeResources(R.color.main_color);
        }

        // Chặn sự kiện click truyền xuống các view phía dưới
        layout_content_main.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Called after all listeners are wired, with the field, so the first render uses the order
        // from the arguments.
        setData(orderItemData);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The SOS and status-update cases can only fire in the assigned-order layout, the only one
        // that registers this listener on them.
        switch (v.getId()) {
            //Thoát khỏi màn hình tóm tắt đơn hàng và quay trở về màn hình đơn hàng.
            case R.id.layout_back:
                mActivity.removeFragment();
                break;

            //Sự kiện chuyển đến bản đồ
            case R.id.btn_xembando: {
                // The map screen receives the whole order, serialized under the same "data" key
                // this fragment reads its own argument from.
                Intent mapIntent = new Intent(getActivity(), MapDirectionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", orderItemData);
                mapIntent.putExtras(bundle);
                startActivity(mapIntent);
            }
            break;

            //Sự kiện chuyển đến màn hình theo dõi đơn hàng
            case R.id.btn_theodoidonhang:
                // Tracking needs only the order id and loads the rest itself.
                Fragment_theodoidonhang fragment = new Fragment_theodoidonhang();
                Bundle bundle = new Bundle();
                bundle.putInt("order_id", orderItemData.getId());
                fragment.setArguments(bundle);
                mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                break;

            //Gửi yêu cầu SOS kèm vị trí hiện tại
            case R.id.layout_sos: {
                // The toast is shown before the request is posted, whatever the server answers; a
                // failed reply is reported later by onSuccessSOS.
                Toast.makeText(mActivity, "SOS Call Success", Toast.LENGTH_SHORT).show();
                // Uses the tracker's current fix at click time, not the lat and lon fields
                // captured in onCreate.
                double lat = GPSTracker.getInstance().getLatitude();
                double lng = GPSTracker.getInstance().getLongitude();
                mActivity.getBus().post(new RequestSOS(SharedPreferencesUtility.getUserId(mActivity),
                        SharedPreferencesUtility.getToken(mActivity),
                        orderItemData.getId(),
                        lat,
                        lng));
            }
            break;

            //Sự kiện chuyển đến màn hình cập nhật trạng thái deliverd
            case R.id.layout_capnhattrangthai:
                // The status screen gets a snapshot of the current order fields plus the position
                // from onCreate; it does not see later refreshes of this fragment.
                Fragment_capnhattrangthai fragment2 = new Fragment_capnhattrangthai();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("order_id", orderItemData.getId());
                bundle1.putString("order_code", orderItemData.getOrder_code());
                bundle1.putInt("order_status", orderItemData.getStatus());
                bundle1.putInt("deliv_code",
                        orderItemData.getDeliv_code());
                bundle1.putInt("order_type",
                        orderItemData.getOrder_type());
                bundle1.putInt("user_id",
                        orderItemData.getUserid());
                bundle1.putString("phone", orderItemData.getTo_phone());
                bundle1.putDouble("lat", lat);
                bundle1.putDouble("lon", lon);
                fragment2.setArguments(bundle1);

                mActivity.changeFragment(fragment2, NVS.FULL_SCREEN);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means the two @Subscribe methods receive
        // replies only while the fragment is resumed; replies that arrive while it is paused are
        // not delivered here.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onRefreshOrderDetails(ResponeOderInfoGet respone) {
        // The spinner stops on any reply; the shown and stored data are replaced only when error
        // is 0.
        swipe_rf_listview.setRefreshing(false);
        if (respone.error == 0) {
            // The field is replaced as well as the views, so later map, tracking and status-update
            // clicks use the refreshed order that is on screen.
            orderItemData = respone.msg;
            setData(respone.msg);
        }

    }

    public void refreshListOrder() {
        // Uses the user id and token cached in onCreate and the current order id; the reply comes
        // back through onRefreshOrderDetails.
        mActivity.getBus().post(new RequestOrderInfoGet(userid, token, orderItemData.getId()));
    }

    /**
     * Rebinds every label, call link and image from the given order. The parameter shadows the
     * field, so the caller decides which order is shown; onRefreshOrderDetails updates the field
     * itself.
     */
    public void setData(OrderItemData orderItemData) {

            //Nếu đồ dễ vỡ  = 1 thì sẽ hiển thị nhãn đồ dễ vỡ.
            if(orderItemData.getHandle_with_care() == 1){
                linearLayout_hangDeVo.setVisibility(View.VISIBLE);
                // Only "en" and "vi" pick a drawable; for any other language the image keeps
                // whatever background it had before.
                String locale = Locale.getDefault().getLanguage();
                if(locale.equals("en"))
                    img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_tomtat_en);
                else if(locale.equals("vi"))
                    img_hangdevo.setBackgroundResource(R.drawable.ic_hangdevo_tomtat);
            }
            else
                linearLayout_hangDeVo.setVisibility(View.GONE);

            //Nếu giao gấp  = 1 thì sẽ hiển thị nhãn giao gấp.
            if(orderItemData.getDeliv_time() == 1)
                layout_giaogap.setVisibility(View.VISIBLE);
            else
                layout_giaogap.setVisibility(View.GONE);


        //Lấy mã đơn hàng cho vào dấu in đậm
        txtTitle.setText(Html.fromHtml("<strong>" + getString(R.string.mdh) + " "
                + orderItemData.getOrder_code() + "</strong>"));

        //Lấy địa chỉ lấy hàng.
        txtFrom.setText(Html.fromHtml(CustomText.CustomText1(orderItemData.getFrom_address())));

        //Lấy địa chỉ giao hàng.
        txtTo.setText(Html.fromHtml(CustomText.CustomText1(orderItemData.getTo_address())));

        //Gán phí vận chuyển vào textview
        txtPhiVanChuyen.setText(CustomText.CustomMoney(orderItemData.getPrice()));

        //Gán tiền thu hộ vào textview
        txtTienThuHo.setText(CustomText.CustomMoney(orderItemData.getCash_on_deliv()));

        // The note text is appended after a localized label and a space.
        txtGhiChuChoWinder.setText(mActivity.getString(R.string.ghichuchowinder) + " " + orderItemData.getCustomer_note());

        // A null phone shows as empty text rather than being passed to setText.
        txtsdt_gui.setText((orderItemData.getFrom_phone() == null) ? "" : orderItemData.getFrom_phone());
        txtsdt_nhan.setText((orderItemData.getTo_phone() == null) ? "" : orderItemData.getTo_phone());

        //Gọi điện thoại tới người gửi và người nhận hàng
        final String fromPhone = orderItemData.getFrom_phone();
        // The numbers are copied into finals for the listeners below; because the listeners are
        // replaced on each setData, a tap after a refresh calls the new numbers. ACTION_CALL
        // places the call directly instead of opening the dialer.
        final String toPhone = orderItemData.getTo_phone();
        txtsdt_nhan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + toPhone));
                startActivity(callIntent);
            }
        });

        txtsdt_gui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + fromPhone));
                startActivity(callIntent);
            }
        });

        // Hiển thị hình ảnh đơn hàng lên.

            try {
                // Each image is loaded in its own try block, so a failure on one does not skip the
                // others; if building the request throws, the fallback image is set directly, and
                // otherwise the placeholder shows until Picasso delivers the image.
                Picasso.with(mActivity).load(orderItemData.getImg_1()).fit().centerCrop()
                        .placeholder(R.drawable.ic_img_null)
                        .into(img_hinhanh1);
            } catch (Exception ex) {
                img_hinhanh1.setImageResource(R.drawable.ic_img_null);
            }

            try {
                Picasso.with(mActivity).load(orderItemData.getImg_2()).fit().centerCrop()
                        .placeholder(R.drawable.ic_img_null)
                        .into(img_hinhanh2);
            } catch (Exception ex) {
                img_hinhanh2.setImageResource(R.drawable.ic_img_null);
            }

            try {
                Picasso.with(mActivity).load(orderItemData.getImg_3()).fit().centerCrop()
                        .placeholder(R.drawable.ic_img_null)
                        .into(img_hinhanh3);
            } catch (Exception ex) {
                img_hinhanh3.setImageResource(R.drawable.ic_img_null);
            }

    }

    @Subscribe
    public void onSuccessSOS(ResponeSOS responeSOS) {
        // An error of 0 needs no action because the toast was already shown at click time; any
        // other code shows the R.string.loimang message in a dialog with no title.
        if (responeSOS.getError() == 0) {
        } else {
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.loimang));
        }
    }

}
