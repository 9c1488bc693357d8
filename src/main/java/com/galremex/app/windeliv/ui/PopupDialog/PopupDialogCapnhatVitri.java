/*
 * Confirmation dialog that shows a given bitmap with save and cancel buttons. Save reports to the
 * callback set through setOnClickButton and leaves dismissal to that caller; cancel simply closes
 * the dialog.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.MapDirectionActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogCapnhatVitri extends Dialog implements View.OnClickListener{

	private OnClickButton onClickButton;
	private Bitmap bitmap;

	public PopupDialogCapnhatVitri(MapDirectionActivity context, Bitmap bitmap) {
		super(context);
		// The bitmap is only attached to the image view in onCreate, so it must stay usable until
		// the dialog is shown.
		this.bitmap = bitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_capnhat_vitri);
		setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setLayout(BaseApplication.widthWindow * 6 / 7,LinearLayout.LayoutParams.WRAP_CONTENT);
		final RelativeLayout layoutLuu = (RelativeLayout)findViewById(R.id.layoutLuu);
		final RelativeLayout layoutHuy = (RelativeLayout)findViewById(R.id.layoutHuy);
		final ImageView img_vitri = (ImageView)findViewById(R.id.img_vitri);
		
		layoutLuu.setOnClickListener(this);
		layoutHuy.setOnClickListener(this);
		img_vitri.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layoutLuu:
				// setOnClickButton must be called before the user can press save, or this call
				// throws NullPointerException.
				onClickButton.OnClick(true);
			break;
			case R.id.layoutHuy:
				dismiss();
			break;
		}
	}
	
	public void setOnClickButton(OnClickButton onClickButton){
		this.onClickButton = onClickButton;
	}
	
	/**
	 * Single callback; this dialog always passes true.
	 */
	public interface OnClickButton{
		void OnClick(boolean isClick);
	}

}
