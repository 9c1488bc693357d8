/*
 * Receives push messages through GcmListenerService, turns the JSON order carried in each one into
 * an OrderItemData, saves it in the local notification database and posts a system notification.
 * onMessageReceived parses the bundle, calls setTitle to choose a title from the notification
 * type, stores the row, posts an update event on the shared bus, then calls sendNotification.
 * sendNotification reads its text and title from the msg and ContentTitle fields, not from the
 * order, so those fields must be set before it runs. Those fields and typeNotification persist
 * between messages on the same service instance, so a value missing from one message can carry
 * over from an earlier one. For a non-null bundle nothing is saved or shown unless the stored
 * preferences say the user is logged in.
 */
package com.galremex.app.windeliv.GCMPushNotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.galremex.app.windeliv.Events.RequestUpdateListOrderNotification;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.bus.MainThreadBus;
import com.galremex.app.windeliv.bus.MainThreadBusProvider;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.OrderItemData;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.NotificationDatabaseHandler;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;
    private MainThreadBus mBus;
    /**
     * Set from the order id in sendNotification and used both as the notification id and as the
     * PendingIntent request code.
     */
    private int notification_id;
    /**
     * Kept across messages: if a message has no type_notification key, the value parsed from an
     * earlier message is reused.
     */
    private int typeNotification;
    /**
     * Shared with sendNotification, which shows this text instead of reading it from the order.
     */
    private String msg = "";
    /**
     * Written by setTitle; it keeps its previous value when setTitle meets a type it does not
     * list.
     */
    String ContentTitle = "";
    private Bitmap bmp;

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A null bundle skips parsing and storage and goes straight to the else branch at the end.
        if (data != null) {
            // May be null when the key is absent; a fallback text is built further down in that
            // case.
            msg = data.getString("msg");
            if (data.getString("type_notification") != null) {
                // A non-numeric value throws NumberFormatException, which the JSONException
                // handler below does not catch.
                typeNotification = Integer.parseInt(data.getString("type_notification"));
            }
            JSONObject orderJson = null;
            try {
                // The order arrives as a JSON string under the data key; malformed JSON jumps to
                // the catch, so nothing is stored or shown.
                orderJson = new JSONObject(data.getString("data"));
                data.getInt("type");
                NotificationDatabaseHandler noHandler = new NotificationDatabaseHandler(this);
                if (!data.isEmpty()) {
                    // Messages received while logged out are dropped without storing or notifying.
                    boolean isLogin = SharedPreferencesUtility.getIsLogin(this);
                    Log.i(TAG, "Received: " + data.toString());
                    if (isLogin) {
                        // A push can start the process before MainActivity has loaded the user.
                        if (BaseApplication.getInstance().getUserData() == null) {
                            // Loaded from the local user table so the role checks further down
                            // have a user to read.
                            BaseApplication.getInstance().setUserData(new UserDatabaseHandler(this).getUserData());
                        }
                        // Each field is copied only when its key exists and is not JSON null;
                        // absent keys leave the defaults of OrderItemData in place.
                        OrderItemData noti = new OrderItemData();
                        if (orderJson.has("id") && !orderJson.isNull("id"))
                            noti.setId(orderJson.getInt("id"));
                        if (orderJson.has("price") && !orderJson.isNull("price"))
                            noti.setPrice(orderJson.getInt("price"));
                        if (orderJson.has("userid") && !orderJson.isNull("userid"))
                            noti.setUserid(orderJson.getInt("userid"));
                        if (orderJson.has("from_address") && !orderJson.isNull("from_address"))
                            noti.setFrom_address(orderJson.getString("from_address"));
                        if (orderJson.has("to_address") && !orderJson.isNull("to_address"))
                            noti.setTo_address(orderJson.getString("to_address"));
                        if (orderJson.has("from_name") && !orderJson.isNull("from_name"))
                            noti.setFrom_name(orderJson.getString("from_name"));
                        if (orderJson.has("to_name") && !orderJson.isNull("to_name"))
                            noti.setTo_name(orderJson.getString("to_name"));
                        if (orderJson.has("from_phone") && !orderJson.isNull("from_phone"))
                            noti.setFrom_phone(orderJson.getString("from_phone"));
                        if (orderJson.has("to_phone") && !orderJson.isNull("to_phone"))
                            noti.setTo_phone(orderJson.getString("to_phone"));
                        if (orderJson.has("from_email") && !orderJson.isNull("from_email"))
                            noti.setFrom_email(orderJson.getString("from_email"));
                        if (orderJson.has("to_email") && !orderJson.isNull("to_email"))
                            noti.setTo_email(orderJson.getString("to_email"));
                        if (orderJson.has("distance") && !orderJson.isNull("distance"))
                            noti.setDistance(orderJson.getDouble("distance"));
                        if (orderJson.has("add_date") && !orderJson.isNull("add_date"))
                            noti.setAdd_date(orderJson.getString("add_date"));
                        if (orderJson.has("from_area_id") && !orderJson.isNull("from_area_id"))
                            noti.setFrom_area_id(orderJson.getInt("from_area_id"));
                        if (orderJson.has("to_area_id") && !orderJson.isNull("to_area_id"))
                            noti.setTo_area_id(orderJson.getInt("to_area_id"));
                        if (orderJson.has("deliv_status") && !orderJson.isNull("deliv_status"))
                            noti.setDeliv_status(orderJson.getString("deliv_status"));
                        if (orderJson.has("deliv_id") && !orderJson.isNull("deliv_id"))
                            noti.setDeliv_id(orderJson.getInt("deliv_id"));
                        if (orderJson.has("parent_id") && !orderJson.isNull("parent_id"))
                            noti.setParent_id(orderJson.getInt("parent_id"));
                        if (orderJson.has("deliv_code") && !orderJson.isNull("deliv_code"))
                            noti.setDeliv_code(orderJson.getInt("deliv_code"));
                        if (orderJson.has("order_type") && !orderJson.isNull("order_type"))
                            noti.setOrder_type(orderJson.getInt("order_type"));
                        if (orderJson.has("deliv_assign_time") && !orderJson.isNull("deliv_assign_time"))
                            noti.setDeliv_assign_time(orderJson.getInt("deliv_assign_time"));
                        if (orderJson.has("cash_on_deliv") && !orderJson.isNull("cash_on_deliv"))
                            noti.setCash_on_deliv(orderJson.getString("cash_on_deliv"));
                        if (orderJson.has("cash_on_text") && !orderJson.isNull("cash_on_text"))
                            noti.setCash_to_text(orderJson.getString("cash_on_text"));
                        if (orderJson.has("handle_with_care") && !orderJson.isNull("handle_with_care"))
                            noti.setHandle_with_care(orderJson.getInt("handle_with_care"));
                        if (orderJson.has("customer_note") && !orderJson.isNull("customer_note"))
                            noti.setCustomer_note(orderJson.getString("customer_note"));
                        if (orderJson.has("deliv_note") && !orderJson.isNull("deliv_note"))
                            noti.setDeliv_note(orderJson.getString("deliv_note"));
                        if (orderJson.has("status_vi") && !orderJson.isNull("status_vi"))
                            noti.setStatus_vi(orderJson.getString("status_vi"));
                        if (orderJson.has("status_en") && !orderJson.isNull("status_en"))
                            noti.setStatus_en(orderJson.getString("status_en"));
                        if (orderJson.has("color") && !orderJson.isNull("color"))
                            noti.setColor(orderJson.getString("color"));
                        if (orderJson.has("from_lat") && !orderJson.isNull("from_lat"))
                            noti.setFrom_lat(orderJson.getDouble("from_lat"));
                        if (orderJson.has("from_lng") && !orderJson.isNull("from_lng"))
                            noti.setFrom_lng(orderJson.getDouble("from_lng"));
                        if (orderJson.has("to_lat") && !orderJson.isNull("to_lat"))
                            noti.setTo_lat(orderJson.getDouble("to_lat"));
                        if (orderJson.has("to_lng") && !orderJson.isNull("to_lng"))
                            noti.setTo_lng(orderJson.getDouble("to_lng"));
                        if (orderJson.has("package_weight") && !orderJson.isNull("package_weight"))
                            noti.setPackage_weight(orderJson.getInt("package_weight"));
                        if (orderJson.has("first_name") && !orderJson.isNull("first_name"))
                            noti.setFirst_name(orderJson.getString("first_name"));
                        if (orderJson.has("last_name") && !orderJson.isNull("last_name"))
                            noti.setLast_name(orderJson.getString("last_name"));
                        if (orderJson.has("avatar") && !orderJson.isNull("avatar"))
                            noti.setAvatar(orderJson.getString("avatar"));
                        if (orderJson.has("phone") && !orderJson.isNull("phone"))
                            noti.setPhone(orderJson.getString("phone"));
                        if (orderJson.has("package_type_id") && !orderJson.isNull("package_type_id"))
                            noti.setPackage_type_id(orderJson.getInt("package_type_id"));
                        if (orderJson.has("status") && !orderJson.isNull("status"))
                            noti.setStatus(orderJson.getInt("status"));
                        if (orderJson.has("order_code") && !orderJson.isNull("order_code"))
                            noti.setOrder_code(orderJson.getString("order_code"));
                        // An empty string is stored as null, so readers need only a null check;
                        // for example "img_1":"" gives a null img_1.
                        if (orderJson.has("img_1") && !orderJson.isNull("img_1"))
                            noti.setImg_1((orderJson.getString("img_1").equals("")) ? null : orderJson.getString("img_1"));
                        if (orderJson.has("img_2") && !orderJson.isNull("img_2"))
                            noti.setImg_2((orderJson.getString("img_2").equals("")) ? null : orderJson.getString("img_2"));
                        if (orderJson.has("img_3") && !orderJson.isNull("img_3"))
                            noti.setImg_3((orderJson.getString("img_3").equals("")) ? null : orderJson.getString("img_3"));
                        // The type goes onto the order before setTitle, which reads it from there.
                        noti.setType_notification(typeNotification);
                        if (msg == null || msg.length() == 0) {
                            // Fallback text, e.g. for order_code ABC: the update text, a space,
                            // ABC, a space, then the create text; a missing order code appears as
                            // the word null.
                            msg = getString(R.string.notitication_update_1) + " " + noti.getOrder_code() + " " + getString(R.string.notitication_create_2);
                        }
                        noti.setMessages(msg);
                        // setTitle fills ContentTitle, which is then copied onto the stored row
                        // and reused by sendNotification.
                        setTitle(noti);
                        noti.setTitle(ContentTitle);
                        // Local time of receipt, formatted as year-month-day and 24-hour time, is
                        // saved as the notification time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String currentTime = sdf.format(Calendar.getInstance().getTime());
                        noti.setNotifcaition_time(currentTime);
                        // When checkExistOrder reports this id, the older row is deleted before
                        // addData, so this message replaces the earlier entry for the same order.
                        if (noHandler.checkExistOrder(noti.getId()))
                            noHandler.deleteOrderData(noti);
                        noHandler.addData(noti);
                        // Posted only after addData, so a subscriber reacting to the event can
                        // already read the new row.
                        getBus().post(new RequestUpdateListOrderNotification());
                        if (bmp != null) {
                            bmp.recycle();
                            bmp = null;
                        }
                        // All three branches apply the same rule: an order whose status is
                        // NVS.CHO_1_CLICK, received by a user whose role is NVS.WINDER, is stored
                        // but gets no system notification, and every other case is shown.
                        if (noti.getAvatar() != null) {
                            if (!noti.getAvatar().equals("")) {
                                if (noti.getStatus() == NVS.CHO_1_CLICK && BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.WINDER)) {

                                } else {
                                    sendNotification(noti);
                                }
                            } else {
                                if (noti.getStatus() == NVS.CHO_1_CLICK && BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.WINDER)) {

                                } else {
                                    sendNotification(noti);
                                }
                            }
                        } else {
                            if (noti.getStatus() == NVS.CHO_1_CLICK && BaseApplication.getInstance().getUserData().getRole_id().equals(NVS.WINDER)) {

                            } else {
                                sendNotification(noti);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Every JSON read comes before addData, so a failure here leaves the database
                // unchanged and shows nothing.
                e.printStackTrace();
            }
        } else {
            // With no bundle an empty order is shown, using the msg and ContentTitle left by the
            // previous message or their empty initial values.
            OrderItemData noti = new OrderItemData();
            sendNotification(noti);
        }
    }

    /**
     * Builds and posts the system notification; text and title come from the msg and ContentTitle
     * fields, and only the id comes from noti.
     */
    private void sendNotification(OrderItemData noti) {
        // Using the order id as the notification id means a later push for the same order replaces
        // the one already shown.
        this.notification_id = noti.getId();
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // These extras tell MainActivity it was opened from a notification and pass along the
        // title and text shown.
        intent.putExtra("is_notifications", "yes");
        intent.putExtra("title", ContentTitle);
        intent.putExtra("message", msg);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the task,
        // delivering the intent to it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same request code and same target intent match an earlier PendingIntent for this order;
        // FLAG_UPDATE_CURRENT then swaps in the new extras rather than keeping the old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notification_id /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // BigTextStyle lets long messages expand; auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_ic_notification_small)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg)).setContentTitle(ContentTitle)
                        .setContentText(msg);
        // Blue light, 500 ms on and 500 ms off.
        mBuilder.setLights(Color.BLUE, 500, 500);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(defaultSound);
        // Pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
        mBuilder.setVibrate(new long[]{0, 100, 200, 300});
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(notification_id, mBuilder.build());
        System.gc();
    }

    /**
     * Crops the centred square of the bitmap and scales it so its side becomes 255 pixels; the
     * source bitmap is not recycled here.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        boolean landscape = false;
        // Landscape means strictly wider than tall; a square image takes the portrait path, where
        // diff is 0.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            landscape = true;
        }
        float scale_factor;
        if (landscape) {
            // The scale maps the shorter side to 255 px, so an 800x600 image gets 255/600 = 0.425.
            scale_factor = 255f / (float) bitmap.getHeight();
        } else {
            scale_factor = 255f / (float) bitmap.getWidth();
        }


        //Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(scale_factor, scale_factor);

        //Crop the centred square and scale it into a new bitmap
        int diff;
        Bitmap scaledBitmap;
        if (landscape) {
            // For 800x600, diff = (800-600)/2 = 100, so columns 100 to 699 form a 600x600 square
            // scaled to 255x255; an odd difference rounds down, so 801 wide still starts at 100.
            diff = (bitmap.getWidth() - bitmap.getHeight()) / 2;
            scaledBitmap = Bitmap.createBitmap(bitmap, diff, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
        } else {
            // Portrait mirrors this: a 600x800 image keeps rows 100 to 699.
            diff = (bitmap.getHeight() - bitmap.getWidth()) / 2;
            scaledBitmap = Bitmap.createBitmap(bitmap, 0, diff, bitmap.getWidth(), bitmap.getWidth(), matrix, true);
        }
        return scaledBitmap;
    }

    /**
     * Fetches the shared bus from MainThreadBusProvider on first use and caches it in mBus for
     * later calls.
     */
    public Bus getBus() {
        if (mBus == null) {
            mBus = MainThreadBusProvider.getInstance();
        }
        return mBus;
    }

    /**
     * Maps the order's notification type to a title string; several types share one title, and a
     * type not listed leaves ContentTitle unchanged.
     */
    public void setTitle(OrderItemData orderItemData) {
        switch (orderItemData.getType_notification()) {
            case NVS.NOTIFICATION_CREATE:
            case NVS.NOTIFICATION_CREATE_WEB_1_CLICK:
                ContentTitle = getString(R.string.donhangmoi);
                break;
            case NVS.NOTIFICATION_UPDATE:
                ContentTitle = getString(R.string.capnhattrangthai);
                break;
            case NVS.NOTIFICATION_REMOVE:
                ContentTitle = getString(R.string.huydonhang);
                break;
            case NVS.NOTIFICATION_SOS:
                ContentTitle = getString(R.string.SOS);
                break;
            case NVS.NOTIFICATION_AUCTION:
            case NVS.NOTIFICATION_CREATE_WEB_AUCTION:
                ContentTitle = getString(R.string.donhangbaogiamoi);
                break;
            case NVS.NOTIFICATION_APPROVE:
            case NVS.NOTIFICATION_REJECT:
            case NVS.NOTIFICATION_REQUEST_JOIN:
            case NVS.NOTIFICATION_REQUEST_LEAVE:
                ContentTitle = getString(R.string.tbnhom);
                break;
            case NVS.NOTIFICATION_IN_FORM:
                ContentTitle = getString(R.string.donhangdcbaogia);
                break;
            case NVS.NOTIFICATION_DELAY_ORDER:
                ContentTitle = getString(R.string.donhangtre);
                break;
            case NVS.NOTIFICATION_ADMIN:
                ContentTitle = getString(R.string.tbadmin);
                break;
            // Falls into default, which only breaks, so the verify title set here is kept.
            case NVS.NOTIFICATION_VERIFY:
                ContentTitle = getString(R.string.notitfi_verify);
            default:
                break;
        }
    }
}
