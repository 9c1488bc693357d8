/*
 * Lets a user photograph a place, enter its address (and an email for the WINDER_USER account
 * type) and send them off for verification. On confirm, the address is geocoded and the first
 * result is compared with the device position captured in onCreate. A RequestImageVerify carrying
 * both coordinate pairs, a 0/1 flag and the photo is then posted on the activity's Otto bus. The
 * geocode callback leaves its decision in nonActive, which onSuccessVerifyImage reads when a
 * ResponeUpdateUserInfo arrives to decide whether to rebuild the stored user. Photo state moves
 * from the camera intent through onActivityResult into imageUri, and confirm refuses to proceed
 * while that is still null.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.galremex.app.windeliv.Events.RequestImageVerify;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.ImageCompressor;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.SQLiteData.UserDatabaseHandler;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.galremex.app.windeliv.location.GPSTracker;
import com.squareup.otto.Subscribe;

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
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public class Fragment_verify_image extends Fragment {
    private MainActivity mActivity;
    /**
     * imageUri stays null until a captured photo has been decoded into the ImageView. imageFileUri
     * is the MediaStore row created as camera output when the fixed picture file does not exist
     * yet.
     */
    private Uri imageUri = null, imageFileUri;
    private ImageView image;
    /**
     * Always the fixed file Pictures/1.jpg; whether it exists picks the capture branch both when
     * the camera is launched and when its result comes back.
     */
    private File imageFile;
    /**
     * Filled once in onCreate and never refreshed, so distances are measured from where the device
     * was when the screen was created, not when confirm is pressed.
     */
    private Location locationDevice;
    private double deviceLat, deviceLng;
    private EditText edt_email, edt_address;
    private RestAdapter restAdapter;
    private GoogleLocationFromAddress locationFromAddress;
    private InputMethodManager imm;
    private String email = null;
    /**
     * Set true by a touch on either text field and cleared only by hideKey; while true, the camera
     * button closes the keyboard instead of opening the camera.
     */
    private boolean mKeyboardStatus = false;
    private int account_type, userid;
    private String token;
    /**
     * Written by the geocode callback; true makes onSuccessVerifyImage ignore the server response.
     */
    private boolean nonActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // The tracker's latitude and longitude are read right after this call and copied into
        // fields, so later tracker updates do not reach this screen.
        GPSTracker.getInstance().getLocation(mActivity);
        // The provider string is only a label the Location constructor requires; only the
        // coordinates set below are used.
        locationDevice = new Location("lo");
        deviceLat = GPSTracker.getInstance().getLatitude();
        deviceLng = GPSTracker.getInstance().getLongitude();
        locationDevice.setLatitude(deviceLat);
        locationDevice.setLongitude(deviceLng);
        // With no arguments account_type keeps its default of 0, which takes every non-WINDER_USER
        // path.
        if (getArguments() != null) {
            account_type = getArguments().getInt("account_type");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_verify_image, container, false);
        LinearLayout layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        LinearLayout layout_confirm = (LinearLayout) v.findViewById(R.id.layout_confirm);
        LinearLayout layout_add_camera = (LinearLayout) v.findViewById(R.id.layout_add_camera);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.layout);
        final RobotoTextView note_image = (RobotoTextView) v.findViewById(R.id.note_image);
        image = (ImageView) v.findViewById(R.id.image);
        edt_address = (EditText) v.findViewById(R.id.edt_address);
        edt_email = (EditText) v.findViewById(R.id.edt_email);
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // edt_address has no height until it has been laid out, so the email field is sized inside
        // a global layout listener that removes itself and therefore runs once.
        if (account_type == NVS.WINDER_USER) {
            edt_address.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    edt_email.setVisibility(View.VISIBLE);
                    edt_email.getLayoutParams().height = edt_address.getHeight();
                    edt_email.requestLayout();
                    edt_address.setHint(getString(R.string.input_address_home));
                    note_image.setText(getString(R.string.note_image_home));
                    // Below API 16 only the older removeGlobalOnLayoutListener name exists.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        edt_address.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        edt_address.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        // Swallows clicks so they don't reach views underneath
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.removeFragment();
            }
        });

        layout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email check only sets valid to false; the photo and address checks below
                // still run, so a WINDER_USER with an empty email and no photo sees two toasts and
                // no request is sent.
                boolean valid = true;
                final String address;
                if (account_type == NVS.WINDER_USER) {
                    String tempEmail = edt_email.getText().toString();
                    if (tempEmail.isEmpty()) {
                        Toast.makeText(getActivity(), getString(R.string.msg_input_email), Toast.LENGTH_SHORT).show();
                        valid = false;
                    } else if (!RegularException.isEmailValid(tempEmail)) {

                        Toast.makeText(getActivity(), getString(R.string.emailkhonghople), Toast.LENGTH_SHORT).show();
                        valid = false;
                    } else {
                        // email is stored only when it passes the check; for other account types
                        // it stays null and is sent as null.
                        email = edt_email.getText().toString();
                    }
                }
                address = edt_address.getText().toString();
                if (imageUri == null) {
                    if (account_type == NVS.WINDER_USER) {
                        Toast.makeText(getActivity(), getString(R.string.note_image_home), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.note_image), Toast.LENGTH_SHORT).show();
                    }

                } else if (address.isEmpty()) {
                    if (account_type == NVS.WINDER_USER) {
                        Toast.makeText(getActivity(), getString(R.string.msg_input_home_address), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.msg_input_address), Toast.LENGTH_SHORT).show();
                    }

                } else if (valid) {
                    // Geocoding is asynchronous, so the fragment may already be detached by the
                    // time either callback runs.
                    locationFromAddress.getLocationFromAddress(address, new Callback<JsonElement>() {
                        String formatAddress;
                        @Override
                        public void success(final JsonElement jsonElement, Response response) {
                            if (getActivity() == null) return;   // the screen was left before the answer
                            try {
                                // The Gson element is turned into text and parsed again with
                                // org.json. Only results[0] is read, so an empty results array
                                // throws JSONException and ends in the address-not-found toast.
                                JSONObject jsonObject = new JSONObject(jsonElement.getAsJsonObject() + "");
                                formatAddress = jsonObject.getJSONArray("results").getJSONObject(0).getString("formatted_address");
                                final Double lat = jsonObject.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                                final Double lng = jsonObject.getJSONArray("results").getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                                Location locationDec = new Location("");
                                locationDec.setLatitude(lat);
                                locationDec.setLongitude(lng);
                                // Location.distanceTo gives metres along the ellipsoid between the
                                // two points.
                                float distance = locationDevice.distanceTo(locationDec);
                                TypedFile typedFileCover = null;
                                if (imageUri != null) {
                                    File file = new File(getRealPathFromURI(getContext(), (imageUri)));
                                    long length = file.length();
                                    // file.length() counts bytes, so almost any real photo is
                                    // bigger than 500 and is recompressed into image_temp2.jpg at
                                    // the external storage root. If the compressor returns null,
                                    // the original file is uploaded instead.
                                    if (length > 500) {
                                        ByteArrayOutputStream result_src = null;
                                        result_src = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(getContext(), (imageUri)), 500);
                                        byte[] ba = null;
                                        if (result_src != null) {
                                            ba = result_src.toByteArray();
                                            FileOutputStream fos;
                                            try {
                                                fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg");
                                                fos.write(ba);
                                                fos.flush();
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                            typedFileCover = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg"));
                                        } else {
                                            typedFileCover = new TypedFile("image/*", new File(getRealPathFromURI(getContext(), (imageUri))));
                                        }

                                    } else {
                                        typedFileCover = new TypedFile("image/*", new File(getRealPathFromURI(getContext(), (imageUri))));
                                    }

                                }
                                // WINDER_USER always sends flag 0 and sets nonActive, whatever the
                                // distance. Other types send 1 only within 200 m: at 180.5 m the
                                // flag is 1 and the response is applied, at 200.1 m it is 0 and
                                // the response is ignored.
                                if (account_type == NVS.WINDER_USER) {
                                    RequestImageVerify request = new RequestImageVerify(userid, token, lat, lng, deviceLat, deviceLng, formatAddress, email, 0, typedFileCover);
                                    mActivity.getBus().post(request);
                                    nonActive = true;
                                    // The toast is shown as soon as the request is posted, before
                                    // any server response arrives.
                                    Toast.makeText(mActivity, getString(R.string.mess_verify_error), Toast.LENGTH_SHORT).show();

                                } else {
                                    if (distance <= 200) {
                                        RequestImageVerify request = new RequestImageVerify(userid, token, lat, lng, deviceLat, deviceLng, formatAddress, email, 1, typedFileCover);
                                        mActivity.getBus().post(request);
                                        nonActive = false;
                                        Toast.makeText(mActivity, getString(R.string.verify_access), Toast.LENGTH_SHORT).show();

                                    } else {
                                        RequestImageVerify request = new RequestImageVerify(userid, token, lat, lng, deviceLat, deviceLng, formatAddress, email, 0, typedFileCover);
                                        mActivity.getBus().post(request);
                                        nonActive = true;
                                        Toast.makeText(mActivity, getString(R.string.mess_verify_error), Toast.LENGTH_SHORT).show();

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mActivity, getString(R.string.khongtimthaydiachi), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // Only the toast needs a live activity here; nothing else runs on
                            // failure.
                            if (getActivity() != null)
                                Toast.makeText(mActivity, getString(R.string.loimang), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        layout_add_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap after typing just closes the keyboard and resets the flag; a
                // second tap opens the camera.
                if (mKeyboardStatus) {
                    hideKey(v);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // If Pictures/1.jpg already exists, the camera is told to write straight into
                    // it. Otherwise a new MediaStore image row titled with the current millisecond
                    // count plus .jpg becomes the output target, together with the crop and
                    // 525x315 output extras.
                    imageFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), "1.jpg");
                    if (imageFile.exists()) {
                        Uri tempUri = Uri.fromFile(imageFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

                    } else {
                        intent.putExtra("crop", true);
                        intent.putExtra("aspectX", 525)
                                .putExtra("aspectY", 315)
                                .putExtra("outputX", 525)
                                .putExtra("outputY", 315)
                                .putExtra("scale", true)
                                .putExtra("scaleUpIfNeeded", true);
                        String fileName = System.currentTimeMillis() + ".jpg";
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                        imageFileUri = getActivity().getContentResolver().insert(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                    }
                    // The result comes back in onActivityResult under
                    // NVS.REQUEST_CODE_TAKE_PICTURE.
                    startActivityForResult(intent, NVS.REQUEST_CODE_TAKE_PICTURE);
                }
            }
        });

        edt_address.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText keep its normal focus and cursor handling; the
                // listener only records that the keyboard is probably up.
                mKeyboardStatus = true;
                return false;
            }
        });
        edt_email.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKeyboardStatus = true;
                return false;
            }
        });

        // The adapter and geocoding proxy are rebuilt on each onCreateView, always before any
        // click listener above can fire. The base URL comes from a string resource and the
        // interface path is appended to it.
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.google_api_url)).build();
        locationFromAddress = restAdapter.create(GoogleLocationFromAddress.class);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment receives bus events only between onResume and onPause, so a response posted
        // while it is paused never reaches onSuccessVerifyImage.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture changes nothing: the previous preview and imageUri stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == NVS.REQUEST_CODE_TAKE_PICTURE) {
                // This repeats the existence test made when the camera was launched, so a photo
                // written to 1.jpg is read from that file and one written to the new MediaStore
                // row is read through imageFileUri.
                if (imageFile.exists()) {
                    image.setVisibility(View.VISIBLE);
                    // Decoding waits for layout so the view has a measured size. The bitmap is
                    // stretched to exactly that width and height, without keeping its aspect
                    // ratio.
                    image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int height = image.getMeasuredHeight();
                            int witdh = image.getMeasuredWidth();
                            Bitmap bitmapResult = Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeFile(imageFile.getAbsolutePath()), witdh, height, true);
                            image.setImageBitmap(bitmapResult);
                            // imageUri is set only after the preview is shown, so confirm keeps
                            // rejecting until the layout pass has happened.
                            imageUri = Uri.fromFile(new File(imageFile.getAbsolutePath()));
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });

                } else {
                    image.setVisibility(View.VISIBLE);
                    image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            int height = image.getMeasuredHeight();
                            int witdh = image.getMeasuredWidth();
                            Bitmap bitmapResult = Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeFile(getRealPathFromURI(mActivity, imageFileUri)), witdh, height, true);
                            image.setImageBitmap(bitmapResult);
                            // A content URI from MediaStore, resolved to a file path later through
                            // getRealPathFromURI.
                            imageUri = imageFileUri;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });


                }

            }
        }
    }

    @Subscribe
    public void onSuccessVerifyImage(ResponeUpdateUserInfo respone) {
        // Only a request judged active by the geocode callback (nonActive false) changes the
        // stored user.
        if (!nonActive) {
            SharedPreferencesUtility.saveActivated(mActivity, respone.getMsg().getActivated());
            mActivity.removeToFragment();
            // Existing databases are wiped before the new user data is installed and written again
            // through UserDatabaseHandler.
            BaseApplication.getInstance().deleteAllDatabases();
            BaseApplication.getInstance().setUserData(respone.getMsg());
            UserDatabaseHandler userHanler = new UserDatabaseHandler(mActivity);
            userHanler.createUser(respone.getMsg());
            // The account type is read back from BaseApplication, so setUserData must run before
            // this line.
            mActivity.setupMenuLeft(respone.getMsg(), BaseApplication.getInstance().getUserData().getAccount_type());
            mActivity.setSelectedItemMenu(-2);
        }
    }

    /**
     * Clearing mKeyboardStatus is what lets the next camera tap launch the camera.
     */
    public void hideKey(View v) {
        imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        mKeyboardStatus = false;
    }

    /**
     * Sets the flag as if the user had touched a field, so the next camera tap hides the keyboard
     * first.
     */
    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        mKeyboardStatus = true;
    }

    /**
     * Retrofit 1 service: a void method with a Callback runs asynchronously, and the address is
     * sent as a URL-encoded address query parameter on /geocode/json.
     */
    interface GoogleLocationFromAddress {
        @GET("/geocode/json")
        void getLocationFromAddress(@Query("address") String address, Callback<JsonElement> cb);
    }

    /**
     * Resolves a URI to a file path through the MediaStore DATA column. When the resolver returns
     * no cursor, the URI's own path is used, which is what a file URI such as the one built for
     * 1.jpg needs.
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
                // Reads only the first row of the query result.
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed on every path, including when getColumnIndexOrThrow throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
