/*
 * Review dialog that collects a star rating and text, optionally prefilled from a bundle, and on
 * save posts both to the activity's event bus. The text box border turns green or red as the user
 * types. On the first draw pass the button row is given the same height as the input box. Saving
 * with empty text only marks the border red and leaves the dialog open; cancel just dismisses.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogCapNhat extends Dialog {

	private boolean first = true;
	private MainActivity mActivity;
	private Bundle bundle;

	public PopupDialogCapNhat(Context context, Bundle bundle) {
		super(context);
		// The context must be a MainActivity or this cast throws ClassCastException; the activity
		// supplies the bus used on save.
		this.mActivity = (MainActivity) context;
		this.bundle = bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_danhgia);
		setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Width is six sevenths of BaseApplication.widthWindow, e.g. 1080 gives 925 after integer
		// division; height wraps content.
		getWindow().setLayout(BaseApplication.widthWindow * 6 / 7,LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout layoutVietDanhGia = (LinearLayout) findViewById(R.id.layout_vietdanhgia);
		final LinearLayout layout_button = (LinearLayout) findViewById(R.id.layout_button);
		final RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar_danhgia);
		RelativeLayout layoutHuy = (RelativeLayout) findViewById(R.id.layoutHuy);
		RelativeLayout layoutLuu = (RelativeLayout) findViewById(R.id.layoutLuu);
		final EditText edtVietDanhGia = (EditText) findViewById(R.id.edt_vietdanhgia);
		CustomText.showKey(mActivity);
		if(bundle != null){
			// Prefills the text from the content_feed key when a bundle was passed.
			edtVietDanhGia.setText(bundle.getString("content_feed"));
		}
		ViewTreeObserver vto = layoutVietDanhGia.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// first limits the height copy to the first pre-draw pass; the listener stays
				// registered and returns true so drawing is never cancelled.
				if (first) {
					int height = layoutVietDanhGia.getMeasuredHeight();
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_button
							.getLayoutParams();
					layoutParams.height = height;
					layout_button.setLayoutParams(layoutParams);
				}
				first = false;
				return true;
			}
		});
		edtVietDanhGia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A single character is still shown red; green needs at least two characters.
				if (s.length() > 1) {
					layoutVietDanhGia
							.setBackgroundResource(R.drawable.border_layout_green);
				} else {
					layoutVietDanhGia
							.setBackgroundResource(R.drawable.border_layout_red);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		layoutHuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		layoutLuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float rating = ratingBar.getRating();
				String danhGia = edtVietDanhGia.getText().toString();
				// Only an empty review is rejected here; it is marked red and the dialog stays
				// open.
				if (danhGia.length() == 0) {
					layoutVietDanhGia
							.setBackgroundResource(R.drawable.border_layout_red);
					edtVietDanhGia.setFocusable(true);
				}else{
					// A new Bundle carrying rating and danhgia is posted, then the dialog closes.
					Bundle bundle = new Bundle();
					bundle.putFloat("rating", rating);
					bundle.putString("danhgia", danhGia);
					mActivity.getBus().post(bundle);
					dismiss();
				}
			}
		});
	}

}
