/*
 * Collects a five-digit verification code, typed into five one-character boxes or filled in from
 * an incoming SMS, and posts it with the stored phone number as a RequestActiveCode on the
 * activity's event bus. Order details from the arguments bundle, either a quick order or an
 * auction order with up to three photos, are copied into fields in onCreate. They wait there until
 * onActiveSuccess gets a successful reply and, for a store user, posts the pending order; the
 * replies to those posts then move the user to an order list. Bus replies reach the @Subscribe
 * methods only between onResume and onPause. The SMS receiver is registered when the view is built
 * or a resend is requested, and removed in onPause under the isRegistered guard.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.galremex.app.windeliv.Events.RequestActiveCode;
import com.galremex.app.windeliv.Events.RequestCreateAuctionOrder;
import com.galremex.app.windeliv.Events.RequestLocationUpdateService;
import com.galremex.app.windeliv.Events.RequestNewOrder;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestNotificationV33;
import com.galremex.app.windeliv.Events.RequestPushListNotification;
import com.galremex.app.windeliv.Events.RequestResendCode;
import com.galremex.app.windeliv.Events.ResponeCreateAuctionOrder;
import com.galremex.app.windeliv.Events.ResponseActiveCode;
import com.galremex.app.windeliv.Events.ResponseResend;
import com.galremex.app.windeliv.GCMPushNotification.RegistrationIntentService;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Services.LocationService;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.ImageCompressor;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.UserData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;

/**
 * The fragment is its own click listener for the submit button and the resend text, and the one
 * TextWatcher shared by all five code boxes. Because of that, onTextChanged cannot tell which box
 * changed and decides by focus and box contents.
 */
public class Fragment_dangnhap extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * Appended after the verification-code label in onCreateView; it keeps this one-character
     * default only when no arguments bundle is supplied.
     */
    private String title = "'";
    /**
     * Set in onAttach by casting the host activity, so the fragment must be attached to a
     * MainActivity. Every bus post, receiver registration and screen change here goes through it.
     */
    private MainActivity mActivity;

    private ProgressBar prg_loading;
    private String phoneNumber;
    private EditText code_1;
    private EditText code_2;
    private EditText code_3;
    private EditText code_4;
    private EditText code_5;
    /**
     * The five boxes joined in order at the moment the submit button is tapped.
     */
    private String codeInput;
    private UserData currentUserData;
    /**
     * Copied from the activation reply, together with token, and sent with every order and
     * notification request posted afterwards.
     */
    private int userid;
    private String token;
    /**
     * Parsed from the stored "latitude,longitude" text in onCreate; stays null when parsing fails,
     * which blocks the quick-order path.
     */
    private LatLng latlng;
    private String address;
    private String location;
    /**
     * Content URIs of the auction photos, resolved to file paths only when an auction order is
     * built; cleared once that order succeeds.
     */
    private Uri img1, img2, img3;
    /**
     * Chooses what onActiveSuccess does for a store user: 1 posts a quick order, 2 posts an
     * auction order, and any other value goes to the waiting-orders list.
     */
    private int type_order;
    /**
     * Values 1 or 2 make the auction order carry ID and later send a RequestNotificationV31; any
     * other value sends -1 instead of ID and uses RequestNotificationV33.
     */
    private int type_sub_order;
    private String fromLong, fromLat, fromAddress, toAddress, toLong, toLat;
    private String toPhone, ghichu;
    private int distanceResult, durationResult;
    private int giaogap, devo;
    /**
     * Last code pulled from an SMS body; also written to the "code_verification" preference.
     */
    private String code = "";
    private String phoneSMS = "";
    /**
     * Tracks whether smsReceiver is registered, so onPause unregisters it only once. Unregistering
     * a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean isRegistered = false;
    private long tien;
    /**
     * Matches the system SMS-received broadcast; onReceive checks the same action string again
     * before reading the extras.
     */
    private IntentFilter filterSmsReceived = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
    /**
     * Forwarded to the auction order and the V31 notification only when type_sub_order is 1 or 2.
     */
    private int ID;
    /**
     * Request code passed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private long averagPrice = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every argument is optional. A missing int key reads as 0 and a missing long as 0, so
        // without arguments type_order is 0 and a store user goes straight to the waiting list
        // after activation.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            type_order = getArguments().getInt("type_order");
            type_sub_order = getArguments().getInt("type_sub_order");
            img1 = getArguments().getParcelable("img1");
            img2 = getArguments().getParcelable("img2");
            img3 = getArguments().getParcelable("img3");
            fromAddress = getArguments().getString("address");
            fromLat = getArguments().getString("latitude");
            fromLong = getArguments().getString("longitude");
            toAddress = getArguments().getString("toAddress");
            toLat = getArguments().getString("toLat");
            toLong = getArguments().getString("toLong");
            toPhone = getArguments().getString("toPhone");
            ghichu = getArguments().getString("ghichu");
            distanceResult = getArguments().getInt("distanceResult");
            durationResult = getArguments().getInt("durationResult");
            giaogap = getArguments().getInt("giaogap");
            devo = getArguments().getInt("devo");
            ID = getArguments().getInt("ID");
            tien = getArguments().getLong("tien");
        }

        // Used for the activation request, code resends and the quick order.
        phoneNumber = SharedPreferencesUtility.getPhoneNumber(getActivity());

        // A moved location, when present and not blank, wins over the saved one; the same rule
        // picks the address below.
        location = SharedPreferencesUtility.getMoveLocation(mActivity);
        if (location == null || location.trim().length() == 0) {
            location = SharedPreferencesUtility.getLocation(mActivity);
        }
        // If no stored location is set, split leaves one element and coords[1] throws; the catch shows
        // the location dialog and latlng stays null. A store user with type_order 1 then gets no
        // quick order in onActiveSuccess, and the dialog again.
        String[] coords = location.split(",");
        try {
            // For a stored value such as "10.5,20.25", coords[0] becomes the latitude 10.5 and
            // coords[1] the longitude 20.25; any further parts are ignored.
            latlng = new LatLng(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]));
        } catch (Exception e) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.locationMess), getString(R.string.locationTitle));
        }

        // Sent with the quick order alongside latlng.
        address = SharedPreferencesUtility.getMoveAddress(mActivity);
        if (address == null || address.trim().length() == 0) {
            address = SharedPreferencesUtility.getAddress(mActivity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dangnhap, container, false);
        // Registered as soon as the view exists, so an SMS that arrives while this screen is shown
        // fills in the boxes; isRegistered records it for onPause.
        mActivity.registerReceiver(smsReceiver, filterSmsReceived);
        isRegistered = true;
        Button btnDangNhap = (Button) v.findViewById(R.id.btnDangNhap);
        TextView txt_resend_code = (TextView) v.findViewById(R.id.txt_resend_code);
        TextView txtMaXacNhan = (TextView) v.findViewById(R.id.txtMaXacNhan);

        RelativeLayout layout_back = (RelativeLayout) v.findViewById(R.id.layout_back);
        LinearLayout layoutguilai = (LinearLayout) v.findViewById(R.id.layoutguilai);
        LinearLayout layoutmaxacnhan = (LinearLayout) v.findViewById(R.id.layoutmaxacnhan);
        LinearLayout layout_main = (LinearLayout) v.findViewById(R.id.layout_main);
        prg_loading = (ProgressBar) v.findViewById(R.id.prg_loading);
        code_1 = (EditText) v.findViewById(R.id.code_1);
        code_2 = (EditText) v.findViewById(R.id.code_2);
        code_3 = (EditText) v.findViewById(R.id.code_3);
        code_4 = (EditText) v.findViewById(R.id.code_4);
        code_5 = (EditText) v.findViewById(R.id.code_5);
        // The title argument follows the label after one space.
        txtMaXacNhan.setText(getString(R.string.verification_code) + " " + title);

        //Để tránh click xuống menu left
        layoutguilai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        layoutmaxacnhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Tapping the background hides the soft keyboard for the tapped view's window.
        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area leaves this screen without sending anything.
                mActivity.removeFragment();
            }
        });


        // Both views are handled in onClick, which tells them apart by view id.
        btnDangNhap.setOnClickListener(this);
        txt_resend_code.setOnClickListener(this);

        // One watcher on all five boxes; onTextChanged decides where focus moves.
        code_1.addTextChangedListener(this);
        code_2.addTextChangedListener(this);
        code_3.addTextChangedListener(this);
        code_4.addTextChangedListener(this);
        code_5.addTextChangedListener(this);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lets the @Subscribe reply handlers below receive events; onPause removes
        // it, so replies posted while paused are not delivered here.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
        // Also removes the SMS receiver; a later resend or a rebuilt view registers it again.
        if (isRegistered) {
            mActivity.unregisterReceiver(smsReceiver);
            isRegistered = false;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_resend_code:
                // The visible progress bar acts as an in-flight flag. A second tap while a resend
                // is pending does nothing, and onResendSuccess hides the bar for every reply code.
                if (prg_loading.getVisibility() != View.VISIBLE) {
                    prg_loading.setVisibility(View.VISIBLE);
                    // Registered again because onPause may have removed the receiver while the
                    // screen was in the background.
                    mActivity.registerReceiver(smsReceiver, filterSmsReceived);
                    isRegistered = true;
                    mActivity.getBus().post(new RequestResendCode(phoneNumber));
                }

                break;
            case R.id.btnDangNhap:
                prg_loading.setVisibility(View.VISIBLE);
                // Empty boxes add nothing. Boxes holding 1, 2, empty, 4, 5 send "1245", a
                // four-character code.
                codeInput = code_1.getText().toString() + code_2.getText().toString() + code_3.getText().toString() + code_4.getText().toString() + code_5.getText().toString();
                // The stored cab type travels with the phone number and the code.
                mActivity.getBus().post(new RequestActiveCode(phoneNumber, codeInput, SharedPreferencesUtility.getCabType(mActivity)));
                break;
            default:
                break;
        }

    }

    /**
     * Each PDU in the broadcast becomes one SmsMessage. For each, the sender is kept and
     * RegularException.getValidateCode pulls a code out of the body. A code of exactly five
     * characters is spread over the boxes, and any non-null code is saved under
     * "code_verification" in the "DelivPrefs" preferences.
     */
    private BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                Bundle bundle = intent.getExtras();
                SmsMessage[] msgs = null;
                if (bundle != null) {
                    try {
                        // The "pdus" extra holds the raw message parts, one byte array per part.
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        msgs = new SmsMessage[pdus.length];
                        for (int i = 0; i < msgs.length; i++) {
                            msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                            Log.d(getClass().getCanonicalName(), "Received SMS");
                            String msgFrom = msgs[i].getOriginatingAddress();
                            String msgBody = msgs[i].getMessageBody();
                            if (msgFrom != null && !msgFrom.equals("")) {
                                // The sender is stored with each "+84" in it replaced by "0".
                                phoneSMS = msgFrom.replace("+84", "0");
                            }
                            if (msgBody != null && msgBody != "") {
                                code = RegularException.getValidateCode(msgBody);
                                if (code != null) {
                                    // Only a five-character code fills the boxes, one character
                                    // each. Each setText fires onTextChanged, so focus moves along
                                    // the boxes as they fill.
                                    if (code.length() == 5) {
                                        code_1.setText("" + code.charAt(0));
                                        code_2.setText("" + code.charAt(1));
                                        code_3.setText("" + code.charAt(2));
                                        code_4.setText("" + code.charAt(3));
                                        code_5.setText("" + code.charAt(4));
                                    }
                                    // Saved even when the code is not five characters long, so the
                                    // preference can hold a code the boxes never showed.
                                    SharedPreferences settings = getActivity().getSharedPreferences("DelivPrefs", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor prefEditor = settings.edit();
                                    prefEditor.putString("code_verification", code);
                                    prefEditor.apply();
                                }
                            }

                        }

                    } catch (Exception e) {

                    }
                }
            }
        }
    };

    /**
     * Error code 0 means activation succeeded; 5 shows the account-locked dialog; any other code
     * shows a generic code-failure dialog. The progress bar is hidden on the failure paths and on
     * most success paths. On the quick and auction order paths it stays visible until the matching
     * reply handler below hides it.
     */
    @Subscribe
    public void onActiveSuccess(ResponseActiveCode event) {
        if (event.getErrorCode() == 0) {
            currentUserData = event.getUserData();
            BaseApplication.available = currentUserData.getAvailable();
            String firstname = currentUserData.getFirst_name();
            String lastname = currentUserData.getLast_name();
            // Null names become empty strings, both locally and on the user object, so the join
            // below never contains the text "null".
            if (firstname == null) {
                firstname = "";
                currentUserData.setFirst_name("");
            }
            if (lastname == null) {
                lastname = "";
                currentUserData.setLast_name("");
            }
            String name = firstname + lastname;
            // When both names are blank the phone number becomes the first name. For example,
            // first "" and last " " give the blank name " ", so first name is set to the phone.
            if (name.trim().length() == 0) {
                currentUserData.setFirst_name("" + currentUserData.getPhone());
            }

            // The app-wide user is set before the login state, id, token and activation flags are
            // written to preferences and the local user table.
            BaseApplication.getInstance().setUserData(currentUserData);

            SharedPreferencesUtility.saveLogin(mActivity, true);
            SharedPreferencesUtility.saveUserId(mActivity, event.getUserData().getId());
            SharedPreferencesUtility.saveToken(mActivity, event.getUserData().getToken());
            SharedPreferencesUtility.saveActivated(mActivity, event.getUserData().getActivated());
            SharedPreferencesUtility.saveActivated1Click(mActivity, event.getUserData().getActivate1click());
            SharedPreferencesUtility.saveAvailable(mActivity, event.getUserData().getAvailable());
            UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
            userHanler.createUser(event.getUserData());
            userid = event.getUserData().getId();
            token = event.getUserData().getToken();


            getActivity().sendBroadcast(new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
            getActivity().sendBroadcast(new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));
            // The GCM registration service starts only when checkPlayServices returns true;
            // otherwise a resolution dialog may have been shown.
            if (checkPlayServices()) {
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                getActivity().startService(intent);
            }
            // LocationService starts whether or not Play services are available.
            getActivity().startService(new Intent(getActivity(), LocationService.class));

            // A zero latitude or longitude is treated as no fix. A reading of (0, 20.25) therefore
            // posts no location update.
            if (GPSTracker.getInstance().getLatitude() != 0 && GPSTracker.getInstance().getLongitude() != 0) {
                mActivity.getBus().post(new RequestLocationUpdateService(SharedPreferencesUtility.getUserId(mActivity), SharedPreferencesUtility.getToken(mActivity),
                        GPSTracker.getInstance().getLatitude(), GPSTracker.getInstance().getLongitude()));
            }

            // Store users continue the order they started before logging in: type_order 1 is a
            // quick order at the current location, and 2 is an auction order with photos. Any
            // other value, or a quick order without a location, goes straight to the
            // waiting-orders list.
            if (event.getUserData().getAccount_type() == NVS.STORE_USER) {
                if (type_order == 1 && latlng != null) {
                    mActivity.getBus().post(new RequestNewOrder(userid, token, phoneNumber, latlng.latitude, latlng.longitude, address));
                } else if (type_order == 2) {
                    // For each photo, its path is resolved. A file longer than 500 bytes is
                    // compressed by ImageCompressor and written to a fixed temp file in the
                    // external storage root, named by slot. The original file is used when the
                    // compressor returns null or the file is 500 bytes or smaller. Photo slots
                    // that are null stay null.
                    TypedFile typedFile1 = null, typedFile2 = null, typedFile3 = null;
                    if (img1 != null) {
                        if (new File(getRealPathFromURI(mActivity, img1)).length() > 500) {
                            ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, img1), 500);
                            if (bao != null) {
                                byte[] ba = bao.toByteArray();
                                //write the bytes in file
                                FileOutputStream fos = null;
                                try {
                                    // Each slot has its own temp name, so the three photos never
                                    // overwrite each other within one order, but the same names
                                    // are reused on the next order.
                                    fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg");

                                    fos.write(ba);
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                typedFile1 = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg"));
                            } else {
                                typedFile1 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img1)));
                            }
                        } else {
                            typedFile1 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img1)));
                        }
                    }
                    // Same steps as the first photo, using image_temp2.jpg.
                    if (img2 != null) {
                        if (new File(getRealPathFromURI(mActivity, img2)).length() > 500) {
                            ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, img2), 500);
                            if (bao != null) {
                                byte[] ba = bao.toByteArray();
                                //write the bytes in file
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg");

                                    fos.write(ba);
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                typedFile2 = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg"));
                            } else {
                                typedFile2 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img2)));
                            }
                        } else {
                            typedFile2 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img2)));
                        }
                    }
                    // Same steps again for the third photo, using image_temp3.jpg.
                    if (img3 != null) {
                        if (new File(getRealPathFromURI(mActivity, img3)).length() > 500) {
                            ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, img3), 500);
                            if (bao != null) {
                                byte[] ba = bao.toByteArray();
                                //write the bytes in file
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp3.jpg");

                                    fos.write(ba);
                                    fos.flush();
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                typedFile3 = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp3.jpg"));
                            } else {
                                typedFile3 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img3)));
                            }
                        } else {
                            typedFile3 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img3)));
                        }
                    }
                    // Both branches send the same fields except one argument, which is ID for
                    // sub-types 1 and 2 and -1 otherwise; the argument after it is always -1.
                    if (type_sub_order == 1 || type_sub_order == 2) {
                        mActivity.getBus().post(new RequestCreateAuctionOrder(userid, token, typedFile1, typedFile2, typedFile3, fromAddress, fromLat, fromLong,
                                phoneNumber, toAddress, toLat, toLong, toPhone, giaogap, devo, tien, ghichu, ID, -1,
                                distanceResult, durationResult));
                    } else {
                        mActivity.getBus().post(new RequestCreateAuctionOrder(userid, token, typedFile1, typedFile2, typedFile3, fromAddress, fromLat, fromLong,
                                phoneNumber, toAddress, toLat, toLong, toPhone, giaogap, devo, tien, ghichu, -1, -1,
                                distanceResult, durationResult));
                    }

                } else {
                    // The dialog appears only when a quick order fell through here for lack of a
                    // parsed location.
                    if (type_order == 1)
                        AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.locationMess), getString(R.string.locationTitle));
                    // A store user with no pending order lands on Fragment_donhangcho, with the
                    // progress bar hidden.
                    mActivity.setupMenuLeft(currentUserData, NVS.STORE_USER);
                    prg_loading.setVisibility(View.GONE);
                    mActivity.removeAllFragment();
                    mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                }
            } else {
                // The same check runs twice: first the notice dialog, then, after the order list
                // is shown, the verification list is opened on top of it.
                if (currentUserData.getActivated() == 0) {
                    AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.thongbaoActivatedmess), getString(R.string.thongbaoActivatedtitle));
                }
                // Every navigation in this fragment calls removeAllFragment before changeFragment.
                mActivity.removeAllFragment();
                mActivity.setupMenuLeft(currentUserData, NVS.WINDER_USER);
                mActivity.changeFragment(new Fragment_donhangcuaban(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
                if (currentUserData.getActivated() == 0) {
                    // The notice leads on to the verification screens, over the order list.
                    Fagment_listVerify verify = new Fagment_listVerify();
                    // The bundle is attached first so that getArguments() returns it for the
                    // putInt on the next line.
                    verify.setArguments(new Bundle());
                    verify.getArguments().putInt("account_type", NVS.WINDER_USER);
                    mActivity.changeFragment(verify, NVS.FULL_SCREEN);
                }
                prg_loading.setVisibility(View.GONE);
            }
        } else if (event.getErrorCode() == 5) {
            // Code 5 is the same locked-account reply that onResendSuccess handles.
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.acc_locked_detail), getResources().getString(R.string.acc_locked));
            prg_loading.setVisibility(View.GONE);
        } else {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.ResponeCodemess), getResources().getString(R.string.ResponeCodetitle));
            prg_loading.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onReceiveAuctionOder(ResponeCreateAuctionOrder request) {
        // On success, msg holds comma-separated parts. For "AB12,345", "AB12" goes into the
        // notification text and 345 is parsed as the id sent with the notification. A second part
        // that is not an integer throws NumberFormatException.
        if (request.error == 0) {
            img1 = null;
            img2 = null;
            img3 = null;
            toAddress = null;
            fromAddress = null;
            prg_loading.setVisibility(View.GONE);
            String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + request.msg.split(",")[0] + " " + mActivity.getString(R.string.notitication_create_2);
            // Sub-types 1 and 2 notify with ID through V31; every other sub-type notifies through
            // V33 with the fixed value 2.
            if (type_sub_order == 1 || type_sub_order == 2) {
                mActivity.getBus().post(new RequestNotificationV31(userid, token, Integer.parseInt(request.msg.split(",")[1]), ID, messNotifi, NVS.NOTIFICATION_AUCTION));
            } else {
                mActivity.getBus().post(new RequestNotificationV33(userid, token, Integer.parseInt(request.msg.split(",")[1]), 2, messNotifi, NVS.NOTIFICATION_AUCTION));
            }

            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.setupMenuLeft(currentUserData, NVS.STORE_USER);
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        } else if (request.error == 402) {
            prg_loading.setVisibility(View.GONE);
            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.setupMenuLeft(currentUserData, NVS.STORE_USER);
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }
    }

    @Subscribe
    public void onSuccessCreateOrder(OrderCreateRespone orderCreateRespone) {
        if (orderCreateRespone.getError() == 0) {
            prg_loading.setVisibility(View.GONE);
            String messNotifi = mActivity.getString(R.string.notitication_update_1) + " " + orderCreateRespone.getMessages().getOrder_code() + " " + mActivity.getString(R.string.notitication_create_2);
            // The fixed value 1 and NVS.NOTIFICATION_CREATE go with the order id and the text
            // built from the order code.
            mActivity.getBus().post(new RequestPushListNotification(userid, token, orderCreateRespone.getMessages().getId(),
                    1, NVS.NOTIFICATION_CREATE, messNotifi));
            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.setupMenuLeft(currentUserData, NVS.STORE_USER);
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        } else if (orderCreateRespone.getError() == 401) {
            prg_loading.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.thongbaotienmess), getString(R.string.thongbaotientitle));
            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        } else if (orderCreateRespone.getError() == 402) {
            prg_loading.setVisibility(View.GONE);
            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.setupMenuLeft(currentUserData, NVS.STORE_USER);
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }
    }

    @Subscribe
    public void onResendSuccess(ResponseResend event) {
        // Codes 0, 5 and 409 each show their own dialog; other codes show nothing. Hiding the
        // progress bar for every code is what lets the resend tap work again.
        if (event.getErrorCode() == 0) {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.resend_sucess_detail), getResources().getString(R.string.resend_sucess));
        } else if (event.getErrorCode() == 5) {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.acc_locked_detail), getResources().getString(R.string.acc_locked));
        } else if (event.getErrorCode() == 409) {
            AtlerDialogUtil.showDiaLogOK(getActivity(), getResources().getString(R.string.resend_mess), getResources().getString(R.string.thongbao));
        }
        prg_loading.setVisibility(View.GONE);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * An empty text moves focus back one box: from code_5 to code_4, from code_4 to code_3, from
     * code_3 to code_2, and from code_2 or code_1 to code_1. A non-empty text runs the four checks
     * below in order, so focus ends after the last box among the first four that holds exactly one
     * character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
            if (code_5.isFocused()) {
                code_4.requestFocus();
            } else if (code_4.isFocused()) {
                code_3.requestFocus();
            } else if (code_3.isFocused()) {
                code_2.requestFocus();
            } else {
                code_1.requestFocus();
            }
        } else {
            // These checks read all the boxes, not only the one that changed. With code_1 and
            // code_3 filled and code_2 empty, focus goes to code_2 and then code_4, and stays on
            // code_4. With code_1 to code_4 all filled, it ends on code_5.
            if (code_1.getText().toString().length() == 1) {
                code_2.requestFocus();
            }
            if (code_2.getText().toString().length() == 1) {
                code_3.requestFocus();
            }
            if (code_3.getText().toString().length() == 1) {
                code_4.requestFocus();
            }

            if (code_4.getText().toString().length() == 1) {
                code_5.requestFocus();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the error dialog
     * when the problem is user-recoverable and returns false either way.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value. When the
     * resolver returns no cursor, the URI's own path is used. The cursor is closed in the finally
     * block on every path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return contentUri.getPath();
            } else {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
