/*
 * Two-choice dialog whose buttons each post a RequestPopupInfo to the activity's bus and then
 * close: layoutLuu sends 1, layoutHuy sends 2. The choice travels only as that number.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.Events.RequestPopupInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogChonChucNang extends Dialog implements View.OnClickListener{

	private boolean first = true;
	private MainActivity mActivity;
	public PopupDialogChonChucNang(Context context) {
		super(context);
		// The context must be a MainActivity, whose bus carries the choice.
		this.mActivity = (MainActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_chonchucnang);
		setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setLayout(BaseApplication.widthWindow * 6 / 7,LinearLayout.LayoutParams.WRAP_CONTENT);
		final RelativeLayout layoutLuu = (RelativeLayout)findViewById(R.id.layoutLuu);
		final RelativeLayout layoutHuy = (RelativeLayout)findViewById(R.id.layoutHuy);
		layoutLuu.setOnClickListener(this);
		layoutHuy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.layoutLuu: 
				mActivity.getBus().post(new RequestPopupInfo(1));
				dismiss();
				break;

			// Cancel also reports a choice rather than only closing, while tapping outside closes
			// without posting anything.
			case R.id.layoutHuy: 
				mActivity.getBus().post(new RequestPopupInfo(2));
				dismiss();
			
		}
		
	}

}
