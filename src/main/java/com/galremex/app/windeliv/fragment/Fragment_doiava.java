package com.galremex.app.windeliv.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galremex.app.windeliv.Events.RequestBitmap;
import com.galremex.app.windeliv.Events.RequestMultiPart;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.ui.DragandcropImage.CropImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Crops a picked image to a square avatar. Argument "data" is a RequestBitmap holding either the
 * picked image's Uri (gallery, camera) or its url (album). On done, the screens down to the edit
 * screen are popped and the crop is posted as RequestMultiPart, which the edit screen, resumed by
 * then, receives. Fragment_doicover is the same screen with a wide frame.
 */
public class Fragment_doiava extends Fragment {

    private final int layoutId, aspectX, aspectY;
    private MainActivity mActivity;
    private RequestBitmap data;
    private CropImageView img_crop;

    public Fragment_doiava() {
        this(R.layout.fragment_doiava, 1, 1);
    }

    /**
     * For subclasses: the layout and the crop frame's aspect, which is 1:1 for the default
     * constructor.
     */
    protected Fragment_doiava(int layoutId, int aspectX, int aspectY) {
        this.layoutId = layoutId;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        if (getArguments() != null) {
            // Without arguments, data stays null and the crop frame shows no image.
            data = (RequestBitmap) getArguments().getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId, container, false);
        img_crop = (CropImageView) v.findViewById(R.id.img_crop);
        img_crop.setAspect(aspectX, aspectY);
        if (data != null) {
            // Loaded at most 1280 px a side, turned upright by Picasso.
            RequestCreator request = data.getUrl() != null
                    ? Picasso.with(mActivity).load(data.getUrl())
                    : Picasso.with(mActivity).load(data.mImageUri);
            // centerInside keeps the whole image within the bound, so 4000x3000 loads as 1280x960.
            // resize alone would stretch it to 1280x1280.
            request.resize(1280, 1280).centerInside().noFade().into(img_crop);
        }
        v.findViewById(R.id.layout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.removeFragment();
            }
        });
        v.findViewById(R.id.layout_xong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = img_crop.getCroppedBitmap();
                // With no cropped bitmap, stay on this screen and post nothing.
                if (bitmap == null) return;
                // Order matters: the pop comes first so the edit screen is subscribed when the
                // crop is posted. Reversed, the crop would reach no subscriber.
                mActivity.removeToProfile();
                mActivity.getBus().post(new RequestMultiPart(bitmap));
            }
        });
        return v;
    }
}
