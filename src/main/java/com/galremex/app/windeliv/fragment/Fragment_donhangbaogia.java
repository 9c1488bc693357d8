/*
 * Builds an order with a pickup and a destination from a form of up to three photos, a destination
 * picked on MapActivity, an optional recipient phone, a collected amount and two checkboxes, then
 * posts it on the host activity's Otto bus. onCreateView asks for the COD ceiling and the price
 * settings, and their answers come back as bus events while the fragment is registered between
 * onResume and onPause. Choosing a destination starts a Google Distance Matrix lookup whose
 * kilometres and minutes feed both calcuPrice and the order request. The send path runs allowSend,
 * then showDialog, which shows a price range and either posts RequestCreateAuctionOrder or, when
 * not logged in, hands every value to Fragment_nhapdienthoai in a Bundle. A second click target
 * asks for a one-click order, and server answers either switch to the next fragment or show a
 * dialog.
 */
package com.galremex.app.windeliv.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.google.gson.JsonElement;
import com.galremex.app.windeliv.Events.RequestActionPopup;
import com.galremex.app.windeliv.Events.RequestBook1click;
import com.galremex.app.windeliv.Events.RequestChooseWinder;
import com.galremex.app.windeliv.Events.RequestCreateAuctionOrder;
import com.galremex.app.windeliv.Events.RequestGetPriceConfig;
import com.galremex.app.windeliv.Events.RequestMaxCOD;
import com.galremex.app.windeliv.Events.RequestNewOrder;
import com.galremex.app.windeliv.Events.RequestNotificationV31;
import com.galremex.app.windeliv.Events.RequestNotificationV32;
import com.galremex.app.windeliv.Events.RequestNotificationV33;
import com.galremex.app.windeliv.Events.ResponeBook1click;
import com.galremex.app.windeliv.Events.ResponeCreateAuctionOrder;
import com.galremex.app.windeliv.Events.ResponeMaxCOD;
import com.galremex.app.windeliv.Events.ResponseGetPriceConfig;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.Util.ImageCompressor;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.PriceConfig;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.OrderCreateRespone;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogDoiAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogTaianh;
import com.makeramen.RoundedImageView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Must be hosted by MainActivity: onCreateView casts getActivity() to it, and every bus post and
 * fragment switch here goes through that activity.
 */
public class Fragment_donhangbaogia extends Fragment{

    private MainActivity mActivity;
    private LinearLayout layout_main,layout_chonwinder,layout_hangdevo,layout_check3gio,layout_close,layout_diadiem,layout_1;
    private RobotoTextView tvWinder,tvDiaDiem,tvXacNhan,tvBoQua;
    private ImageView line,camera1,camera2,camera3;
    private ProgressBar progress;
    private CheckBox chk_giaogap,chk_devo;
    private ScrollView scrollView;
    private EditText edt_phone,edt_tienthuho,edt_ghichu;
    private RoundedImageView avatar_winder;
    /**
     * Pickup phone, address and coordinates come from the arguments, and the to* values come from
     * MapActivity. toAddress stays null until a destination is chosen, and again after a route
     * lookup fails; allowSend refuses to go on while it is null. Coordinates are kept as strings
     * made from doubles, so a missing argument or extra gives "-1.0".
     */
    private String phone,address,latitude,longitude,toAddress = null,toPhone,toLat,toLong,tienthuho,ghichu;
    /**
     * WinderID and GroupID use -1 for "none chosen". Each choice sets one of them, picked by type
     * (1 for WinderID, anything else for GroupID), and resets the other. Order creation sends
     * whichever is not -1.
     */
    private int userid,WinderID = -1,GroupID = -1;
    private String token;
    /**
     * A non-null Uri marks a filled photo slot. allowSend needs at least one, and all three are
     * set back to null after a successful auction order.
     */
    private Uri img1 = null, img2 = null,img3 = null;
    /**
     * Upload parts built in showDialog from img1 to img3, each from either a compressed copy or
     * the file itself.
     */
    private TypedFile typedFile1 = null,typedFile2 = null,typedFile3 = null;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    public static final String ERROR = "error";
    public static final String ERROR_MSG = "error_msg";
    public static final int RESULT_GALLERY = 0;
    public static final int REQUEST_CODE_TO_LOCATION = 1;
    public static final int RESULT_CODE_FROM_LOCATION = 1;
    /**
     * imageFileUri is the MediaStore entry made for a camera shot when the slot's own file is
     * absent; imageFile is the slot's own file under the public Pictures folder. Both must outlive
     * the camera activity, because onActivityResult reads them when the shot comes back.
     */
    private Uri imageFileUri;
    private File imageFile;
    /**
     * photoSlot holds the photo slot (1, 2 or 3) that the current camera, gallery, zoom or remove
     * action applies to. Any value other than 1 or 2 falls through to slot 3. type holds the
     * recipient kind from the chooser or the close button.
     */
    private int photoSlot = 0,type;
    /**
     * Whole kilometres and minutes from the last successful route lookup. Both are 0 before any
     * lookup and at least 1 after a successful one; calcuPrice and the order request both read
     * them.
     */
    private int distanceResult,durationResult;
    private RestAdapter restAdapter;
    private GoogleDistanceMatrixAPI distanceMatrixAPI;
    private textWatcher moneyWatcher;
    /**
     * tien is the collected amount, parsed at send time. maxCod is the ceiling from ResponeMaxCOD
     * and stays 0 until an answer with error 0 arrives, so until then any non-zero amount is
     * refused.
     */
    private  long tien,maxCod;
    private  RobotoTextView drawable1,drawable2,drawable3;
    /**
     * Formatted ends of the price range shown in the confirm dialog; calcuPrice overwrites both
     * before each dialog appears.
     */
    private  String minPrice = "10",maxPrice= "100";
    long max,min;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_donhangbaogia, container, false);
        mActivity = (MainActivity)getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // Both requests go out before the bus registration in onResume. Their answers reach
        // OnSuccessReceiveMaxCod and getPriceConfig only if they arrive while this fragment is
        // registered.
        mActivity.getBus().post(new RequestMaxCOD(userid,token));
        mActivity.getBus().post(new RequestGetPriceConfig(userid,token));
        scrollView = (ScrollView)v.findViewById(R.id.scrollView);
        layout_main = (LinearLayout)v.findViewById(R.id.layout_main);
        layout_diadiem = (LinearLayout)v.findViewById(R.id.layout_diadiem);
        layout_chonwinder = (LinearLayout)v.findViewById(R.id.layout_chonwinder);
        layout_hangdevo = (LinearLayout)v.findViewById(R.id.layout_hangdevo);
        layout_check3gio = (LinearLayout)v.findViewById(R.id.layout_check3gio);
        layout_close = (LinearLayout)v.findViewById(R.id.layout_close);
        layout_1 = (LinearLayout)v.findViewById(R.id.layout_1);
        line = (ImageView)v.findViewById(R.id.line);
        camera1 = (ImageView)v.findViewById(R.id.camera1);
        camera2 = (ImageView)v.findViewById(R.id.camera2);
        camera3 = (ImageView)v.findViewById(R.id.camera3);
        tvDiaDiem = (RobotoTextView)v.findViewById(R.id.tvDiaDiem);
        tvXacNhan = (RobotoTextView)v.findViewById(R.id.tvXacNhan);
        tvBoQua = (RobotoTextView)v.findViewById(R.id.tvBoQua);
        tvWinder = (RobotoTextView)v.findViewById(R.id.tvWinder);
        drawable1 = (RobotoTextView)v.findViewById(R.id.drawable1);
        drawable2 = (RobotoTextView)v.findViewById(R.id.drawable2);
        drawable3 = (RobotoTextView)v.findViewById(R.id.drawable3);
        edt_tienthuho = (EditText)v.findViewById(R.id.edt_tienthuho);
        edt_ghichu = (EditText)v.findViewById(R.id.edt_ghichu);
        edt_phone = (EditText)v.findViewById(R.id.edt_phone);
        avatar_winder = (RoundedImageView)v.findViewById(R.id.avatar_winder);
        progress = (ProgressBar)v.findViewById(R.id.progress);
        chk_giaogap = (CheckBox)v.findViewById(R.id.chk_giaogap);
        chk_devo = (CheckBox)v.findViewById(R.id.chk_devo);
        // Pins the avatar's width and height to its measured values, so later image loads into it
        // work against a set size.
        avatar_winder.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)avatar_winder.getLayoutParams();
        layoutParams.height = avatar_winder.getMeasuredHeight();
        layoutParams.width = avatar_winder.getMeasuredWidth();
        avatar_winder.setLayoutParams(layoutParams);

        camera1.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)camera1.getLayoutParams();
        layoutParams2.height = camera1.getMeasuredHeight();
        layoutParams2.width = camera1.getMeasuredWidth();
        camera1.setLayoutParams(layoutParams2);
        // camera2 and camera3 get the very same LayoutParams object as camera1, so changing one
        // slot's params changes all three.
        camera2.setLayoutParams(layoutParams2);
        camera3.setLayoutParams(layoutParams2);

        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            address = getArguments().getString("address");
            // getDouble falls back to -1 when the key is missing, which becomes the string "-1.0".
            // showDialog later parses these strings back with Double.parseDouble for the one-click
            // order.
            latitude = getArguments().getDouble("latitude", -1)+"";
            longitude = getArguments().getDouble("longitude",-1)+"";
        }

        int textSize1 = getResources().getDimensionPixelSize(R.dimen.dp_15);
        SpannableString s = new SpannableString(getString(R.string.boqua)+"\n"+getString(R.string.oneclick));
        // The span starts one past the first string to skip the newline, so only the second line
        // gets the smaller dp_15 size.
        s.setSpan(new AbsoluteSizeSpan(textSize1), getString(R.string.boqua).length()+1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBoQua.setText(s);
        // Retrofit adapter rooted at the google_api_url string. distanceMatrixAPI, built from it,
        // runs each route lookup asynchronously and answers through a Callback.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.google_api_url))
                .build();

        distanceMatrixAPI = restAdapter.create(GoogleDistanceMatrixAPI.class);
        // eventView wires all listeners. paddingLine adds to the line's current margins, so it
        // relies on running once for each inflated view.
        eventView();
        paddingLine();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while resumed, so bus answers that arrive while paused, such as
        // an order response, are not delivered to this fragment.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    /**
     * Handles three results: the destination from MapActivity, a gallery pick and a camera shot.
     * For the photos, photoSlot, set by the slot tap before the popup opened, decides which slot
     * receives the image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // MapActivity result. Destination extras default to -1, which gives "-1.0" strings, when
       // absent. The route lookup below runs asynchronously, so distanceResult and durationResult
       // keep their previous values until it answers; if it fails, the destination is dropped.
       if (requestCode == NVS.REQUEST_CODE_TO_LOCATION && resultCode == NVS.RESULT_CODE_FROM_LOCATION){
           toAddress = data.getStringExtra(NVS.TO_ADDRESS);
           toLat = data.getDoubleExtra(NVS.TO_LATITUDE,-1)+"";
           toLong = data.getDoubleExtra(NVS.TO_LONGITUDE,-1)+"";
           tvDiaDiem.setText(Html.fromHtml(CustomText.CustomText1(toAddress)));
           drawable2.setBackgroundResource(R.drawable.ic_menu_orders);
           // The route runs from the pickup coordinates given in the arguments to the destination
           // just chosen, each written as "lat,lng".
           String fromLatlng = "" + latitude + "," + longitude;
           String toLatlng = "" + toLat + "," + toLong;

           // The lookup uses driving mode. In the answer, the first row's first element holds the
           // text forms of the distance and the duration.
           distanceMatrixAPI.getDistance(fromLatlng, toLatlng, "driving", "YOUR_GOOGLE_MAPS_API_KEY", new Callback<JsonElement>() {

               @Override
               public void success(JsonElement jsonElement, Response response) {
                   try {
                       // The Gson element is turned into text and parsed again with org.json, so a
                       // missing key anywhere in the chain throws JSONException and ends up in
                       // failure.
                       JSONObject jsonObject = new JSONObject("" + jsonElement.getAsJsonObject());
                       String distanceString = jsonObject.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("distance").getString("text");
                       String durationString = jsonObject.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("duration").getString("text");

                       // The distance text is "<number> <unit>". Any distance given in metres
                       // counts as 1 km. Otherwise the figure, less its thousands commas, is
                       // rounded up, so "12.3 km" becomes 13 and "1,234 km" 1234.
                       if (distanceString.split(" ")[1].equalsIgnoreCase("m")) {
                           distanceResult = 1;
                       } else {
                           float km = Float.parseFloat(distanceString.split(" ")[0].replace(",", ""));
                           distanceResult = (int) Math.ceil(km);
                       }

                       // Duration text is turned into minutes. When it contains "hour", the first
                       // token is hours and the third token, if present, is minutes: "1 hour 5
                       // mins" gives 65 and "2 hours" gives 120. Otherwise the first token is read
                       // as minutes, so "45 mins" gives 45.
                       float minutes;
                       if (durationString.contains("hour")) {
                           String[] parts = durationString.split(" ");
                           int hour = Integer.parseInt(parts[0]);
                           minutes = hour * 60 + (parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
                       } else {
                           minutes = Float.parseFloat(durationString.split(" ")[0]);
                       }

                       // Rounded up to whole minutes. A result of 0, like a distance of "0 km", is
                       // raised to 1 just below.
                       durationResult = (int) Math.ceil(minutes);

                       if (distanceResult == 0)
                           distanceResult = 1;

                       if (durationResult == 0)
                           durationResult = 1;

                   } catch (JSONException e) {
                       e.printStackTrace();
                       // Calls failure directly with a null error, which failure never reads, so
                       // parse errors and network errors take the same path.
                       failure(null);
                   }
               }

               // Without a distance and duration the destination is dropped, as if none was
               // chosen, so no order goes out with the previous ones or 0.
               @Override
               public void failure(RetrofitError retrofitError) {
                   toAddress = null;
                   drawable2.setBackgroundResource(R.drawable.ic_menu_orders_red);
                   AtlerDialogUtil.showDiaLogOKNoTitle(mActivity, mActivity.getString(R.string.loimang));
               }
           });


       }else {

           switch (requestCode) {

               // RESULT_GALLERY is 0, the request code that the gallery action starts with.
               case RESULT_GALLERY:
                   if (resultCode == mActivity.RESULT_OK) {
                       try {
                           // Loads the full picked image, keeps a 200 by 200 scaled copy for the
                           // slot and recycles the original. The tag and the img field hold the
                           // content Uri; the zoom action detects it with instanceof Uri, and
                           // showDialog later resolves it to a file path.
                           Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                           Bitmap bitmapResult = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                           bitmap.recycle();
                           if (photoSlot == 1) {
                               camera1.setImageBitmap(bitmapResult);
                               camera1.setTag(data.getData());
                               img1 = data.getData();
                               // Adding a photo to any slot clears the red mark that allowSend
                               // puts on drawable1.
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           } else if (photoSlot == 2) {
                               camera2.setImageBitmap(bitmapResult);
                               camera2.setTag(data.getData());
                               img2 = data.getData();
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           } else {
                               camera3.setImageBitmap(bitmapResult);
                               camera3.setTag(data.getData());
                               img3 = data.getData();
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           }
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                   } else if (resultCode != mActivity.RESULT_CANCELED) {
                       // A result that is neither OK nor cancelled ends the host activity through
                       // errored.
                       errored("Error while opening the image file. Please try again.");
                   }
                   break;

               case REQUEST_CODE_TAKE_PICTURE:
                   if (resultCode == mActivity.RESULT_OK) {
                       Bitmap bitmapResult;
                       // The file exists when the capture was aimed at the slot's own file. The
                       // tag then holds its absolute path as a String, which zoom detects, and img
                       // holds a file Uri.
                       if (imageFile.exists()) {
                           bitmapResult = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), 200, 200, true);

                           if (photoSlot == 1) {
                               camera1.setImageBitmap(bitmapResult);
                               camera1.setTag(imageFile.getAbsolutePath());
                               img1 = Uri.fromFile(new File(imageFile.getAbsolutePath()));
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           } else if (photoSlot == 2) {
                               camera2.setImageBitmap(bitmapResult);
                               camera2.setTag(imageFile.getAbsolutePath());
                               img2 = Uri.fromFile(new File(imageFile.getAbsolutePath()));
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           } else {
                               camera3.setImageBitmap(bitmapResult);
                               camera3.setTag(imageFile.getAbsolutePath());
                               img3 = Uri.fromFile(new File(imageFile.getAbsolutePath()));
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           }


                       } else {// photo was stored through the MediaStore uri
                           // Otherwise the capture went to the MediaStore entry. Its real path is
                           // decoded for the thumbnail and stored as the tag, while img keeps the
                           // content Uri.
                           bitmapResult = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(getRealPathFromURI(mActivity, imageFileUri)), 200, 200, true);

                           if (photoSlot == 1) {
                               camera1.setImageBitmap(bitmapResult);
                               camera1.setTag(getRealPathFromURI(mActivity, imageFileUri));
                               img1 = imageFileUri;
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           } else if (photoSlot == 2) {
                               camera2.setImageBitmap(bitmapResult);
                               camera2.setTag(getRealPathFromURI(mActivity, imageFileUri));
                               img2 = imageFileUri;
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           } else {
                               camera3.setImageBitmap(bitmapResult);
                               camera3.setTag(getRealPathFromURI(mActivity, imageFileUri));
                               img3 = imageFileUri;
                               drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                           }

                       }
                   } else if (resultCode != mActivity.RESULT_CANCELED) {
                       errored("Error while opening the image file. Please try again.");
                   }
                   break;
           }
       }
    }

    /**
     * Shows the chosen name and avatar. The type stored here later decides which id the auction
     * order carries and which kind of notice follows it.
     */
    @Subscribe
    public void OnSuccessReceiveWinder(RequestChooseWinder winder) {
        type = winder.type;
        // A new choice replaces the earlier one, so the other id goes back to -1.
        WinderID = type == 1 ? winder.id : -1;
        GroupID = type == 1 ? -1 : winder.id;
        tvWinder.setText(winder.name);
        try {
            // Picasso loads the avatar asynchronously with a placeholder. The catch sets the
            // placeholder directly when the load call itself throws.
            Picasso.with(mActivity).load(winder.avatar)
                    .centerCrop().fit().placeholder(R.drawable.ic_ava_null).into(avatar_winder);
        } catch (Exception e) {
            avatar_winder.setImageResource(R.drawable.ic_ava_null);
        }
        // Showing layout_close lets the user clear this choice, which sets type to 3 and both ids
        // back to -1.
        layout_close.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void OnSuccessReceiveMaxCod(ResponeMaxCOD request) {
        // Only a successful answer sets maxCod; an error leaves the earlier value in place, which
        // is 0 at first.
        if(request.error == 0)
            maxCod = request.msg.max_cod;
    }

    /**
     * Popup actions carry no slot of their own, so photoSlot must already hold the slot the user
     * tapped.
     */
    @Subscribe
    public void onReceiveActionPopup(RequestActionPopup request) {

        // Actions from the photo popups. 1 is the gallery, 2 the camera, 7 zoom, 8 the
        // choose-source popup and 9 remove. Each one applies to the slot in photoSlot.
        switch (request.type) {
            case 1: // chọn ảnh có sẵn
                // Picks from the shared image store. The result comes back under RESULT_GALLERY
                // with the picked content Uri.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(galleryIntent, RESULT_GALLERY);
                break;
            case 2: // chụp ảnh mới

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The file name is the slot number, so each slot has its own file, such as 2.jpg,
                // under the public Pictures folder. When that file exists the camera writes into
                // it; otherwise a new MediaStore entry titled with the current time in
                // milliseconds becomes the target, with crop extras of 525 by 315.
                // onActivityResult repeats the exists check to learn which target holds the shot.
                imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoSlot + ".jpg");
                if (imageFile.exists()) {
                    Uri tempUri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                }else{

                    intent.putExtra("crop", true);
                    intent.putExtra("aspectX", 525).putExtra("aspectY", 315)
                            .putExtra("outputX", 525).putExtra("outputY", 315)
                            .putExtra("scale", true).putExtra("scaleUpIfNeeded", true);
                    String filePath = System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, filePath);
                    imageFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                }
                startActivityForResult(intent, NVS.REQUEST_CODE_TAKE_PICTURE);
                break;
            case 7: // phóng to ảnh
                // Zoom opens the slot's image by path when the tag is a String from the camera, or
                // by Uri when it came from the gallery. An empty slot has a null tag and opens
                // nothing.
                if (photoSlot == 1) {
                    String tag = String.valueOf(camera1.getTag());
                    if (camera1.getTag() instanceof String) {
                        PopupDialogPhongToAnh dialogPhongToAnh = new PopupDialogPhongToAnh(mActivity, tag);
                        dialogPhongToAnh.setPath(tag);
                        dialogPhongToAnh.show();
                    } else if(camera1.getTag() instanceof Uri){
                        PopupDialogPhongToAnh dialogPhongToAnh = new PopupDialogPhongToAnh(mActivity, tag);
                        dialogPhongToAnh.setUri((Uri) camera1.getTag());
                        dialogPhongToAnh.show();

                    }

                } else if (photoSlot == 2 ) {

                    String tag = String.valueOf(camera2.getTag());
                    if (camera2.getTag() instanceof String) {
                        PopupDialogPhongToAnh dialogPhongToAnh = new PopupDialogPhongToAnh(mActivity, tag);
                        dialogPhongToAnh.setPath(tag);
                        dialogPhongToAnh.show();
                    } else if(camera2.getTag() instanceof Uri){
                        PopupDialogPhongToAnh dialogPhongToAnh = new PopupDialogPhongToAnh(mActivity, tag);
                        dialogPhongToAnh.setUri((Uri) camera2.getTag());
                        dialogPhongToAnh.show();

                    }
                }else{
                    String tag = String.valueOf(camera3.getTag());
                    if (camera3.getTag() instanceof String) {
                        PopupDialogPhongToAnh dialogPhongToAnh = new PopupDialogPhongToAnh(mActivity, tag);
                        dialogPhongToAnh.setPath(tag);
                        dialogPhongToAnh.show();
                    } else if(camera3.getTag() instanceof Uri){
                        PopupDialogPhongToAnh dialogPhongToAnh = new PopupDialogPhongToAnh(mActivity, tag);
                        dialogPhongToAnh.setUri((Uri) camera3.getTag());
                        dialogPhongToAnh.show();

                    }

                }

                break;
            case 8: // mở popup camera || từ thư viện
                // Reopens the source chooser with the album option hidden, just as a tap on an
                // empty slot does.
                PopupDialogTaianh dialogTaianh = new PopupDialogTaianh(getActivity());
                dialogTaianh.setHideAlbumOption(true);
                dialogTaianh.show();

                break;
            case 9: // remove ảnh  trên camera
                // Removal restores the camera icon and nulls both the tag and the Uri, so the slot
                // counts as empty for the tap check, for zoom and for allowSend.
                if (photoSlot == 1) {
                    camera1.setImageResource(R.drawable.ic_camera_new);
                    camera1.setTag(null);
                    img1 = null;
                    drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                } else if (photoSlot == 2) {
                    camera2.setImageResource(R.drawable.ic_camera_new);
                    camera2.setTag(null);
                    img2 = null;
                    drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                } else {
                    camera3.setImageResource(R.drawable.ic_camera_new);
                    camera3.setTag(null);
                    img3 = null;
                    drawable1.setBackgroundResource(R.drawable.ic_menu_orders);
                }
                break;

        }
    }

    @Subscribe
    public void onReceiveAuctionOder(ResponeCreateAuctionOrder request) {
        // A guest's order is sent and answered by Fragment_dangnhap, shown over this form.
        if (userid == 0) return;

        // On success the photos and the destination are cleared before leaving, so allowSend
        // refuses a resend from this form until new ones are chosen.
        if(request.error == 0){
            img1 = null;
            img2 = null;
            img3 = null;
            toAddress = null;
            progress.setVisibility(View.GONE);
            // request.msg is read as two comma-separated parts. The first goes into the notice
            // text and the second is parsed as the numeric order id, so "A1,57" puts A1 in the
            // text and gives id 57.
            String messNotifi = mActivity.getString(R.string.notitication_update_1)+" "+request.msg.split(",")[0]+" "+mActivity.getString(R.string.notitication_create_2);
            // notifi send to listWinder,Group
            if(type == 1) mActivity.getBus().post(new RequestNotificationV31(userid,token,Integer.parseInt(request.msg.split(",")[1]),WinderID,messNotifi,NVS.NOTIFICATION_AUCTION));
            else if(type == 2) mActivity.getBus().post(new RequestNotificationV32(userid,token,Integer.parseInt(request.msg.split(",")[1]),GroupID,messNotifi,NVS.NOTIFICATION_AUCTION));
            else mActivity.getBus().post(new RequestNotificationV33(userid,token,Integer.parseInt(request.msg.split(",")[1]),2,messNotifi,NVS.NOTIFICATION_AUCTION));
            // The notice goes to the chosen winder when type is 1, to the group when type is 2,
            // and otherwise carries 2 in place of an id. Fragment_donhangcho then replaces this
            // form.
            mActivity.changeFragment(new Fragment_donhangcho(),NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }else if(request.error == 403) {
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        }else if(request.error == 402){
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.depositmess), getString(R.string.deposittitle));
        }
    }

    @Subscribe
    public void onSuccessCreateOrder(OrderCreateRespone orderCreateRespone) {
        // A guest's order is sent and answered by Fragment_dangnhap, shown over this form.
        if (userid == 0) return;
        // On success a V33 notice is posted with 1 in place of a recipient id and the order id
        // from the response; then the drawer is rebuilt and Fragment_donhangcho opens.
        if(orderCreateRespone.getError() == 0){
            progress.setVisibility(View.GONE);
            String messNotifi = mActivity.getString(R.string.notitication_update_1)+" "+orderCreateRespone.getMessages().getOrder_code()+" "+mActivity.getString(R.string.notitication_create_2);
            mActivity.getBus().post(new RequestNotificationV33(userid,token,orderCreateRespone.getMessages().getId(),1,messNotifi,NVS.NOTIFICATION_CREATE));
            mActivity.setUpDrawer();
            mActivity.changeFragment(new Fragment_donhangcho(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }else if(orderCreateRespone.getError() == 401) {
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.thongbaotienmess), getString(R.string.thongbaotientitle));
            mActivity.removeAllFragment();
            mActivity.setUpDrawer();
            mActivity.changeFragment(new Fragment_dathangnhanh(), NVS.FULL_SCREEN_ATTACH_TOOLBARS);
        }else if(orderCreateRespone.getError() == 403) {
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.baomatmess), getString(R.string.baomattitle));
        }else if(orderCreateRespone.getError() == 402){
            progress.setVisibility(View.GONE);
            AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.depositmess), getString(R.string.deposittitle));
        }
    }

    /**
     * Called once from onCreateView, after every view has been found.
     */
    public void eventView(){

        // Taps and touches on the scroll view hide the soft keyboard. The touch listener returns
        // false, so the scroll view still handles scrolling.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });



        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard only when an input method is currently accepting text.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        layout_hangdevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row toggles its checkbox, so a tap anywhere on it counts. showDialog
                // reads both boxes, for the price and for the order.
                if(chk_devo.isChecked())
                    chk_devo.setChecked(false);
                else
                    chk_devo.setChecked(true);
            }
        });

        layout_check3gio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chk_giaogap.isChecked())
                    chk_giaogap.setChecked(false);
                else
                    chk_giaogap.setChecked(true);
            }
        });

        layout_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 with both ids at -1 means neither winder nor group. showDialog then sends
                // -1 as the id, and the auction notice takes its third branch.
                type = 3;
                WinderID = -1;
                GroupID = -1;
                tvWinder.setText(getString(R.string.bg8));
                Picasso.with(mActivity).load(R.drawable.ic_ava_small).
                        centerCrop().fit().placeholder(R.drawable.ic_ava_small).into(avatar_winder);
                layout_close.setVisibility(View.GONE);
            }
        });

        layout_diadiem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MapActivity returns the destination through onActivityResult under
                // NVS.RESULT_CODE_FROM_LOCATION.
                startActivityForResult(new Intent(getActivity(), MapActivity.class), NVS.REQUEST_CODE_TO_LOCATION);
            }
        });

        layout_chonwinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A choice reaches this form only as a RequestChooseWinder event, handled by
                // OnSuccessReceiveWinder while this fragment is registered.
                mActivity.changeFragment(new Fragment_danhsachwinder(), NVS.FULL_SCREEN);
            }
        });

        camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSlot = 1;
                // String.valueOf turns a null tag into "null", so an empty slot opens the source
                // chooser and a filled one opens PopupDialogDoiAnh. photoSlot is set first because
                // the popup's action, handled in onReceiveActionPopup, works on that slot.
                if(!String.valueOf(camera1.getTag()).equals("null")){

                    PopupDialogDoiAnh dialogDoiAnh = new PopupDialogDoiAnh(getActivity());
                    dialogDoiAnh.show();
                }else {
                    PopupDialogTaianh dialogTaianh = new PopupDialogTaianh(getActivity());
                    dialogTaianh.setHideAlbumOption(true);
                    dialogTaianh.show();
                }
            }
        });

        camera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSlot = 2;
                if(!String.valueOf(camera2.getTag()).equals("null")) {
                    PopupDialogDoiAnh dialogDoiAnh = new PopupDialogDoiAnh(getActivity());
                    dialogDoiAnh.show();
                }else {
                    PopupDialogTaianh dialogTaianh = new PopupDialogTaianh(getActivity());
                    dialogTaianh.setHideAlbumOption(true);
                    dialogTaianh.show();
                }
            }
        });

        camera3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoSlot = 3;
                if(!String.valueOf(camera3.getTag()).equals("null")){

                    PopupDialogDoiAnh dialogDoiAnh = new PopupDialogDoiAnh(getActivity());
                    dialogDoiAnh.show();
                }else {
                    PopupDialogTaianh dialogTaianh = new PopupDialogTaianh(getActivity());
                    dialogTaianh.setHideAlbumOption(true);
                    dialogTaianh.show();
                }
            }
        });

        tvBoQua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer arrives as ResponeBook1click in OnSuccesBook1click, which opens
                // showDialog(1) when allowed.
                mActivity.getBus().post(new RequestBook1click(userid,token));
            }
        });


        tvXacNhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // allowSend also copies the text fields that showDialog(2) reads. A user who is
                // not logged in first sees a notice, and its Ok button opens the same dialog.
                if(allowSend()){
                            if (!SharedPreferencesUtility.getIsLogin(mActivity)) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                                alertDialogBuilder.setTitle(getString(R.string.thongbao))
                                        .setMessage(getString(R.string.mess_verify_2))
                                        .setCancelable(true)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                                showDialog(2);
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }else {
                                showDialog(2);
                            }

                }
            }
        });

        // The watcher is kept in a field so it can detach and reattach itself while it rewrites
        // the text.
        moneyWatcher = new textWatcher();
        edt_tienthuho.addTextChangedListener(moneyWatcher);

        edt_phone.addTextChangedListener(new phoneWatcher());
    }

    public boolean allowSend() {
        // Checks run in the order photo, destination, phone, and only the first missing item is
        // marked, by a red drawable1 or drawable2 and a scroll to the top. A non-empty phone that
        // fails validation returns false with no mark.
        if (img1 != null || img2 != null || img3 != null) {

            if (toAddress != null) {

                // An empty phone is allowed; a non-empty one must pass
                // RegularException.isPhoneNumberValid.
                if (edt_phone.getText().length() == 0 || RegularException.isPhoneNumberValid(edt_phone.getText().toString())) {
                    if (edt_phone.getText() == null) {
                        toPhone = "";
                    } else {
                        toPhone = edt_phone.getText().toString();
                    }

                    if (edt_tienthuho.getText() == null) {
                        tienthuho = "";
                    } else {
                        tienthuho = edt_tienthuho.getText().toString();
                    }

                    if (edt_ghichu.getText() == null) {
                        ghichu = "";
                    } else {
                        ghichu = edt_ghichu.getText().toString();
                    }

                    // toPhone, tienthuho and ghichu are set only on this path, and showDialog(2)
                    // reads them, so that dialog must follow a true result.
                    return true;
                } else {
                    return false;
                }
            } else {
                drawable2.setBackgroundResource(R.drawable.ic_menu_orders_red);
                scrollView.smoothScrollTo(0,0);
                return false;
            }
        } else {
            drawable1.setBackgroundResource(R.drawable.ic_menu_orders_red);
            scrollView.smoothScrollTo(0, 0);
            return false;

        }
    }

    /**
     * Starts the vertical line at the centre of the first icon and makes it as tall as layout_1.
     * With a 40 pixel icon and zero margins, the left and top margins both become 20.
     */
    public void paddingLine() {
        drawable1.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        layout_1.measure(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();

        int iconWidth = drawable1.getMeasuredWidth();
        params.height = layout_1.getMeasuredHeight();

        // Adds to the current margins, so a second call on the same view would shift the line
        // again.
        params.setMargins(iconWidth / 2 + params.leftMargin, iconWidth / 2 + params.topMargin, 0,
                params.bottomMargin);
        line.setLayoutParams(params);
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    public void errored(String msg) {
        Intent i = new Intent();
        i.putExtra(ERROR, true);
        if (msg != null) {
            i.putExtra(ERROR_MSG, msg);
        }
        getActivity().finish();
    }

    /**
     * dialogType 1 is the one-click order and 2 the order built from this form.
     */
    public void showDialog(final int dialogType) {

        int giaogap = 0;
        int devo = 0;
        if(chk_giaogap.isChecked())
            giaogap = 1;


        if(chk_devo.isChecked())
            devo = 1;

        // calcuPrice runs for both types and refreshes minPrice and maxPrice, though only type 2
        // shows the range.
        calcuPrice(distanceResult,devo,giaogap);

        SpannableString mess;
        if(dialogType == 1){
            mess = new SpannableString(getString(R.string.dh1click));
        }else{
            // The range line sits under the message in the smaller dp_13 size, with the span
            // starting just after the newline.
            String rangePrice = getString(R.string.khoanggia)+" ("+minPrice+" - "+maxPrice+")";

            int textSize1 = getResources().getDimensionPixelSize(R.dimen.dp_13);
            mess = new SpannableString(getString(R.string.dhbaogia)+"\n"+rangePrice);
            mess.setSpan(new AbsoluteSizeSpan(textSize1), getString(R.string.dhbaogia).length()+1, mess.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);

        alertDialogBuilder.setTitle(getString(R.string.thongbao))
                .setMessage(mess)
                .setCancelable(true)
                .setPositiveButton(mActivity.getString(R.string.co),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (dialogType == 1) {

                                    // The one-click order uses only the pickup values from the
                                    // arguments, with latitude and longitude parsed back to
                                    // doubles. When not logged in, Fragment_nhapdienthoai receives
                                    // type_order 1 and nothing else.
                                    if (SharedPreferencesUtility.getIsLogin(mActivity)) {
                                        progress.setVisibility(View.VISIBLE);
                                        mActivity.getBus().post(new RequestNewOrder(userid, token, phone, Double.parseDouble(latitude), Double.parseDouble(longitude), address));
                                    } else {
                                        Fragment_nhapdienthoai fragment_nhapdienthoai = new Fragment_nhapdienthoai();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type_order", 1);
                                        fragment_nhapdienthoai.setArguments(bundle);
                                        mActivity.changeFragment(fragment_nhapdienthoai, NVS.FULL_SCREEN);
                                    }

                                } else {

                                    // An empty amount counts as 0; otherwise CustomText.clearMoney
                                    // strips the formatting before Long.parseLong.
                                    if (tienthuho.equals(""))
                                        tien = 0;
                                    else
                                        tien = Long.parseLong(CustomText.clearMoney(tienthuho));

                                    // An amount above maxCod stops the send with a dialog naming
                                    // the ceiling; an amount equal to it passes.
                                    if (tien > maxCod) {
                                        AtlerDialogUtil.showDiaLogOK(mActivity, getString(R.string.codmess) + " " + CustomText.CustomMoney(maxCod), getString(R.string.codtitle));
                                    } else {

                                        progress.setVisibility(View.VISIBLE);

                                        String fromLatlng =  latitude + "," + longitude;
                                        String toLatlng =  toLat + "," + toLong;


                                        // A photo over 500 bytes on disk is recompressed through
                                        // ImageCompressor with 500 as its limit, written to
                                        // image_temp1.jpg at the external storage root, and that
                                        // copy becomes the upload. If the compressor returns null,
                                        // or the file is that small already, the original path is
                                        // uploaded.
                                        if (img1 != null) {
                                            if (new File(getRealPathFromURI(mActivity, img1)).length() > 500) {
                                                ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, img1), 500);


                                                if (bao != null) {
                                                    byte[] ba = bao.toByteArray();
                                                    try {
                                                        FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg");
                                                        fos.write(ba);
                                                        fos.flush();
                                                        fos.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                    typedFile1 = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg"));

                                                } else
                                                    typedFile1 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img1)));
                                            } else
                                                typedFile1 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img1)));
                                        }

                                        // The same steps as slot 1, writing to image_temp2.jpg.
                                        if (img2 != null) {
                                            if (new File(getRealPathFromURI(mActivity, img2)).length() > 500) {

                                                ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, img2), 500);

                                                if (bao != null) {
                                                    byte[] ba = bao.toByteArray();
                                                    try {
                                                        FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg");
                                                        fos.write(ba);
                                                        fos.flush();
                                                        fos.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }

                                                    typedFile2 = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg"));
                                                } else
                                                    typedFile2 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img2)));
                                            } else
                                                typedFile2 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img2)));
                                        }

                                        // The same steps as slot 1, writing to image_temp3.jpg.
                                        if (img3 != null) {
                                            if (new File(getRealPathFromURI(mActivity, img3)).length() > 500) {

                                                ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, img3), 500);
                                                if (bao != null) {
                                                    byte[] ba = bao.toByteArray();
                                                    try {
                                                        FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp3.jpg");
                                                        fos.write(ba);
                                                        fos.flush();
                                                        fos.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    typedFile3 = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp3.jpg"));
                                                } else
                                                    typedFile3 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img3)));

                                            } else
                                                typedFile3 = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, img3)));
                                        }

                                        // When logged in, type 1 or 2 sends whichever of WinderID
                                        // and GroupID is not -1, and any other type sends -1. Both
                                        // requests pass -1 in the next position, then the
                                        // kilometres and minutes from the route lookup.
                                        if (SharedPreferencesUtility.getIsLogin(mActivity)) {
                                            if (type == 1 || type == 2) {
                                                mActivity.getBus().post(new RequestCreateAuctionOrder(userid, token,
                                                        typedFile1,
                                                        typedFile2,
                                                        typedFile3,
                                                        address, latitude, longitude, phone,
                                                        toAddress, toLat, toLong, toPhone, chk_giaogap.isChecked() ? 1 : 0, chk_devo.isChecked() ? 1 : 0, tien, ghichu,
                                                        WinderID == -1 ? GroupID : WinderID,
                                                        -1,distanceResult,durationResult));
                                            } else {
                                                mActivity.getBus().post(new RequestCreateAuctionOrder(userid, token,
                                                        typedFile1,
                                                        typedFile2,
                                                        typedFile3,
                                                        address, latitude, longitude, phone,
                                                        toAddress, toLat, toLong, toPhone, chk_giaogap.isChecked() ? 1 : 0, chk_devo.isChecked() ? 1 : 0, tien, ghichu,
                                                        -1,
                                                        -1,distanceResult,durationResult));
                                            }
                                        } else {
                                            // When not logged in, every form value goes to
                                            // Fragment_nhapdienthoai in a Bundle with type_order
                                            // 2. The photos travel as their original Uris, not as
                                            // the compressed files built above.
                                            Fragment_nhapdienthoai fragment_nhapdienthoai = new Fragment_nhapdienthoai();
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("type_order", 2);
                                            bundle.putInt("type_sub_order", type);
                                            bundle.putParcelable("img1", img1);
                                            bundle.putParcelable("img2", img2);
                                            bundle.putParcelable("img3", img3);
                                            bundle.putString("address", address);
                                            bundle.putString("latitude", latitude);
                                            bundle.putString("longitude", longitude);
                                            bundle.putString("phone", phone);
                                            bundle.putString("toAddress", toAddress);
                                            bundle.putString("toLat", toLat);
                                            bundle.putString("toLong", toLong);
                                            bundle.putString("toPhone", toPhone);
                                            bundle.putString("ghichu", ghichu);

                                            bundle.putInt("distanceResult", distanceResult);
                                            bundle.putInt("durationResult", durationResult);
                                            bundle.putInt("giaogap", chk_giaogap.isChecked() ? 1 : 0);
                                            bundle.putInt("devo", chk_devo.isChecked() ? 1 : 0);
                                            bundle.putInt("ID", WinderID == -1 ? GroupID : WinderID);
                                            bundle.putLong("tien", tien);

                                            fragment_nhapdienthoai.setArguments(bundle);
                                            mActivity.changeFragment(fragment_nhapdienthoai, NVS.FULL_SCREEN);
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton(mActivity.getString(R.string.huy),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when no such id is
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the file path stored in the _data column for the Uri, or the Uri's own path when
     * the resolver returns no cursor, no such column or no row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        // The cursor is closed in finally on every return path, including the early ones.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if(cursor == null){
                return contentUri.getPath();
            }else{
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index < 0 || !cursor.moveToFirst())
                    return contentUri.getPath();
                return cursor.getString(column_index);
            }

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Uses the price settings that getPriceConfig stores in NVS; the parameter shadows the
     * distanceResult field. Up to PRICE_CONFIG_MIN_KM the base charge applies, the 3h one when
     * giaogap is 1; each further km adds the matching per-km price, and devo adds the handle fee.
     * With a min km of 3, a min charge of 20000, 5000 per km and 7 km, the price is 20000 + 4 *
     * 5000 = 40000.
     */
    public void calcuPrice(int distanceResult,int devo,int giaogap) {
        long price,cout,addPrice;

        if(giaogap == 1){
            if(distanceResult <= NVS.PRICE_CONFIG_MIN_KM){
                price = NVS.PRICE_CONFIG_MIN_CHARGE_3H;
            }else{
                cout = distanceResult - NVS.PRICE_CONFIG_MIN_KM;
                addPrice = cout * NVS.PRICE_CONFIG_PRICE_KM_3H;
                price = NVS.PRICE_CONFIG_MIN_CHARGE_3H + addPrice;
            }
        }else{
            if(distanceResult <= NVS.PRICE_CONFIG_MIN_KM){
                price = NVS.PRICE_CONFIG_MIN_CHARGE;
            }else{
                cout = distanceResult - NVS.PRICE_CONFIG_MIN_KM;
                addPrice = cout * NVS.PRICE_CONFIG_PRICE_KM;
                price = NVS.PRICE_CONFIG_MIN_CHARGE + addPrice;
            }
        }

        if(devo == 1){
            price = price + NVS.PRICE_CONFIG_HANDLE_FEE;
        }

        // The shown range runs from 80% to 120% of the price, truncated to whole units, so 40000
        // gives 32000 to 48000. These locals shadow the max and min fields, which stay untouched.
        long max = (long)(price * 1.2);
        long min = (long)(price * 0.8);

        minPrice = CustomText.CustomMoney(min);
        maxPrice = CustomText.CustomMoney(max);
    }

    @Subscribe
    public void getPriceConfig(ResponseGetPriceConfig responseGetPriceConfig){

        // Copies every value into static NVS fields, so the settings are shared beyond this
        // fragment. calcuPrice reads the km, charge and handle-fee values.
        PriceConfig priceConfig = responseGetPriceConfig.getMsg();

        NVS.PRICE_CONFIG_MIN_COD_1  = priceConfig.getCod_charge_1();
        NVS.PRICE_CONFIG_MIN_COD_2  = priceConfig.getCod_charge_2();
        NVS.PRICE_CONFIG_MIN_COD_3  = priceConfig.getCod_charge_3();
        NVS.PRICE_CONFIG_MIN_COD_4  = priceConfig.getCod_charge_4();
        NVS.PRICE_CONFIG_COD_FEE    = priceConfig.getCod_fee();
        NVS.PRICE_CONFIG_CHARGE_COD_1 = priceConfig.getCod_price_1();
        NVS.PRICE_CONFIG_CHARGE_COD_2 = priceConfig.getCod_price_2();
        NVS.PRICE_CONFIG_CHARGE_COD_3 = priceConfig.getCod_price_3();
        NVS.PRICE_CONFIG_CHARGE_COD_4 = priceConfig.getCod_price_4();
        NVS.PRICE_CONFIG_HANDLE_FEE = priceConfig.getHandle_fee();
        NVS.PRICE_CONFIG_MIN_CHARGE = priceConfig.getMin_charge();
        NVS.PRICE_CONFIG_MIN_CHARGE_3H = priceConfig.getMin_charge_3h();
        NVS.PRICE_CONFIG_MIN_COD  = priceConfig.getMin_cod();
        NVS.PRICE_CONFIG_MIN_KM = priceConfig.getMin_km();
        NVS.PRICE_CONFIG_ORDER_3H = priceConfig.getOrder_3h();
        NVS.PRICE_CONFIG_PRICE_KM = priceConfig.getPrice_km();
        NVS.PRICE_CONFIG_PRICE_KM_3H = priceConfig.getPrice_km_3h();
        NVS.PRICE_CONFIG_SAME_DAY_LIMIT = priceConfig.getSame_day_limit();
        NVS.PRICE_CONFIG_IS_SAME_DAY = priceConfig.is_same_day();
    }

    @Subscribe
    public void OnSuccesBook1click(ResponeBook1click request) {

        // Only error 0 acts. A msg of "1" leads to showDialog(1), behind the login notice when not
        // logged in, and any other msg shows the mess_verify_3 notice.
        if(request.error == 0){
            if(request.msg.equals("1")) {
                if (!SharedPreferencesUtility.getIsLogin(mActivity)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                    alertDialogBuilder.setTitle(getString(R.string.thongbao))
                            .setMessage(getString(R.string.mess_verify_2))
                            .setCancelable(true)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    showDialog(1);
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    showDialog(1);
                }
            }else{
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setTitle(getString(R.string.thongbao))
                        .setMessage(getString(R.string.mess_verify_3))
                        .setCancelable(true)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Clears drawable3's red state once the number is longer than 9 characters and valid. This
     * watcher never sets the red state itself.
     */
    public class phoneWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence c, int start, int before, int count) {
            String number = c.toString();
            if(number.length() > 9){
                if(RegularException.isPhoneNumberValid(number))
                    drawable3.setBackgroundResource(R.drawable.ic_menu_orders);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Reformats the collected amount as the user types.
     */
    public class textWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence c, int start, int before, int count) {
            String cost = c.toString();
            // A two-character text that contains a space is emptied. The watcher is still
            // attached, so this re-enters onTextChanged with empty text, which changes nothing
            // more.
            if(cost.contains(" ") && cost.length() == 2)
                edt_tienthuho.setText("");
            // Above three characters the text is stripped with clearMoney and reformatted with
            // CustomMoney. The watcher is detached around setText so the rewrite does not re-enter
            // this method, and the cursor is placed two characters before the end.
            if(cost.length() > 3){
                cost = CustomText.CustomMoney(CustomText.clearMoney(cost));
                edt_tienthuho.removeTextChangedListener(moneyWatcher);
                edt_tienthuho.setText(cost);
                edt_tienthuho.setSelection(cost.length()-2);
                edt_tienthuho.addTextChangedListener(moneyWatcher);
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
