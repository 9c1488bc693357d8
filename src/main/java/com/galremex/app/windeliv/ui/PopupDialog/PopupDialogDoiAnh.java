/*
 * Photo action menu with view, change, delete and cancel rows. Each action row posts a
 * RequestActionPopup with code 7, 8 or 9 to the activity's bus, and every tap, cancel included,
 * then dismisses. Outside taps do not close it.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galremex.app.windeliv.Events.RequestActionPopup;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogDoiAnh extends Dialog implements View.OnClickListener{

	private MainActivity mActivity;
	/**
	 * The context must be a MainActivity for this cast and for the bus.
	 */
	public PopupDialogDoiAnh(Context context) {
		super(context);
		this.mActivity = (MainActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_doianh);
		setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setLayout(BaseApplication.widthWindow * 6 / 7,LinearLayout.LayoutParams.WRAP_CONTENT);
		final LinearLayout layout_xemanh = (LinearLayout)findViewById(R.id.layout_xemanh);
		final LinearLayout layout_doianh = (LinearLayout)findViewById(R.id.layout_doianh);
		final LinearLayout layout_huy = (LinearLayout)findViewById(R.id.layout_huy);
		final LinearLayout layout_xoaanh = (LinearLayout)findViewById(R.id.layout_xoaanh);
		layout_xemanh.setOnClickListener(this);
		layout_doianh.setOnClickListener(this);
		layout_huy.setOnClickListener(this);
		layout_xoaanh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_xemanh: 
				mActivity.getBus().post(new RequestActionPopup(7));
				break;
			case R.id.layout_doianh:
				mActivity.getBus().post(new RequestActionPopup(8));
				break;
			case R.id.layout_xoaanh:
				// Falls through into default, which only breaks, so delete ends like the other
				// cases.
				mActivity.getBus().post(new RequestActionPopup(9));
			default:
				break;
		}
		// Dismissal sits after the switch so it runs for all four rows, including layout_huy,
		// which posts nothing.
		dismiss();
		
	}

}
