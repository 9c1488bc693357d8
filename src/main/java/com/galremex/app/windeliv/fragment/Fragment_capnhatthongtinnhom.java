/*
 * Lets the user edit a group's name, slogan, avatar and cover, then sends all the changes in one
 * update request over the app's Otto event bus. The screen starts from a GroupData passed in the
 * "data" argument, and edits are kept in fields until the save button is pressed. Text edits
 * arrive as ResponeInfo events. Image picks go through the gallery, the camera or an album screen,
 * then to Fragment_doiava or Fragment_doicover, and the chosen bitmap comes back as a
 * RequestMultiPart event. The static BaseApplication.Type_Change_Image tells these shared handlers
 * whether the avatar (1) or the cover (2) is being changed.
 */
package com.galremex.app.windeliv.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galremex.app.windeliv.Events.RequestActionPopup;
import com.galremex.app.windeliv.Events.RequestBitmap;
import com.galremex.app.windeliv.Events.RequestMultiPart;
import com.galremex.app.windeliv.Events.RequestUpdateInfoGroup;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.Events.ResponeUpdateInfoGroup;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.ImageCompressor;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.GroupData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.UpdateImageRespone;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogDoiAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogNhapThongTin;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogPhongToAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogTaianh;
import com.makeramen.RoundedImageView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;

/**
 * Handles every clickable row itself through onClick. Its bus handlers run only while the fragment
 * is registered, which is between onResume and onPause.
 */
public class Fragment_capnhatthongtinnhom extends Fragment implements View.OnClickListener {

    /**
     * Extra keys that errored puts into the intent it builds.
     */
    public static final String ERROR = "error";
    public static final String ERROR_MSG = "error_msg";

    /**
     * The host activity, which supplies the event bus and the fragment navigation (changeFragment,
     * removeFragment) used throughout.
     */
    private MainActivity mActivity;
    /**
     * Read once in onCreate from SharedPreferencesUtility and sent with the update request; the
     * user id is also handed to AlbumFragment.
     */
    private int userid;
    private String token;
    private int imageType;
    /**
     * MediaStore URIs of bitmaps picked in this session. They stay null until a RequestMultiPart
     * arrives, and only non-null ones are uploaded on save.
     */
    private Uri ava_uri, cover_uri;
    /**
     * Flags sent with the update request. The remove action (popup type 9) sets them to 1, and
     * nothing in this class sets them back to 0.
     */
    private int remove_ava = 0, remove_cover = 0;
    private ImageView img_ava, img_cover;
    private LinearLayout layout_back, change_ava, change_cover, layoutName, layoutSlogan;
    private TextView name, slogan;
    private RelativeLayout layout_capnhat;
    /**
     * The new name and slogan. They stay null unless a ResponeInfo edit arrives, so text the user
     * did not touch is posted as null.
     */
    private String strSlogan, stname;
    private Dialog dialog1;
    private PopupDialogNhapThongTin dialog;

    /**
     * Request code that onActivityResult matches for camera results.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    /**
     * The fixed camera output file; onActivityResult checks whether it exists to choose between it
     * and imageFileUri.
     */
    private File imageFile;
    /**
     * MediaStore row created as the camera output when image.jpg does not exist yet.
     */
    private Uri imageFileUri;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private File mFileTemp;
    public final static int RESULT_GALLERY = 0;
    private Uri mSaveUri = null, mImageUri = null;
    private String mImagePath;


    /**
     * Last bitmaps received for each image. Loading one image re-applies the other from here, and
     * the remove action clears them.
     */
    private Bitmap ava_bitmap = null, cover_bitmap = null;
    private String ava_base64, cover_base64;

    private String url;
    /**
     * Comes from the "data" argument. setupData reads it without a null check, so that argument
     * must be present.
     */
    private GroupData groupData;

    /**
     * Shown when save is pressed and dismissed by the ResponeUpdateInfoGroup handler.
     */
    private ProgressDialog progressDialog;

    public Fragment_capnhatthongtinnhom() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws.
        mActivity = (MainActivity) getActivity();
        // Both values are cached here, so a token that changes later is not picked up by this
        // screen.
        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_capnhatthongtingroup, container, false);
        img_ava = (RoundedImageView) v.findViewById(R.id.img_avatar);
        img_cover = (ImageView) v.findViewById(R.id.img_cover);
        layout_capnhat = (RelativeLayout) v.findViewById(R.id.layout_capnhat);
        layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        change_ava = (LinearLayout) v.findViewById(R.id.change_ava);
        change_cover = (LinearLayout) v.findViewById(R.id.change_cover);
        layoutName = (LinearLayout) v.findViewById(R.id.layoutName);
        layoutSlogan = (LinearLayout) v.findViewById(R.id.layoutSlogan);
        name = (TextView) v.findViewById(R.id.txtname);
        slogan = (TextView) v.findViewById(R.id.slogan);
        layout_back.setOnClickListener(this);
        change_ava.setOnClickListener(this);
        change_cover.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutSlogan.setOnClickListener(this);
        layout_capnhat.setOnClickListener(this);


        if (getArguments() != null) {
            groupData = (GroupData) getArguments().getSerializable("data");
        }
        // Runs after all view lookups, because setupData writes to name, slogan and both image
        // views.
        setupData();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the bus handlers from touching views
        // while the screen is not in the foreground.
        mActivity.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                mActivity.removeFragment();
                break;
            case R.id.change_ava:
                // Static shared state, because onActivityResult, onReceiveBitmap and the album
                // screen run later in the flow, after the popup and picker, when this click is no
                // longer available to them.
                BaseApplication.Type_Change_Image = 1;
                // imageType records which image the view (7) and remove (9) popup actions apply to.
                imageType = 1;
                // The tag holds a URL string, a Bitmap or null. String.valueOf turns a null tag
                // into "null", which opens the upload popup (PopupDialogTaianh) instead of the
                // change popup (PopupDialogDoiAnh).
                String ava = String.valueOf(img_ava.getTag());
                if (!ava.equals("null"))
                    new PopupDialogDoiAnh(getActivity()).show();
                else {
                    new PopupDialogTaianh(getActivity()).show();
                }
                break;
            case R.id.change_cover:
                BaseApplication.Type_Change_Image = 2;
                imageType = 2;
                String cover = String.valueOf(img_cover.getTag());
                if (!cover.equals("null"))
                    new PopupDialogDoiAnh(getActivity()).show();
                else {
                    new PopupDialogTaianh(getActivity()).show();
                }
                break;
            case R.id.layout_capnhat:
                // Indeterminate progress dialog; it stays up until the ResponeUpdateInfoGroup
                // answer arrives.
                progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loadmap3), getString(R.string.loadmap2), true);
                TypedFile typedFileAvatar = null, typedFileCover = null;
                // For an avatar picked in this session, a file over 500 bytes goes through
                // ImageCompressor with 500 as its second argument, and the output is written to
                // image_temp1.jpg on external storage and uploaded from there. If the compressor
                // returns null, or the file is 500 bytes or smaller, the original file at the
                // MediaStore path is uploaded. For example, a 2 MB photo is sent as
                // image_temp1.jpg, while a 400 byte file is sent as it is.
                if (ava_uri != null) {
                    File avatarImage = new File(getRealPathFromURI(mActivity, ava_uri));
                    long length = avatarImage.length();
                    if (length > 500) {

                        ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, ava_uri), 500);
                        if (bao != null) {
                            // get bytes from BAO
                            byte[] ba = bao.toByteArray();

                            //write it to file...
                            try {
                                // An IOException here is only printed; the TypedFile below still
                                // points at image_temp1.jpg.
                                FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg");
                                fos.write(ba);
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            typedFileAvatar = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg"));

                        } else {
                            typedFileAvatar = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, ava_uri)));
                        }
                    } else {
                        typedFileAvatar = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, ava_uri)));
                    }

                }
                // Same steps for the cover, using image_temp2.jpg so that both images can go out
                // in the same request.
                if (cover_uri != null) {
                    File coverImage = new File(getRealPathFromURI(mActivity, cover_uri));
                    long length = coverImage.length();
                    if (length > 500) {
                        ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, cover_uri), 500);
                        if (bao != null) {
                            // get bytes from BAO
                            byte[] ba = bao.toByteArray();

                            //write it to file...
                            try {
                                FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg");
                                fos.write(ba);
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            typedFileCover = new TypedFile("image/*", new File(Environment.getExternalStorageDirectory().getPath() + "/image_temp2.jpg"));

                        } else {
                            typedFileCover = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, cover_uri)));
                        }
                    } else {
                        typedFileCover = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, cover_uri)));
                    }

                }
                // Images that were not picked are posted as null, with the remove flags beside
                // them. The answer is handled by the ResponeUpdateInfoGroup handler.
                mActivity.getBus().post(new RequestUpdateInfoGroup(userid, token, typedFileAvatar, typedFileCover, stname, strSlogan, remove_ava, remove_cover));
                break;
            case R.id.layoutName:
                // Code 1 marks a name edit; onReceiveInfo treats ResponeInfo type 1 as the name to
                // match.
                dialog = new PopupDialogNhapThongTin(mActivity, 1);
                Bundle bundle = new Bundle();
                bundle.putString("name", name.getText().toString());
                bundle.putInt("code", 1);
                dialog.setupBundle(bundle);
                dialog.show();
                break;
            case R.id.layoutSlogan:
                // Code 6 marks a slogan edit, matching case 6 in onReceiveInfo.
                dialog = new PopupDialogNhapThongTin(mActivity, 6);
                Bundle bundle1 = new Bundle();
                bundle1.putString("slogan", slogan.getText().toString());
                bundle1.putInt("code", 6);
                dialog.setupBundle(bundle1);
                dialog.show();
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Runs for every result, before the request code is checked.
        createTempFile();
        switch (requestCode) {
            // Gallery and camera results take the same next step. Fragment_doiava opens when
            // Type_Change_Image is 1 and Fragment_doicover otherwise, with the image URI wrapped
            // in a RequestBitmap under "data". A cancel does nothing; any other result that is not
            // OK calls errored, which finishes the host activity.
            case RESULT_GALLERY:
                if (resultCode == getActivity().RESULT_OK) {
                    mImageUri = result.getData();
                    Fragment fragment;
                    if (BaseApplication.Type_Change_Image == 1) {
                        fragment = new Fragment_doiava();
                    } else {
                        fragment = new Fragment_doicover();
                    }
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("data", new RequestBitmap(mImageUri));
                    fragment.setArguments(bundle2);
                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                } else if (resultCode != getActivity().RESULT_CANCELED) {
                    errored("Error while opening the image file. Please try again.");
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                if (resultCode == getActivity().RESULT_OK) {

                    // The capture intent used imageFile as EXTRA_OUTPUT only when that file
                    // already existed; otherwise the output went to the MediaStore row in
                    // imageFileUri.
                    if (imageFile.exists()) {
                        mImagePath = imageFile.getAbsolutePath();
                        mImageUri = Uri.fromFile(imageFile);
                        Fragment fragment;
                        if (BaseApplication.Type_Change_Image == 1) {
                            fragment = new Fragment_doiava();
                        } else {
                            fragment = new Fragment_doicover();
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("data", new RequestBitmap(mImageUri));
                        fragment.setArguments(bundle2);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                    } else {
                        // The content URI is turned into a file path through MediaStore's DATA
                        // column.
                        mImagePath = getRealPathFromURI(mActivity, imageFileUri);
                        mImageUri = imageFileUri;
                        Fragment fragment;
                        if (BaseApplication.Type_Change_Image == 1) {
                            fragment = new Fragment_doiava();
                        } else {
                            fragment = new Fragment_doicover();
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("data", new RequestBitmap(mImageUri));
                        fragment.setArguments(bundle2);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                    }

                } else if (resultCode != getActivity().RESULT_CANCELED) {
                    errored("Error while opening the image file. Please try again.");
                }

                break;
        }
    }

    @Subscribe
    public void onReceiveActionPopup(RequestActionPopup request) {
        // Popup actions: 1 gallery, 2 camera, 3 album, 7 show the current image enlarged, 8 open
        // the upload popup, 9 remove the current image. Any other type is ignored.
        switch (request.type) {
            case 1:
                //choose in gallery
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                // RESULT_GALLERY (0) is the request code that onActivityResult matches for the
                // picked image.
                startActivityForResult(galleryIntent, RESULT_GALLERY);
                break;
            case 2:
                //take a photo
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Fixed file name in the public Pictures directory, so each capture reuses the
                // same path.
                imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image.jpg");
                if (imageFile.exists()) {
                    Uri tempUri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                } else {
                    // When image.jpg is absent, crop and scale extras with 525 by 315 sizes are
                    // added, and a new MediaStore row titled with the current time in milliseconds
                    // becomes the capture output.
                    intent.putExtra("crop", true);
                    intent.putExtra("aspectX", 525).putExtra("aspectY", 315).putExtra("outputX", 525)
                            .putExtra("outputY", 315).putExtra("scale", true).putExtra("scaleUpIfNeeded", true);
                    String imgname = System.currentTimeMillis() + ".jpg";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, imgname);
                    imageFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                }
                startActivityForResult(intent, NVS.REQUEST_CODE_TAKE_PICTURE);
                break;
            case 3:
                AlbumFragment fragment = new AlbumFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("user_id", userid);
                bundle2.putInt("type_function", 1);
                // AlbumFragment is told whether the avatar or the cover is being chosen, and that
                // it was opened in function mode 1.
                bundle2.putInt("type", BaseApplication.Type_Change_Image);
                fragment.setArguments(bundle2);
                mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                break;

            case 7:
                // The tag holds a Bitmap for an image picked in this session and a URL string for
                // a server image. Casting a String throws ClassCastException, and the catch then
                // opens the popup with the tag as a link.
                if (imageType == 1) {
                    try {
                        Bitmap bitmap = (Bitmap) img_ava.getTag();
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, "");
                        dialog.setUri(getBitMapUri(bitmap));
                        dialog.show();
                    } catch (Exception e) {
                        String link = String.valueOf(img_ava.getTag());
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, link);
                        dialog.show();
                    }
                } else if (imageType == 2) {
                    try {
                        Bitmap bp = (Bitmap) img_cover.getTag();
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, "");
                        dialog.setUri(getBitMapUri(bp));
                        dialog.show();
                    } catch (Exception e) {
                        String link = String.valueOf(img_cover.getTag());
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity, link);
                        dialog.show();
                    }
                }
                break;
            case 8:
                // Opens the upload popup directly, the same popup that a click shows when no image
                // is set.
                PopupDialogTaianh dialog1 = new PopupDialogTaianh(getActivity());
                dialog1.show();
                break;
            case 9:
                if (imageType == 1) {
                    // Clearing the tag makes the next click open the upload popup. Clearing the
                    // bitmap stops a later pick of the cover from restoring this avatar.
                    img_ava.setImageResource(R.drawable.ic_ava_null);
                    img_ava.setTag(null);
                    ava_bitmap = null;
                    remove_ava = 1;
                } else if (imageType == 2) {
                    img_cover.setImageResource(R.drawable.ic_cover_null);
                    img_cover.setTag(null);
                    cover_bitmap = null;
                    remove_cover = 1;
                }
                break;
        }
    }

    @Subscribe
    public void onReceiveBitmap(RequestMultiPart request) {
        // Type_Change_Image decides which image the bitmap belongs to. The bitmap becomes the
        // view's tag, its MediaStore URI is kept for upload, and Picasso shows it. If the other
        // image already has a bitmap, that bitmap is put back on its view and reloaded through a
        // fresh getBitMapUri call.
        if (BaseApplication.Type_Change_Image == 1) {
            ava_bitmap = request.getBitmap();
            img_ava.setTag(request.getBitmap());
            ava_uri = getBitMapUri(request.getBitmap());
            try {
                Picasso.with(mActivity).load(ava_uri).fit().centerCrop().placeholder(R.drawable.ic_ava_null).into(img_ava);
            } catch (Exception e) {
                img_ava.setImageResource(R.drawable.ic_ava_null);
            }
            if (cover_bitmap != null) {
                img_cover.setTag(cover_bitmap);
                try {
                    Picasso.with(mActivity).load(getBitMapUri(cover_bitmap)).fit().centerCrop().placeholder(R.drawable.ic_cover_null).into(img_cover);
                } catch (Exception e) {
                    img_cover.setImageResource(R.drawable.ic_cover_null);
                }
            }
        } else {
            cover_bitmap = request.getBitmap();
            img_cover.setTag(cover_bitmap);
            cover_uri = getBitMapUri(request.getBitmap());
            try {
                Picasso.with(mActivity).load(cover_uri).fit().centerCrop().placeholder(R.drawable.ic_cover_null).into(img_cover);
            } catch (Exception e) {
                img_cover.setImageResource(R.drawable.ic_cover_null);
            }
            if (ava_bitmap != null) {
                img_ava.setTag(ava_bitmap);
                try {
                    Picasso.with(mActivity).load(getBitMapUri(ava_bitmap)).fit().centerCrop().placeholder(R.drawable.ic_ava_null).into(img_ava);
                } catch (Exception e) {
                    img_ava.setImageResource(R.drawable.ic_ava_null);
                }
            }
        }
    }

    @Subscribe
    public void onSuccessReceiveImagePath(UpdateImageRespone resopneUpdateImage) {
        // Error 0 means success, and msg then carries the image URL. type_image "avatar" or
        // "cover" picks the view, and any other error code shows the same dialog.
        if (resopneUpdateImage.getError() == 0) {
            url = resopneUpdateImage.getMsg();
            if (resopneUpdateImage.getType_image().equals("avatar")) {
                loadImageUrl(1);
            }
            if (resopneUpdateImage.getType_image().equals("cover")) {
                loadImageUrl(2);
            }
        } else if (resopneUpdateImage.getError() == 400) {
            AtlerDialogUtil.showDiaLogOK(mActivity, "Error", "Error");
        } else {
            AtlerDialogUtil.showDiaLogOK(mActivity, "Error", "Error");
        }
    }

    @Subscribe
    public void OnsuccessUpdate(ResponeUpdateUserInfo responseUpdateInfo) {
        // On success the screen closes, and the response is posted again on the bus so that other
        // registered subscribers receive it.
        if (responseUpdateInfo.getError() == 0) {
            mActivity.removeFragment();
            mActivity.getBus().post(responseUpdateInfo);
        } else {
            Toast.makeText(mActivity, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onReceiveInfo(ResponeInfo responeInfo) {
        // Set for every ResponeInfo, whatever its type.
        MainActivity.infoData.isAdd = true;
        // Types 1 and 6 match the codes given to PopupDialogNhapThongTin in onClick; other types
        // only set the flag above.
        switch (responeInfo.getType()) {
            case 1:
                stname = responeInfo.getInfo();
                name.setText(stname);
                break;
            case 6:
                strSlogan = responeInfo.getInfo();
                slogan.setText(strSlogan);
                break;
        }
    }

    @Subscribe
    public void OnsuccessUpdate(ResponeUpdateInfoGroup responseUpdateInfo) {
        if (responseUpdateInfo.getError() == 0) {
            // The progress dialog shown in onClick is dismissed on either answer; an error keeps
            // the screen open with a toast.
            progressDialog.dismiss();
            // Posting the response again after closing the screen passes the result on to other
            // bus subscribers.
            mActivity.removeFragment();
            mActivity.getBus().post(responseUpdateInfo);
        } else {
            progressDialog.dismiss();
            Toast.makeText(mActivity, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    public void setupData() {
        // Fills the views from groupData. The image tags copy whether the server has an avatar or
        // cover, which the next click in onClick relies on.
        name.setText(groupData.getName());
        slogan.setText(groupData.getDescription());
        if (groupData.getAvarta() != null) {
            img_ava.setTag(groupData.getAvarta());
        } else {
            img_ava.setTag(null);
        }
        if (groupData.getCover() != null) {
            img_cover.setTag(groupData.getCover());
        } else {
            img_cover.setTag(null);
        }
        try {
            // The error drawable covers failed downloads. The catch covers exceptions thrown while
            // building the request, such as Picasso's rejection of an empty path string.
            Picasso.with(mActivity)
                    .load(groupData.getAvarta())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_ava_null)
                    .placeholder(R.drawable.ic_ava_null).into(img_ava);
        } catch (Exception e) {
            img_ava.setImageResource(R.drawable.ic_ava_null);
        }

        try {
            Picasso.with(mActivity)
                    .load(groupData.getCover())
                    .error(R.drawable.ic_cover_null)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_cover_null).into(img_cover);
        } catch (Exception e) {
            img_cover.setImageResource(R.drawable.ic_cover_null);
        }
    }

    /**
     * Finishes the whole host activity, not just this fragment; msg may be null.
     */
    public void errored(String msg) {
        Intent intent = new Intent();
        intent.putExtra(ERROR, true);

        if (msg != null) {
            intent.putExtra(ERROR_MSG, msg);
        }
        getActivity().finish();
    }

    private void createTempFile() {
        // Uses the external storage root when it is mounted and the app's private files directory
        // otherwise.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(mActivity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Sets the tag to url first, so that a later click sees an image as present. Type 1 loads the
     * avatar; any other value loads the cover.
     */
    public void loadImageUrl(int type) {
        if (type == 1) {
            img_ava.setTag(url);
            try {
                Picasso.with(mActivity)
                        .load(url)
                        .error(R.drawable.ic_ava_null)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_ava_null)
                        .into(img_ava);
            } catch (Exception e) {
                img_ava.setImageResource(R.drawable.ic_ava_null);
            }
        } else {
            img_cover.setTag(url);
            try {
                Picasso.with(mActivity)
                        .load(url)
                        .error(R.drawable.ic_cover_null)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.ic_cover_null)
                        .into(img_cover);
            } catch (Exception e) {
                img_cover.setImageResource(R.drawable.ic_cover_null);
            }
        }
    }

    //--convert bitmap
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        // Saves the bitmap as a new MediaStore image titled "Title" through insertImage and
        // returns the URI parsed from the string it gives back. Each call adds another entry to
        // the device's image store.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private Uri getBitMapUri(Bitmap inImage) {
        // Every pick, and every reload of the other image in onReceiveBitmap, goes through here
        // and creates a new MediaStore entry.
        Uri uri = getImageUri(mActivity, inImage);
        File fdelete = new File(uri.getPath());
        if (fdelete.exists()) {
            fdelete.delete();
            Log.e("windel", "da xoa");
        }
        return uri;
    }

    /**
     * Reads the DATA column of the first row the query returns. The query must return a cursor
     * with at least one row. The finally block closes the cursor even when a call throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
