/*
 * Shows a user's name, referal, address, email, avatar and cover from the WinderData passed in the
 * arguments, lets each be changed through popups, a map activity, a gallery, a camera or an album
 * screen, and sends every edit in one RequestUpdateInfo on the activity's Otto bus when the save
 * row is tapped. Popup choices, picked bitmaps, uploaded image paths and the save reply come back
 * as bus events, so the fragment is subscribed only between onResume and onPause. Text edits are
 * also copied into the static MainActivity.infoData, and onResume writes them back over the values
 * setupData loads. Which image an action affects comes from BaseApplication.Type_Change_Image and
 * imageType, both set when the avatar or cover area is tapped.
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
import com.galremex.app.windeliv.Events.RequestUpdateInfo;
import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.Events.ResponeUpdateUserInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.MapActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.AtlerDialogUtil;
import com.galremex.app.windeliv.Util.ImageCompressor;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.Util.RegularException;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.dataConnect.Connection.Global.WinderData;
import com.galremex.app.windeliv.dataConnect.Connection.ResponseData.UpdateImageRespone;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogDoiAnh;
import com.galremex.app.windeliv.ui.PopupDialog.PopupDialogNhapLaiCode;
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

public class Fragment_capnhatthongtin extends Fragment implements View.OnClickListener {


    private LinearLayout layout_back;


    private ProgressDialog progressDialog;

    private RoundedImageView img_ava;
    private ImageView img_cover;
    private TextView txtname,txtReferal,txtAddress,txtmail;
    private RelativeLayout layout_capnhat;
    private LinearLayout change_ava,change_cover;
    private LinearLayout layoutName,layoutReferal,layoutAddress,layoutMail,layoutDeliverCode;
    private MainActivity mActivity;
    private WinderData data;
    private int userid;
    private String token;
    /**
     * name, referal, address and email start from data in setupData and are sent as they stand on
     * save; activecode stays null unless a type 10 ResponeInfo arrives. splitName puts the whole
     * name into firstname, and no method here assigns lastname, so it is sent as "".
     */
    private String name=null,firstname="",lastname="",referal=null,address=null,email=null,activecode=null;

    /**
     * Set only by onReceiveBitmap and cleared by remove action 9. A non-null value means a newly
     * chosen image that the save tap uploads.
     */
    private Uri ava_uri,cover_uri;
    private Uri mImageUri = null;
    /**
     * Kept so that when one image is replaced, onReceiveBitmap can redraw the other one the user
     * picked earlier in this fragment.
     */
    private Bitmap ava_bitmap=null,cover_bitmap=null;
    private String url;
    /**
     * onActivityResult matches camera results against this constant, while the camera intent is
     * started with NVS.REQUEST_CODE_TAKE_PICTURE, so the two must hold the same value for the
     * result to be handled.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    public static final int REQUEST_CODE_TO_LOCATION = 1;

    public static final int RESULT_CODE_FROM_LOCATION = 1;

    /**
     * imageFile is the fixed Pictures/image.jpg path. Whether it exists decides which camera
     * output is used, and imageFileUri holds the MediaStore row created when it does not exist.
     */
    private File imageFile;
    private Uri imageFileUri;
    public static final String ERROR = "error";
    public static final String ERROR_MSG = "error_msg";

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private File mFileTemp;
    /**
     * One field reused for the name, referal and mail popups, each built with its own type code.
     */
    private PopupDialogNhapThongTin dialog;
    private Dialog codeDialog;

    /**
     * Flags sent with the save request, 0 or 1. Remove action 9 sets them to 1 and nothing in this
     * class sets them back to 0.
     */
    private int remove_ava=0,remove_cover=0;
    /**
     * 1 for avatar and 2 for cover, read by actions 7 (view) and 9 (remove).
     */
    private int imageType;
    /**
     * Request code 0, used for the gallery picker and matched in onActivityResult.
     */
    public static final int RESULT_GALLERY = 0;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException; its bus,
        // removeFragment and changeFragment are used throughout.
        mActivity = (MainActivity) getActivity();

        userid = SharedPreferencesUtility.getUserId(mActivity);
        token = SharedPreferencesUtility.getToken(mActivity);
        // Edits kept from an earlier edit screen are dropped; infoData holds this screen's edits.
        MainActivity.infoData.clear();
        // setupData dereferences data without a null check, so the fragment must be created with a
        // "data" argument.
        if(getArguments() != null){
            data = (WinderData) getArguments().getSerializable("data");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_capnhatthongtin,container,false);

        txtname = (TextView) v.findViewById(R.id.txtname);
        txtReferal = (TextView) v.findViewById(R.id.txtReferal);
        txtAddress = (TextView) v.findViewById(R.id.txtAddress);
        txtmail = (TextView) v.findViewById(R.id.txtmail);
        img_ava = (RoundedImageView) v.findViewById(R.id.img_avatar);
        img_cover = (ImageView) v.findViewById(R.id.img_cover);
        layout_capnhat = (RelativeLayout) v.findViewById(R.id.layout_capnhat);
        layout_back = (LinearLayout) v.findViewById(R.id.layout_back);
        change_ava = (LinearLayout) v.findViewById(R.id.change_ava);
        change_cover = (LinearLayout) v.findViewById(R.id.change_cover);
        layoutName = (LinearLayout) v. findViewById(R.id.layoutName);
        layoutReferal = (LinearLayout) v. findViewById(R.id.layoutReferal);
        layoutAddress = (LinearLayout) v. findViewById(R.id.layoutAddress);

        layoutMail = (LinearLayout) v. findViewById(R.id.layoutMail);
        layoutDeliverCode = (LinearLayout) v. findViewById(R.id.layoutDeliverCode);

        // Every clickable row shares onClick, which switches on the view id.
        layout_back.setOnClickListener(this);
        change_ava.setOnClickListener(this);
        change_cover.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutReferal.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        layoutMail.setOnClickListener(this);
        layoutDeliverCode.setOnClickListener(this);

        layout_capnhat.setOnClickListener(this);
        // Runs after all views are found, because it writes text and tags into them.
        setupData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Otto throws if an object is unregistered without
        // being registered, and events posted while the fragment is paused do not reach it.
        mActivity.getBus().register(this);
        // This re-applies values stored in MainActivity.infoData. The fragment's views and fields
        // are rebuilt from data in setupData, so edits made earlier would otherwise be lost when
        // the user comes back.
        setUpdateReferencesData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.getBus().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.layout_back:
                mActivity.removeFragment();
                break;

            case R.id.change_ava:
                // The static value is read later by onReceiveBitmap, onActivityResult and the
                // AlbumFragment arguments to tell avatar from cover.
                BaseApplication.Type_Change_Image = 1;
                // imageType keeps the same choice for this fragment, so the popup actions (7 view, 9
                // remove) know which image they act on.
                imageType = 1;
                // The tag holds a URL string, a Bitmap, or null. String.valueOf(null) gives
                // "null", so with no image the upload popup PopupDialogTaianh opens, and otherwise
                // PopupDialogDoiAnh opens.
                String tag =String.valueOf(img_ava.getTag());
                if(!tag.equals("null")){
                    PopupDialogDoiAnh dialog = new PopupDialogDoiAnh(getActivity());
                    dialog.show();
                }else{
                    PopupDialogTaianh dialog = new PopupDialogTaianh(getActivity());
                    dialog.show();
                }

                break;

            case R.id.change_cover:
                BaseApplication.Type_Change_Image = 2;
                imageType = 2;
                 String tag1 =String.valueOf(img_cover.getTag());
                if(!tag1.equals("null")){
                    PopupDialogDoiAnh dialog = new PopupDialogDoiAnh(getActivity());
                    dialog.show();
                }else{
                    PopupDialogTaianh dialog = new PopupDialogTaianh(getActivity());
                    dialog.show();
                }
                break;

            case R.id.layoutName:
                // The popup gets the current text through the bundle. onReceiveInfo treats type 1
                // as the name, 2 as referal and 4 as mail, matching the codes used here.
                dialog = new PopupDialogNhapThongTin(mActivity,1);

                Bundle bundle =new Bundle();
                bundle.putString("name",txtname.getText().toString());
                bundle.putInt("code",1);
                dialog.setupBundle(bundle);
                dialog.show();
                break;
            case R.id.layoutReferal:
                dialog = new PopupDialogNhapThongTin(mActivity,2);
                Bundle bundle1 =new Bundle();
                bundle1.putString("referal",txtReferal.getText().toString());
                bundle1.putInt("code",2);
                dialog.setupBundle(bundle1);
                dialog.show();
                break;

            case R.id.layoutAddress:
                // The picked address comes back in onActivityResult under
                // REQUEST_CODE_TO_LOCATION, not through onReceiveInfo.
                Intent intent =new Intent(getActivity(),MapActivity.class);
                startActivityForResult(intent,REQUEST_CODE_TO_LOCATION);
                break;
            case R.id.layoutMail:
                dialog = new PopupDialogNhapThongTin(mActivity,4);
                Bundle bundle4 =new Bundle();
                bundle4.putString("mail",txtmail.getText().toString());
                bundle4.putInt("code",4);
                dialog.setupBundle(bundle4);
                dialog.show();
                break;
            case R.id.layoutDeliverCode:
                // A code entered in this dialog is stored only when onReceiveInfo gets type 10.
                codeDialog = new PopupDialogNhapLaiCode(mActivity);
                codeDialog.show();
                break;
            case R.id.layout_capnhat:
                // Email is checked only when non-null. A null email skips the check and is sent as
                // null. For example, "abc" fails, an alert is shown, and neither the progress
                // dialog nor the request is started.
                boolean check = true;
                if(email !=null){
                    if (!RegularException.isEmailValid(email)){
                        check = false;
                        AtlerDialogUtil.showDiaLogOKNoTitle(mActivity,getString(R.string.emailkhonghople));

                    }else  check = true;
                }
                if(check) {
                    // The dialog is dismissed in OnsuccessUpdate, whatever the reply.
                    progressDialog = ProgressDialog.show(getActivity(), getString(R.string.loadmap3), getString(R.string.loadmap2), true);
                    TypedFile typedFileAvatar = null;
                    TypedFile typedFileCover = null;
                    // compress and save as .jpg if the file is larger than 500 bytes

                    if (ava_uri != null) {
                        // getRealPathFromURI reads the file path from MediaStore's DATA column,
                        // which works here because ava_uri comes from getBitMapUri's MediaStore
                        // insert. If ImageCompressor returns null, the original file is uploaded
                        // uncompressed.
                        long length = new File(getRealPathFromURI(mActivity, ava_uri)).length(); // get file size
                        if (length > 500) {
                            ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, ava_uri), 500);
                            if (bao != null) {
                                byte[] ba = bao.toByteArray();
                                FileOutputStream fos = null;
                                try {
                                    // The compressed bytes go to image_temp1.jpg at the root of
                                    // external storage, and that file, not the original, is
                                    // uploaded.
                                    fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/image_temp1.jpg");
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
                        } else
                            typedFileAvatar = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, ava_uri)));
                    }
                    // Same steps as the avatar, but written to image_temp2.jpg so the two uploads
                    // never share a file.
                    if (cover_uri != null) {
                        long length = new File(getRealPathFromURI(mActivity, cover_uri)).length(); // get file size
                        if (length > 500) {
                            ByteArrayOutputStream bao = ImageCompressor.compressBitmapFromFile(getRealPathFromURI(mActivity, cover_uri), 500);
                            if (bao != null) {
                                byte[] ba = bao.toByteArray();
                                FileOutputStream fos = null;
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
                                typedFileCover = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, cover_uri)));
                            }
                        } else
                            typedFileCover = new TypedFile("image/*", new File(getRealPathFromURI(mActivity, cover_uri)));
                    }
                    // An unchanged image is sent as a null TypedFile. The server reply comes back
                    // as ResponeUpdateUserInfo in OnsuccessUpdate.
                    mActivity.getBus().post(new RequestUpdateInfo(userid,token,firstname,lastname,referal,address,email,activecode,typedFileAvatar,typedFileCover,remove_ava,remove_cover));
                }
                break;
        }
    }

    @Subscribe
    // Update Info
    public void onReceiveInfo(ResponeInfo responeInfo){
        // Set before the switch, so even an unknown type marks infoData as holding edits.
        MainActivity.infoData.isAdd = true;
        switch (responeInfo.getType()){
            case 1:
                name = responeInfo.getInfo();
                // The full name becomes firstname. For example, "Ann Lee" gives firstname "Ann
                // Lee" and leaves lastname as "".
                splitName(name);
                txtname.setText(name);
                MainActivity.infoData.name = name;
                break;
            case 2:
                referal= responeInfo.getInfo();
                txtReferal.setText(referal);
                MainActivity.infoData.referal=referal;
                break;
            case 3:
                address= responeInfo.getInfo();
                txtAddress.setText(address);
                MainActivity.infoData.address= address;
                break;
            case 4:
                email= responeInfo.getInfo();
                txtmail.setText(email);
                MainActivity.infoData.email= email;
                break;
            // The code is stored but not shown in any text view.
            case 10:
                activecode= responeInfo.getInfo();
                MainActivity.infoData.activecode= activecode;
                break;
            default:break;
        }
    }
    @Subscribe
    public void OnsuccessUpdate(ResponeUpdateUserInfo responseUpdateInfo){
        // progressDialog is assigned only by the save tap, so this handler depends on a save from
        // this fragment being in flight. On success it also posts the same response object on the
        // bus again after removing the fragment.
        if(responseUpdateInfo.getError() == 0){
            progressDialog.dismiss();
            mActivity.removeFragment();
            mActivity.getBus().post(responseUpdateInfo);
        }
        else {
            progressDialog.dismiss();
            Toast.makeText(mActivity,"Error", Toast.LENGTH_SHORT).show();
            Log.d("test","test");
        }
    }

    @Subscribe
    public void onReceiveActionPopup(RequestActionPopup request){
        // Action codes: 1 gallery, 2 camera, 3 album screen, 7 view full size, 8 upload popup, 9
        // remove.
        switch (request.type){
            case 1:
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivityForResult(galleryIntent, RESULT_GALLERY);
                break;
            case 2:
                // If Pictures/image.jpg already exists, the camera writes to it. Otherwise crop
                // extras for 525 by 315 are added, and a new MediaStore row titled with the
                // current milliseconds becomes the output, saved in imageFileUri for
                // onActivityResult.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "image.jpg");
                if (imageFile.exists()) {
                    Uri tempUri = Uri.fromFile(imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                } else {
                    intent.putExtra("crop", true);
                    intent.putExtra("aspectX", 525).putExtra("aspectY", 315).putExtra("outputX", 525)
                            .putExtra("outputY", 315).putExtra("scale", true)
                            .putExtra("scaleUpIfNeeded", true);
                    String fileName = System.currentTimeMillis() + ".jpg";
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                    imageFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
                }
                startActivityForResult(intent, NVS.REQUEST_CODE_TAKE_PICTURE);
                break;

            case 3:
                AlbumFragment albumFragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("user_id",userid);
                bundle.putInt("type_function",1);
                // Tells AlbumFragment which image is being changed, using the same 1 or 2 code.
                bundle.putInt("type",BaseApplication.Type_Change_Image);
                albumFragment.setArguments(bundle);
                mActivity.changeFragment(albumFragment, NVS.FULL_SCREEN);
                break;

            case 7:
                // A newly picked image leaves a Bitmap tag, and the popup gets a MediaStore uri
                // made from it. A tag from setupData or loadImageUrl is a URL string, so the cast
                // throws ClassCastException and the catch passes the tag text to the popup.
                if(imageType == 1){
                    try {
                        Bitmap bitmap = (Bitmap) img_ava.getTag();
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity,"");
                        dialog.setUri((getBitMapUri(bitmap)));
                        dialog.show();
                    }catch (Exception e){
                        String imageTag = String.valueOf(img_ava.getTag());
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity,imageTag);
                        dialog.show();

                    }
                }else if(imageType == 2){
                    try {
                        Bitmap bitmap = (Bitmap) img_cover.getTag();
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity,"");
                        dialog.setUri((getBitMapUri(bitmap)));
                        dialog.show();
                    }catch (Exception e){
                        String imageTag = String.valueOf(img_cover.getTag());
                        PopupDialogPhongToAnh dialog = new PopupDialogPhongToAnh(mActivity,imageTag);
                        dialog.show();

                    }
                }
                break;

            case 8:
                PopupDialogTaianh dialog = new PopupDialogTaianh(getActivity());
                dialog.show();
                break;
            case 9:
                if(imageType == 1){
                    // Showing the placeholder and clearing the tag makes the next tap open the
                    // upload popup. Clearing the uri keeps save from uploading, and the flag asks
                    // the server to remove the image.
                    img_ava.setImageResource(R.drawable.ic_ava_null);
                    img_ava.setTag(null);
                    ava_bitmap = null;
                    ava_uri = null;
                    remove_ava =1;
                }else if(imageType == 2){
                    img_cover.setImageResource(R.drawable.ic_cover_null);
                    img_cover.setTag(null);
                    cover_bitmap = null;
                    cover_uri = null;
                    remove_cover =1;
                }

                break;
            default:break;
        }
    }

    @Subscribe
    public void onReceiveBitmap(RequestMultiPart request){
        // 1 means avatar, and any other value is treated as cover.
        if(BaseApplication.Type_Change_Image ==1){
            ava_bitmap = request.getBitmap();
            img_ava.setTag(request.getBitmap());
            // The uri is used both for display here and, on save, for looking up the upload path.
            ava_uri =getBitMapUri(request.getBitmap());
            try {
                Picasso.with(mActivity).load(ava_uri).fit().centerCrop().placeholder(R.drawable.ic_ava_null).into(img_ava);
            }catch (Exception e){
                img_ava.setImageResource(R.drawable.ic_ava_null);
            }

            // Each redraw calls getBitMapUri again, which inserts another copy of the kept bitmap
            // into MediaStore.
            if(cover_bitmap != null){
                img_cover.setTag(cover_bitmap);
                try {
                    Picasso.with(mActivity).load(getBitMapUri(cover_bitmap)).fit().centerCrop().placeholder(R.drawable.ic_cover_null).into(img_cover);
                }catch (Exception e){
                    img_cover.setImageResource(R.drawable.ic_cover_null);
                }
            }

        }else {
            cover_bitmap = request.getBitmap();
            img_cover.setTag(cover_bitmap);
            cover_uri =getBitMapUri(request.getBitmap());
            try {
                Picasso.with(mActivity).load(cover_uri).fit().centerCrop().placeholder(R.drawable.ic_cover_null).into(img_cover);
            }catch (Exception e){
                img_cover.setImageResource(R.drawable.ic_cover_null);
            }
            if(ava_bitmap != null){
                img_ava.setTag(ava_bitmap);
                try {
                    Picasso.with(mActivity).load(getBitMapUri(ava_bitmap)).fit().centerCrop().placeholder(R.drawable.ic_ava_null).into(img_ava);
                }catch (Exception e){
                    img_ava.setImageResource(R.drawable.ic_ava_null);
                }
            }
        }

    }

    @Subscribe
    public void onSuccessReceiveImagePath(UpdateImageRespone resopneUpdateImage){
        // On error 0, msg holds the image URL. The shared url field is then drawn by loadImageUrl
        // into the avatar or cover, according to type_image "avatar" or "cover". Error 400 and
        // every other code show the same dialog.
        if (resopneUpdateImage.getError() == 0) {
            url = resopneUpdateImage.getMsg();
            if(resopneUpdateImage.getType_image().equals("avatar")){
                loadImageUrl(1);
            }
            if(resopneUpdateImage.getType_image().equals("cover")){
                loadImageUrl(2);
            }

        } else if (resopneUpdateImage.getError() == 400) {
            AtlerDialogUtil.showDiaLogOK(mActivity, "Error","Error");
        } else {
            AtlerDialogUtil.showDiaLogOK(mActivity, "Error","Error");
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        switch (requestCode) {
            // The picked uri is wrapped in a RequestBitmap and handed to Fragment_doiava or
            // Fragment_doicover, chosen by Type_Change_Image and opened full screen.
            case RESULT_GALLERY:

                if (resultCode == getActivity().RESULT_OK) {

                    mImageUri = result.getData();
                    Fragment fragment;
                    if(BaseApplication.Type_Change_Image ==1){
                        fragment = new Fragment_doiava();
                    }else fragment = new Fragment_doicover();
                    Bundle bundle =new Bundle();
                    bundle.putSerializable("data",new RequestBitmap(mImageUri));
                    fragment.setArguments(bundle);
                    mActivity.changeFragment(fragment, NVS.FULL_SCREEN);

                } else if (resultCode == getActivity().RESULT_CANCELED) {
                    // Handle cancel
                } else {
                    // Any result other than OK or CANCELED ends the host activity through errored.
                    errored("Error while opening the image file. Please try again.");
                }

                break;
            case REQUEST_CODE_TAKE_PICTURE:
                if (resultCode == getActivity().RESULT_OK) {

                    // This mirrors the choice made in case 2. If image.jpg existed, the camera
                    // wrote there. Otherwise the output went to imageFileUri, and image.jpg is
                    // still absent, so this else branch runs.
                    if (imageFile.exists()) {
                        mImagePath = imageFile.getAbsolutePath();
                        mImageUri = Uri.fromFile(imageFile);
                        Fragment fragment;
                        if(BaseApplication.Type_Change_Image ==1){
                            fragment = new Fragment_doiava();
                        }else fragment = new Fragment_doicover();

                        Bundle bundle =new Bundle();
                        bundle.putSerializable("data",new RequestBitmap(mImageUri));
                        fragment.setArguments(bundle);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);

                    } else {
                        mImagePath = getRealPathFromURI(mActivity, imageFileUri);
                        mImageUri = imageFileUri;
                        Fragment fragment;
                        if(BaseApplication.Type_Change_Image ==1){
                            fragment = new Fragment_doiava();
                        }else fragment = new Fragment_doicover();

                        Bundle bundle =new Bundle();
                        bundle.putSerializable("data",new RequestBitmap(mImageUri));
                        fragment.setArguments(bundle);
                        mActivity.changeFragment(fragment, NVS.FULL_SCREEN);
                    }

                } else if (resultCode == getActivity().RESULT_CANCELED) {
                    // Handle cancel
                } else {
                    errored("Error while opening the image file. Please try again.");
                }
                break;
            case REQUEST_CODE_TO_LOCATION:
                // A null result, for example when the map screen is left without a choice, keeps
                // the old address. Storing it in infoData lets setUpdateReferencesData bring it
                // back if setupData runs again.
                if(result != null){
                    address = result.getStringExtra(NVS.TO_ADDRESS);
                    txtAddress.setText(address);
                    MainActivity.infoData.isAdd = true;
                    MainActivity.infoData.address = address;                                  }
                break;
            default:break;
        }
    }

    /**
     * Loads fields and views from data. The tags get the avatar and cover URL strings, or null
     * when absent, and onClick and action 7 read them later.
     */
    public void setupData(){
        // First and last name are joined with a space, trimmed so an empty last name adds none to
        // the saved name. If either is null, the word "null" shows up in the text.
        name = (data.getFirst_name() +" "+data.getLast_name()).trim();
        splitName(name);
        referal = data.getReferal();
        address = data.getAddress();
        email = data.getEmail();
        txtname.setText(name);
        txtReferal.setText(referal);
        txtAddress.setText(address);
        txtmail.setText(email);
        if(data.getAvatar() != null ){ img_ava.setTag(data.getAvatar());}
        else img_ava.setTag(null);
        if(data.getCover_photo() != null) img_cover.setTag(data.getCover_photo());
        else img_cover.setTag(null);

            // If Picasso throws for the given path, the catch shows the placeholder instead.
            try {
                Picasso.with(mActivity).load(data.getAvatar()).fit().centerCrop().error(R.drawable.ic_ava_null).placeholder(R.drawable.ic_ava_null).into(img_ava);
            }catch (Exception e) {
                img_ava.setImageResource(R.drawable.ic_ava_null);
            }

            try {
                Picasso.with(mActivity).load(data.getCover_photo()).error(R.drawable.ic_cover_null).fit().centerCrop().placeholder(R.drawable.ic_cover_null).into(img_cover);
            }catch (Exception e){
                img_cover.setImageResource(R.drawable.ic_cover_null);
            }

    }

    private String mImagePath;

    /**
     * Only firstname is set, to the whole string. lastname is left as it is.
     */
    public void splitName(String name){
        firstname = name;
    }

    /**
     * Finishing the host activity also closes this fragment.
     */
    public void errored(String msg) {
        Intent intent = new Intent();
        intent.putExtra(ERROR, true);

        if (msg != null) {
            intent.putExtra(ERROR_MSG, msg);
        }

        getActivity().finish();
    }


    /**
     * 1 means avatar and any other value means cover. The URL goes into the tag, so later taps see
     * an image and action 7 takes the string branch.
     */
    public void loadImageUrl(int type){
        if(type == 1){
            img_ava.setTag(url);
            try {
                Picasso.with(mActivity).load(url).error(R.drawable.ic_ava_null).fit().centerCrop().placeholder(R.drawable.ic_ava_null).into(img_ava);
            }catch (Exception e){
                img_ava.setImageResource(R.drawable.ic_ava_null);
            }
        } else{
            img_cover.setTag(url);
            try {
                Picasso.with(mActivity).load(url).error(R.drawable.ic_cover_null).fit().centerCrop().placeholder(R.drawable.ic_cover_null).into(img_cover);
            }catch (Exception e){
                img_cover.setImageResource(R.drawable.ic_cover_null);
            }
        }
    }



    /**
     * insertImage adds the bitmap to the device's MediaStore under the title "Title" and returns
     * the new row's content uri as a string, which is parsed here.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Each call adds a new MediaStore image. The returned content uri is what Picasso loads and
     * what getRealPathFromURI later resolves for the upload.
     */
    private Uri getBitMapUri(Bitmap bm){
        Uri uri = getImageUri(mActivity, bm);
        File file = new File(uri.getPath());

        if (file.exists()) {
            file.delete();
            Log.e("windel","da xoa");
        }
        return uri;
    }
    /**
     * The assignments inside the setText calls update both the field and the view, so a later save
     * sends the restored values.
     */
    public void setUpdateReferencesData() {
        // Only fields that are non-null in infoData replace the values and text set by setupData.
        if (MainActivity.infoData.isAdd) {
            if (MainActivity.infoData.name != null) {
                splitName(name = MainActivity.infoData.name);
                txtname.setText(name);
            }
            if (MainActivity.infoData.referal != null)
                txtReferal.setText(referal = MainActivity.infoData.referal);
            if (MainActivity.infoData.address != null)
                txtAddress.setText(address = MainActivity.infoData.address);
            if (MainActivity.infoData.email != null)
                txtmail.setText(email = MainActivity.infoData.email);
        }
    }

    /**
     * Returns the DATA column of the first row for the uri. A null cursor throws in
     * getColumnIndexOrThrow, and the finally block closes the cursor on every path.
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
