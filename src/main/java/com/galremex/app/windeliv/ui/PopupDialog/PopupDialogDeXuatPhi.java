/*
 * Hosts a customChart built from the given price data. Tapping a chart entry records that price
 * both in this dialog and in the static Fragment_dexuatphi.chosenPrice. Save posts a ResponeInfo
 * with the formatted price and closes; cancel only closes. If nothing was tapped, save falls back
 * to the third data entry's price.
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

import com.galremex.app.windeliv.Events.ResponeInfo;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.chartData;
import com.galremex.app.windeliv.fragment.Fragment_dexuatphi;
import com.galremex.app.windeliv.ui.CustomView.customChart;

import java.util.ArrayList;

/**
 * Fee-suggestion dialog built around a chart; the chosen price is stored in Fragment_dexuatphi.chosenPrice.
 */
public class PopupDialogDeXuatPhi extends Dialog implements customChart.OnClick,View.OnClickListener {

	private MainActivity mActivity;
	private ArrayList<chartData> datas;
	private customChart chart;
	/**
	 * Zero means no chart tap yet; a tapped price of 0 cannot be told apart and also triggers the
	 * fallback.
	 */
	private long price  = 0;
	public PopupDialogDeXuatPhi(Context context, ArrayList<chartData> datas) {
		super(context);
		this.mActivity = (MainActivity) context;
		this.datas = datas;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_dexuatphi);
		LinearLayout container = (LinearLayout)findViewById(R.id.container);
		final RelativeLayout layoutLuu = (RelativeLayout) findViewById(R.id.layoutLuu);
		final RelativeLayout layoutHuy = (RelativeLayout) findViewById(R.id.layoutHuy);
		chart = new customChart(mActivity);
		chart.setData(datas);
		chart.setOnClick(this);
		container.addView(chart);
		setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// This width comes from the display metrics rather than BaseApplication.widthWindow, still
		// six sevenths of it.
		getWindow().setLayout(mActivity.getResources().getDisplayMetrics().widthPixels * 6 / 7,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutLuu.setOnClickListener(this);
		layoutHuy.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layoutLuu:
				{
					if(price == 0){
						// The fallback reads index 2, so datas needs at least three entries or get
						// throws IndexOutOfBoundsException.
						Fragment_dexuatphi.chosenPrice =  datas.get(2).price;
					}
					// Posts the formatted chosenPrice with a second argument of 0, then dismisses.
					ResponeInfo responeInfo = new ResponeInfo(CustomText.CustomMoney(Fragment_dexuatphi.chosenPrice),0);
					mActivity.getBus().post(responeInfo);
					dismiss();
				}
				
				break;

			case R.id.layoutHuy: 
				dismiss();
				break;	
		}
		
	}

	@Override
	public void onClickListener(long price) {
		Fragment_dexuatphi.chosenPrice =  price;
		this.price = price;
	}

}
