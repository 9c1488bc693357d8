/*
 * Edit-or-delete menu for a feed item described by a bundle. Edit opens the info-entry dialog in
 * mode 6 with the same bundle and closes this menu. Delete posts a removal request carrying the
 * stored user id and token plus the bundle's id_feed and position, then closes. Tapping outside
 * cancels.
 */
package com.galremex.app.windeliv.ui.PopupDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.galremex.app.windeliv.Events.RequestRemoveFeed;
import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.SharedPreferencesUtility;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;

public class PopupDialogChinhSuaFeed extends Dialog{

	private boolean first = true;
	private MainActivity mActivity;
	private LinearLayout layout_chinhsua, layout_xoa;
	private Bundle bundle;
	private int type;
	private String token;
	private int userid;
	
	public PopupDialogChinhSuaFeed(Context context, Bundle bundle) {
		super(context);
		mActivity = (MainActivity) context;
		this.bundle = bundle;
		// User id and token are read once at construction, so a dialog already built keeps the
		// values from that moment.
		userid = SharedPreferencesUtility.getUserId(mActivity);
		token = SharedPreferencesUtility.getToken(mActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_chinhsuafeed);
		setCanceledOnTouchOutside(true);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setLayout(BaseApplication.widthWindow * 6 /7,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_chinhsua = (LinearLayout) findViewById(R.id.layout_chinhsua);
		layout_xoa = (LinearLayout) findViewById(R.id.layout_xoa);
		
		//Chinh sua feed
		layout_chinhsua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PopupDialogNhapThongTin dialog = new PopupDialogNhapThongTin(mActivity,6);
				dialog.setupBundle(bundle);
				dialog.show();
				dismiss();
			}
		});
		
		//Xoa feed
		
		layout_xoa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Missing id_feed or position keys default to -1; a null bundle throws
				// NullPointerException here.
				mActivity.getBus().post(new RequestRemoveFeed(userid, token, bundle.getInt("id_feed", -1), bundle.getInt("position", -1)));
				dismiss();
			}
		});
		
	}

}
