/*
 * Collects and sends a winder's delivery details for one accepted order in three bus round trips.
 * send checks the phone number and the destination, shows progress and posts RequestValidateOrder.
 * onCodeChecked then builds a one-order JSON batch and posts RequestOrderListUpdate.
 * onOrdersUpdated notifies the owner about each returned order and leaves the screen. The
 * destination comes back from MapActivity through onActivityResult and is kept in fields. Replies
 * are received only between onResume and onPause, when the screen is registered.
 */
package com.galremex.app.windeliv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestOrderListUpdate;
import com.galremex.app.windeliv.Events.RequestValidateOrder;
import com.galremex.app.windeliv.Events.ResponseOrderListUpdate;
import com.galremex.app.windeliv.Events.ResponseValidateOrder;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.RegularException;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

/**
 * A winder fills in the delivery details of a 1-click order it accepted (status 1): receiver,
 * destination picked on MapActivity, cash on delivery, fee, note, fragile. The store's code for
 * the order is checked by /order_code_validate, then they are sent as a batch of one order to
 * /order_batch_update, the store owner is notified and the screen goes back
 * with the order list marked for refresh ("update_list"). Arguments: OrderCode (order id),
 * OwnerId, FromName, FromPhone; NVS.USER_ID, TOKEN and FROM_ADDRESS are set by the opener.
 */
public class NewOrdersInputFragment extends Fragment {
    private MainActivity mActivity;
    private EditText edt_to_name, edt_to_phone, edt_cod, edt_price, edt_note, edt_code;
    private TextView tv_to_address;
    private CheckBox chk_devo;
    private ProgressBar progress;
    private int orderId, ownerId;
    /**
     * toAddress lives as long as the fragment instance, so it outlasts a re-creation of the view.
     */
    private String fromName, fromPhone, toAddress;
    /**
     * Both are 0 until a map result arrives.
     */
    private double toLat, toLng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            // Bundle.getInt gives 0 for a missing key, so without arguments the ids sent are 0.
            orderId = getArguments().getInt("OrderCode");
            ownerId = getArguments().getInt("OwnerId");
            fromName = getArguments().getString("FromName");
            fromPhone = getArguments().getString("FromPhone");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_neworders_input, container, false);
        edt_to_name = (EditText) v.findViewById(R.id.edt_to_name);
        edt_to_phone = (EditText) v.findViewById(R.id.edt_to_phone);
        edt_cod = (EditText) v.findViewById(R.id.edt_cod);
        edt_price = (EditText) v.findViewById(R.id.edt_price);
        edt_note = (EditText) v.findViewById(R.id.edt_note);
        edt_code = (EditText) v.findViewById(R.id.edt_code);
        tv_to_address = (TextView) v.findViewById(R.id.tv_to_address);
        chk_devo = (CheckBox) v.findViewById(R.id.chk_devo);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        ((TextView) v.findViewById(R.id.txt_from)).setText(fromName + " - " + fromPhone + "\n" + NVS.FROM_ADDRESS);
        // When the view is rebuilt, for example on returning from the back stack, the address
        // already chosen is shown again.
        if (toAddress != null) {
            tv_to_address.setText(toAddress);
        }
        // MainActivity's back router asks before leaving this screen.
        v.findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });
        tv_to_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(new Intent(getActivity(), MapActivity.class), NVS.REQUEST_CODE_TO_LOCATION);
            }
        });
        v.findViewById(R.id.btn_gui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code paired with the map's own result code is accepted; any other
        // outcome keeps the previous address.
        if (requestCode == NVS.REQUEST_CODE_TO_LOCATION && resultCode == NVS.RESULT_CODE_FROM_LOCATION) {
            toAddress = data.getStringExtra(NVS.TO_ADDRESS);
            // Each coordinate falls back to 0 when its extra is missing.
            toLat = data.getDoubleExtra(NVS.TO_LATITUDE, 0);
            toLng = data.getDoubleExtra(NVS.TO_LONGITUDE, 0);
            tv_to_address.setText(toAddress);
        }
    }

    /**
     * The phone number is checked before the address. Each failure shows a dialog and returns
     * before anything is posted, and the store code is not checked here, only by the server call.
     */
    private void send() {
        String phone = edt_to_phone.getText().toString().trim();
        if (!RegularException.isPhoneNumberValid(phone)) {
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.sdtkhonghople));
            return;
        }
        if (toAddress == null || toAddress.trim().length() == 0) {
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.nhapdiachi));
            return;
        }
        // The progress bar shown here stays visible until one of the reply handlers hides it.
        progress.setVisibility(View.VISIBLE);
        mActivity.getBus().post(new RequestValidateOrder(NVS.USER_ID, NVS.TOKEN, orderId, edt_code.getText().toString().trim()));
    }

    @Subscribe
    public void onCodeChecked(ResponseValidateOrder response) {
        // Only a rejected code hides progress at this point; on success it stays visible through
        // the second request.
        if (response.getErrorCode() != 0) {
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.ResponeCodemess), getString(R.string.ResponeCodetitle));
            return;
        }
        // Read again at reply time, so the value sent is whatever the field holds when validation
        // returns.
        String phone = edt_to_phone.getText().toString().trim();
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", orderId);
        order.put("to_name", edt_to_name.getText().toString().trim());
        order.put("to_phone", phone);
        order.put("to_address", toAddress);
        order.put("to_lat", toLat);
        order.put("to_lng", toLng);
        // Both amounts go through toLong, so separators and currency text are stripped before
        // sending.
        order.put("cash_on_deliv", toLong(edt_cod));
        order.put("price", toLong(edt_price));
        order.put("customer_note", edt_note.getText().toString().trim());
        // The checkbox is sent as the number 1 or 0, not as a boolean.
        order.put("handle_with_care", chk_devo.isChecked() ? 1 : 0);
        List<Map<String, Object>> orders = new ArrayList<>();
        orders.add(order);
        // The count is always 1 here. Gson turns the list into a JSON array such as
        // [{"order_id":12,...}], and the empty file map means no images are attached.
        mActivity.getBus().post(new RequestOrderListUpdate(orders.size(), NVS.USER_ID, NVS.TOKEN,
                NVS.FROM_ADDRESS, ownerId, new Gson().toJson(orders), new HashMap<String, TypedFile>()));
    }

    /**
     * Keeps only the digits, so "1.500.000 d" becomes 1500000, while "" or "abc" gives 0. A run of
     * more than 19 digits exceeds the long range and makes parseLong throw NumberFormatException.
     */
    private static long toLong(EditText editText) {
        String s = editText.getText().toString().replaceAll("[^0-9]", "");
        return s.length() == 0 ? 0 : Long.parseLong(s);
    }

    @Subscribe
    public void onOrdersUpdated(ResponseOrderListUpdate response) {
        // Hidden before branching, so every outcome below ends the wait.
        progress.setVisibility(View.GONE);
        if (response.getError() == 0) {
            if (response.getMsg() != null) {
                for (ResponseOrderListUpdate.Orderdetail o : response.getMsg()) {
                    // The message is built from the two string resources with the order code
                    // placed between them.
                    String message = getString(R.string.notitication_update_1) + " " + o.order_code + " "
                            + getString(R.string.notitication_update_2);
                    // One notification is posted per returned order, each addressed to ownerId
                    // with the update notification type.
                    mActivity.getBus().post(new RequestNotificationV31(NVS.USER_ID, NVS.TOKEN, o.order_id,
                            ownerId, message, NVS.NOTIFICATION_UPDATE));
                }
            }
            // Fragment_donhangcuaban reloads its list on its next resume when this is set.
            System.getProperties().put("update_list", true);
            // Called only after the refresh flag is set, so the list screen sees it when it
            // resumes.
            mActivity.backPressNewInputOrder();
        } else if (response.getError() == 403) {
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        } else {
            AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, getString(R.string.loimang));
        }
    }
}
