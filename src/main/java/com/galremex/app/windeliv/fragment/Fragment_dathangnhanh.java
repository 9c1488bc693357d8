/*
 * A screen that shows the saved delivery address and an animated order button, and moves the user
 * on to an order form or a notice. Tapping the address opens MapActivity, and its result replaces
 * address, location and latlng. Tapping the button posts a time-check request on MainActivity's
 * Otto bus. The reply arrives in onSuccessCheckTimeOrder, which opens Fragment_donhangbaogia with
 * the phone, address and coordinates, or shows a dialog. Replies about order creation and rules
 * arrive on the same bus. The three fields address, location and latlng are shared by onCreate,
 * onActivityResult and the handlers.
 */
package com.galremex.app.windeliv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.galremex.app.windeliv.Events.RequestCheckOderTime;
import com.galremex.app.windeliv.Events.RequestPushListNotification;
import com.galremex.app.windeliv.Events.ResponeAuctionCreate;
import com.galremex.app.windeliv.Events.ResponseGetRules;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.SplashActivity;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

public class Fragment_dathangnhanh extends Fragment implements View.OnClickListener {


    private TextView txtDiaDiem;
    private String address;
    /**
     * Raw "lat,lng" text from preferences or the map screen; latlng holds its parsed form, written
     * by parseLocation.
     */
    private String location;
    private String phoneNumber;

    private Vibrator vibrator;
    private MainActivity mActivity;
    private UserDatabaseHandler databaseHandler;

    private ProgressBar progressBar;

    /**
     * Stays null until a parse succeeds; every path that opens the order form checks it before
     * reading latitude and longitude.
     */
    private LatLng latlng;
    private String token;
    private int userid;
    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public Fragment_dathangnhanh() {
    }
    /**
     * Picasso keeps only a weak reference to a Target, so this field holds it while the image
     * loads; a local variable could be collected before onBitmapLoaded runs.
     */
    private Target target;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a MainActivity, or this cast throws; the bus, the left menu and
        // fragment switching all go through it.
        mActivity = (MainActivity) getActivity();
        vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        address = SharedPreferencesUtility.getAddress(mActivity);

        databaseHandler = new UserDatabaseHandler(mActivity);
        // The left menu is only set up for the STORE_USER cab type, with the stored user row when
        // logged in and null otherwise.
        if (SharedPreferencesUtility.getCabType(mActivity) == NVS.STORE_USER) {
            if (SharedPreferencesUtility.getIsLogin(mActivity)){
                mActivity.setupMenuLeft(databaseHandler.getUserData(), NVS.STORE_USER);
            }else {
                mActivity.setupMenuLeft(null, NVS.STORE_USER);
            }
        }

        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        phoneNumber = SharedPreferencesUtility.getPhoneNumber(mActivity);
        location = SharedPreferencesUtility.getLocation(mActivity);
        // If the stored location is blank or malformed, the location dialog already appears while
        // the fragment is being created.
        latlng = parseLocation(location);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dathangnhanh, container, false);
        final FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.container_dathang);
        // Only "en" and "vi" pick a background; any other language keeps whatever the layout
        // itself defines.
        if (Locale.getDefault().getLanguage().equals("en")) {
            frameLayout.setBackgroundResource(R.drawable.bg_dathangnhanh_en);
        } else if (Locale.getDefault().getLanguage().equals("vi")) {
            frameLayout.setBackgroundResource(R.drawable.bg_dathangnhanh);
        }

        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        txtDiaDiem = (TextView) v.findViewById(R.id.tvDiaDiem);
        ImageButton btnDatHang = (ImageButton) v.findViewById(R.id.btnDathang);

        final Animation amin = AnimationUtils.loadAnimation(getActivity(), R.anim.snake_button);
        // The animation is started once each time the view is created.
        btnDatHang.startAnimation(amin);

        txtDiaDiem.setOnClickListener(this);
        btnDatHang.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDiaDiem:
                Intent intent = new Intent(getActivity(), MapActivity.class);
                // The chosen place comes back in onActivityResult, matched on the same
                // NVS.CHANGE_LOCATION request code.
                startActivityForResult(intent, NVS.CHANGE_LOCATION);
                break;
            case R.id.btnDathang:
                vibrator.vibrate(300);
                // Nothing opens here; the next step waits for a ResponeAuctionCreate event to
                // reach onSuccessCheckTimeOrder.
                mActivity.getBus().post(new RequestCheckOderTime(userid, token));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        GPSTracker.getInstance().getLocation(mActivity);
        // Otto calls the @Subscribe methods only while this instance is registered, so bus replies
        // are handled only between onResume and onPause.
        mActivity.getBus().register(this);

        // The text is refreshed on every resume, so an address set in onActivityResult shows when
        // the user returns from the map screen.
        txtDiaDiem.setText(Html.fromHtml(CustomText.CustomText1(address)));
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Subscribe
    public void onSuccessCheckTimeOrder(ResponeAuctionCreate respone) {
        // The reply is checked in this order: msg "1" opens the form, msg "0" shows the order-time
        // notice, error 403 is handled below, and anything else shows the network error dialog.
        if ("1".equals(respone.msg)) {
            // Without a parsed location the order form cannot open; parseLocation shows the
            // location dialog instead.
            if (latlng == null && parseLocation(location) == null) return;
            if (SharedPreferencesUtility.getIsLogin(mActivity)) {
                // Only a logged-in, unactivated (activated == 0) store account sees the
                // verification notice first; every other logged-in user goes straight to the form.
                if (SharedPreferencesUtility.getActivated(mActivity) == 0 && BaseApplication.getInstance().getUserData().getAccount_type() == NVS.STORE_USER) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                    alertDialogBuilder.setTitle(getString(R.string.thongbao))
                            .setMessage(getString(R.string.mess_verify))
                            .setCancelable(true)
                            .setNegativeButton(getString(R.string.notitfi_verify), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The notice's other way on: the verification screens.
                                    Fagment_listVerify fragment = new Fagment_listVerify();
                                    fragment.setArguments(new Bundle());
                                    fragment.getArguments().putInt("account_type", NVS.STORE_USER);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                                }
                            })
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The dialog is cancelled before the fragment is switched, so
                                    // it does not stay over the form.
                                    dialog.cancel();
                                    Fragment_donhangbaogia fragment = new Fragment_donhangbaogia();
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("phone",  phoneNumber);
                                    // Line breaks in the address become ", ", so "A\nB" is passed
                                    // as "A, B".
                                    bundle.putString("address", address.contains("\n") ? address.replace("\n", ", ") : address);
                                    bundle.putDouble("latitude",latlng.latitude);
                                    bundle.putDouble("longitude", latlng.longitude);
                                    fragment.setArguments(bundle);
                                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }else {
                    Fragment_donhangbaogia fragment = new Fragment_donhangbaogia();
                    final Bundle bundle = new Bundle();
                    bundle.putString("phone",  phoneNumber);
                    bundle.putString("address", address.contains("\n") ? address.replace("\n", ", ") : address);
                    bundle.putDouble("latitude",latlng.latitude);
                    bundle.putDouble("longitude", latlng.longitude);
                    fragment.setArguments(bundle);
                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                }
            } else {
                Fragment_donhangbaogia fragment = new Fragment_donhangbaogia();
                final Bundle bundle = new Bundle();
                bundle.putString("phone",  phoneNumber);
                bundle.putString("address", address.contains("\n") ? address.replace("\n", ", ") : address);
                bundle.putDouble("latitude",latlng.latitude);
                bundle.putDouble("longitude", latlng.longitude);
                fragment.setArguments(bundle);
                mActivity.changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
            }

        } else if ("0".equals(respone.msg)) {
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.timeOrder));
        } else if (respone.error == 403) {

            // A 403 for a logged-in user shows the security notice and stops there; a logged-out
            // user still goes on to the form.
            if (SharedPreferencesUtility.getIsLogin(mActivity)) {
                AtlerDialogUtil.showDiaLogOK(getActivity(),
                        getString(R.string.baomatmess),
                        getString(R.string.baomattitle));

            }  else {
                // Because of &&, parseLocation runs only while latlng is null; a position already
                // parsed is reused as it is.
                if (latlng == null && parseLocation(location) == null) return;
                Fragment_donhangbaogia fragment = new Fragment_donhangbaogia();
                final Bundle bundle = new Bundle();
                bundle.putString("phone", phoneNumber);
                // In this branch the address is passed as stored, without replacing line breaks.
                bundle.putString("address", address);
                bundle.putDouble("latitude", latlng.latitude);
                bundle.putDouble("longitude", latlng.longitude);
                fragment.setArguments(bundle);
                mActivity.changeFragment(fragment, NVS.FULL_SCREEN_ATTACH_TOOLBARS);
            }

        } else {
            AtlerDialogUtil.showDiaLogOKNoTitle(getActivity(), getString(R.string.loimang));
        }
    }


    @Subscribe
    public void onSuccessCreateOrder(OrderCreateRespone orderCreateRespone) {
        if (orderCreateRespone.getError() == 0) {
            progressBar.setVisibility(View.GONE);
            // The message is the first string, the order code and the second string, joined by
            // single spaces.
            String messNotifi = mActivity.getString(R.string.notitication_update_1)
                    + " " + orderCreateRespone.getMessages().getOrder_code() + " "
                    + mActivity.getString(R.string.notitication_create_2);
            // The notification carries the new order's id from the response; after posting it, the
            // drawer is rebuilt and the screen is replaced by Fragment_donhangcho.
            mActivity.getBus().post(new RequestPushListNotification(userid, token, orderCreateRespone.getMessages().getId(),
                    1, NVS.NOTIFICATION_CREATE,
                    messNotifi
            ));
            mActivity.setUpDrawer();
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        } else if (orderCreateRespone.getError() == 401) {
            // For error 401 the progress bar is hidden and a notice is shown. The fragments are
            // then cleared through MainActivity and a fresh instance of this screen is opened,
            // whose onCreate reads the preferences again.
            progressBar.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity,
                    getString(R.string.thongbaotienmess),
                    getString(R.string.thongbaotientitle));
            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NVS.CHANGE_LOCATION && resultCode == NVS.RESULT_CODE_FROM_LOCATION) {

            address = SharedPreferencesUtility.getMoveAddress(mActivity);
            location = SharedPreferencesUtility.getMoveLocation(mActivity);

            // An empty moved address and an empty moved location each fall back to the saved value
            // on their own, so one can come from the map screen and the other from the saved pair.
            if (address.length() == 0) {
                address = SharedPreferencesUtility.getAddress(mActivity);
            }
            if (location.length() == 0) {
                location = SharedPreferencesUtility.getLocation(mActivity);

            }
            // If this parse fails, latlng keeps its previous value and the location dialog is
            // shown.
            latlng = parseLocation(location);
        }
    }

    @Subscribe
    public void onGetDKDK(ResponseGetRules rules){
        // The rules text is stored in SplashActivity's static field only when error is 0; any
        // other reply leaves the previous value.
        if (rules.getError() == 0)
            SplashActivity.dkdk = rules.getDKDK();
    }

    public void getBitMapFromServer(String url_qc) {
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The loaded bitmap goes into SplashActivity's static qc field; a failed load
                // leaves that field unchanged.
                SplashActivity.qc = bitmap;
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

        };
        Picasso.with(getActivity()).load(url_qc).into(target);
    }

    /**
     * Parses "lat,lng" text into the latlng field and also returns it. With null, blank or
     * unparseable input (e.g. "10.77" with no comma) the location dialog is shown once and the
     * previous latlng is returned unchanged, which is null before the first successful parse.
     */
    public LatLng parseLocation(String loc) {
        String[] s = null;
        if (loc != null) {
            // A trimmed length of one or less counts as no location; the dialog is shown here, and
            // the parse below is skipped so that it is not shown a second time.
            if (loc.trim().length() > 1) {
                // For "10.77,106.70" the split gives ["10.77", "106.70"]. Parts after the second
                // are ignored, and Double.parseDouble trims surrounding spaces, so "10.77, 106.70"
                // parses too.
                s = loc.split(",");
            } else {
                AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.locationMess),
                        getString(R.string.locationTitle));
                return latlng;
            }
        }
        // When loc is null, s stays null and s[0] throws. That exception, a NumberFormatException
        // and a missing second part all end in the same catch.
        try {
            // Google Maps' LatLng clamps latitude to the range -90 to 90 and wraps longitude into
            // the range -180 to 180.
            latlng = new LatLng(Double.parseDouble(s[0]), Double.parseDouble(s[1]));
        } catch (Exception e) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.locationMess),
                    getString(R.string.locationTitle));
        }
        return latlng;
    }

}
