/*
 * Builds a profile-style header entirely in code during construction: a cover image overlaid by an
 * oval avatar with a name and settings icon, then a row of two stat columns, a slogan row, a row
 * of two buttons and a thin gray separator. Every height is derived from the screen size held in
 * BaseApplication, while margins and small sizes go through toDp, which reads the context field
 * and so needs it assigned first. The notifiCount passed in decides whether the first stat column
 * shows a plain icon or an inflated badge with the count. Most content views get resource ids so
 * they can be found and filled after construction.
 */
package com.galremex.app.windeliv.ui.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.makeramen.RoundedImageView;

public class customViewThongTinNhom extends LinearLayout {
	/**
	 * Kept for toDp, which reads the display density from it; the constructor assigns it before
	 * the first toDp call.
	 */
	private Context context;
	/**
	 * Read only during construction to choose between the group icon and the count badge; changing
	 * it afterwards does not rebuild anything.
	 */
	private int notifiCount = 0;

	public customViewThongTinNhom(Context context, int notifiCount) {
		super(context);
		this.context = context;
		this.notifiCount = notifiCount;
		// Only the badge branch further down uses the inflater; every other view is created
		// directly.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int widthScreen = BaseApplication.widthWindow;
		int heightScreen = BaseApplication.heightWindow;
		// For a screen 1920 pixels tall this is 19200 / 11 = 1745 with integer division.
		int heightListView = heightScreen * 10 / 11;
		// Continuing the example, 1745 * 7 / 10 = 1221 pixels for the whole header. The top and
		// bottom halves below then each get 1221 / 2 = 610.
		int heightHeader = heightListView * 7 / 10;

		LinearLayout linearLayoutContainer = new LinearLayout(context);
		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, heightHeader);
		linearLayoutContainer.setLayoutParams(layoutParams);
		// The empty listener makes the container clickable, so taps anywhere on the header are
		// consumed here rather than passing to whatever lies behind it.
		linearLayoutContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		addView(linearLayoutContainer);

		// A FrameLayout stacks its children on top of each other, which is what lets the avatar
		// row be drawn over the lower part of the cover.
		FrameLayout layoutTop = new FrameLayout(context);
		LayoutParams layoutParams1 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				heightHeader / 2);
		layoutTop.setLayoutParams(layoutParams1);
		linearLayoutContainer.addView(layoutTop);

		LinearLayout layoutTopCover = new LinearLayout(context);
		layoutTopCover.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutTopCover.setLayoutParams(layoutParams2);
		layoutTop.addView(layoutTopCover);

		ImageView cover = new ImageView(context);
		cover.setId(R.id.coverProfile);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cover.setBackgroundResource(R.drawable.ic_cover_null);
		// The cover fills three quarters of the top half: 610 * 3 / 4 = 457 pixels in the 1221
		// example, leaving the last 153 pixels of the half uncovered.
		LayoutParams layoutParams3 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				heightHeader / 2 * 3 / 4);
		cover.setLayoutParams(layoutParams3);
		layoutTopCover.addView(cover);

		LinearLayout layoutTopAvatar = new LinearLayout(context);
		layoutTopAvatar.setOrientation(LinearLayout.VERTICAL);
		// Gravity.BOTTOM pins the avatar row to the bottom of the frame. That row is heightHeader
		// / 4 tall (305 in the example), so it spans 305 to 610 and overlaps the last 152 pixels
		// of the cover.
		layoutTopAvatar.setGravity(Gravity.BOTTOM);
		LayoutParams layoutParams4 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutTopAvatar.setLayoutParams(layoutParams4);
		layoutTop.addView(layoutTopAvatar);

		LinearLayout layoutTopSubAvatar = new LinearLayout(context);
		layoutTopSubAvatar.setOrientation(LinearLayout.HORIZONTAL);
		layoutTopSubAvatar.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams5 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				heightHeader / 4);
		layoutTopSubAvatar.setLayoutParams(layoutParams5);
		layoutTopAvatar.addView(layoutTopSubAvatar);

		RoundedImageView avatar = new RoundedImageView(context);
		avatar.setId(R.id.avatarProfile);
		avatar.setImageResource(R.drawable.ic_ava_null);
		avatar.setCornerRadius((float) toDp(26));
		avatar.setBorderColor(Color.WHITE);
		avatar.setBorderWidth((float) toDp(1));
		avatar.setMutateBackground(true);
		avatar.setOval(true);
		avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// heightHeader / 4 is integer-divided first, multiplied by 5.5 as a double, truncated to
		// int, then integer-divided by 7. With 1221 that gives 305 * 5.5 = 1677.5, which becomes
		// 1677 and then 239 pixels square.
		LayoutParams layoutParams6 = new LayoutParams((int) (heightHeader / 4 * 5.5) / 7,
				(int) (heightHeader / 4 * 5.5) / 7);
		layoutParams6.setMargins((int) toDp(30), 0, 0, 0);
		avatar.setLayoutParams(layoutParams6);
		layoutTopSubAvatar.addView(avatar);

		LinearLayout layoutTopSubNameSetting = new LinearLayout(context);
		layoutTopSubNameSetting.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity keeps the name row, which is shorter than this column, aligned with the
		// bottom of the avatar row.
		layoutTopSubNameSetting.setGravity(Gravity.BOTTOM);
		LayoutParams layoutParams7 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutTopSubNameSetting.setLayoutParams(layoutParams7);
		layoutTopSubAvatar.addView(layoutTopSubNameSetting);

		RelativeLayout layoutBottomSubNameSetting = new RelativeLayout(context);
		layoutBottomSubNameSetting.setGravity(Gravity.CENTER_VERTICAL);
		// heightHeader / 8 is 152 pixels in the example, half the height of the avatar row beside
		// it.
		LayoutParams layoutParams8 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, heightHeader / 8);
		layoutParams8.setMargins((int) toDp(15), 0, 0, 0);
		layoutBottomSubNameSetting.setLayoutParams(layoutParams8);
		layoutTopSubNameSetting.addView(layoutBottomSubNameSetting);

		RobotoTextView name = new RobotoTextView(context);
		name.setId(R.id.nameProfile);
		name.setRobotoTypeface(2);
		name.setTextAppearance(context, android.R.style.TextAppearance_Large);
		name.setText("Alo 123");
		LayoutParams layoutParams9 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		name.setLayoutParams(layoutParams9);
		layoutBottomSubNameSetting.addView(name);

		ImageView setting = new ImageView(context);
		setting.setId(R.id.settingsProfile);
		setting.setBackgroundResource(R.drawable.ic_setting_small);
		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_END);
		layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams11.setMargins(0, 0, (int) toDp(20), 0);
		// This rule resolves against the view carrying R.id.nameProfile, so the name must keep
		// that id. ALIGN_PARENT_END and ALIGN_PARENT_RIGHT together pin the icon to the right edge
		// whether or not start/end rules are honoured.
		layoutParams11.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nameProfile);
		setting.setLayoutParams(layoutParams11);
		layoutBottomSubNameSetting.addView(setting);

		LinearLayout linearLayoutBottom = new LinearLayout(context);
		linearLayoutBottom.setOrientation(LinearLayout.VERTICAL);
		// The bottom half has the same height as the top half. It holds three rows of heightHeader
		// / 6 (203 pixels each in the example) followed by the separator.
		LayoutParams layoutParams10 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				heightHeader / 2);
		linearLayoutBottom.setLayoutParams(layoutParams10);
		linearLayoutContainer.addView(linearLayoutBottom);

		LinearLayout LayoutBottom1 = new LinearLayout(context);
		LayoutBottom1.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams12 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				heightHeader / 6);
		LayoutBottom1.setLayoutParams(layoutParams12);
		linearLayoutBottom.addView(LayoutBottom1);

		LinearLayout LayoutBottomSoThanhVien = new LinearLayout(context);
		LayoutBottomSoThanhVien.setOrientation(LinearLayout.HORIZONTAL);
		LayoutBottomSoThanhVien.setGravity(Gravity.CENTER);
		// Each stat column is half the screen width, so the two columns share this row side by
		// side.
		LayoutParams layoutParams13 = new LayoutParams(widthScreen / 2, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutBottomSoThanhVien.setLayoutParams(layoutParams13);
		LayoutBottom1.addView(LayoutBottomSoThanhVien);

		// Zero shows the static group icon; any other value, including a negative one, shows the
		// badge with that number.
		if (this.notifiCount == 0) {
			ImageView ic_sothanhvien = new ImageView(context);
			ic_sothanhvien.setBackgroundResource(R.drawable.ic_group_large);
			LayoutParams layoutParams14 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams14.setMargins((int) toDp(30), 0, 0, 0);
			ic_sothanhvien.setLayoutParams(layoutParams14);
			LayoutBottomSoThanhVien.addView(ic_sothanhvien);
		} else {
			// Inflating with a null root means the layout's own root layout attributes are not
			// applied, so the params set below are what give the badge its size and left margin.
			View v = inflater.inflate(R.layout.item_notification_count, null);
			v.setId(R.id.viewThanhVien);
			TextView notifi_Count = (TextView) v.findViewById(R.id.notifiCount);
			// Concatenating turns the int into a String. Passing the int directly would pick the
			// setText overload that treats it as a string resource id.
			notifi_Count.setText("" + this.notifiCount);
			LayoutParams layoutParams14 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams14.setMargins((int) toDp(30), 0, 0, 0);
			v.setLayoutParams(layoutParams14);
			LayoutBottomSoThanhVien.addView(v);
		}

		LinearLayout LayoutBottomSubThanhVien = new LinearLayout(context);
		LayoutBottomSubThanhVien.setOrientation(LinearLayout.VERTICAL);
		LayoutBottomSubThanhVien.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// This layoutParams14 is a new variable; the two of the same name above are local to the
		// if and else blocks.
		LayoutParams layoutParams14 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams14.setMargins((int) toDp(10), 0, 0, 0);
		LayoutBottomSubThanhVien.setLayoutParams(layoutParams14);
		LayoutBottomSoThanhVien.addView(LayoutBottomSubThanhVien);

		RobotoTextView soThanhVien = new RobotoTextView(context);
		// No text is set here. The count can be filled in later by looking up
		// R.id.thanhvienProfile.
		soThanhVien.setId(R.id.thanhvienProfile);
		soThanhVien.setRobotoTypeface(2);
		soThanhVien.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		LayoutParams layoutParams15 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		soThanhVien.setLayoutParams(layoutParams15);
		LayoutBottomSubThanhVien.addView(soThanhVien);

		RobotoTextView thanhVien = new RobotoTextView(context);
		thanhVien.setRobotoTypeface(9);
		thanhVien.setTextAppearance(context, android.R.style.TextAppearance_Small);
		thanhVien.setText(getResources().getString(R.string.thanhvien));
		thanhVien.setTextColor(Color.BLACK);
		LayoutParams layoutParams16 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		thanhVien.setLayoutParams(layoutParams16);
		LayoutBottomSubThanhVien.addView(thanhVien);

		LinearLayout LayoutBottomYeuThich = new LinearLayout(context);
		LayoutBottomYeuThich.setOrientation(LinearLayout.HORIZONTAL);
		LayoutBottomYeuThich.setGravity(Gravity.CENTER);
		LayoutParams layoutParams17 = new LayoutParams(widthScreen / 2, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutBottomYeuThich.setLayoutParams(layoutParams17);
		LayoutBottom1.addView(LayoutBottomYeuThich);

		ImageView ic_yeuthich = new ImageView(context);
		ic_yeuthich.setBackgroundResource(R.drawable.ic_like_large);
		LayoutParams layoutParams18 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams18.setMargins((int) toDp(20), 0, 0, 0);
		ic_yeuthich.setLayoutParams(layoutParams18);
		LayoutBottomYeuThich.addView(ic_yeuthich);

		LinearLayout LayoutBottomSubYeuThich = new LinearLayout(context);
		LayoutBottomSubYeuThich.setOrientation(LinearLayout.VERTICAL);
		LayoutBottomSubYeuThich.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams19 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams19.setMargins((int) toDp(10), 0, 0, 0);
		LayoutBottomSubYeuThich.setLayoutParams(layoutParams19);
		LayoutBottomYeuThich.addView(LayoutBottomSubYeuThich);

		RobotoTextView soYeuThich = new RobotoTextView(context);
		// Like the member count, this number is left empty for whoever finds R.id.yeuthichProfile.
		soYeuThich.setId(R.id.yeuthichProfile);
		soYeuThich.setRobotoTypeface(2);
		soYeuThich.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		LayoutParams layoutParams20 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		soYeuThich.setLayoutParams(layoutParams20);
		LayoutBottomSubYeuThich.addView(soYeuThich);

		RobotoTextView yeuthich = new RobotoTextView(context);
		yeuthich.setRobotoTypeface(9);
		yeuthich.setTextAppearance(context, android.R.style.TextAppearance_Small);
		yeuthich.setText(getResources().getString(R.string.yeuthich));
		yeuthich.setTextColor(Color.BLACK);
		LayoutParams layoutParams21 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		yeuthich.setLayoutParams(layoutParams21);
		LayoutBottomSubYeuThich.addView(yeuthich);

		LinearLayout LayoutBottom2 = new LinearLayout(context);
		LayoutBottom2.setOrientation(LinearLayout.HORIZONTAL);
		LayoutBottom2.setGravity(Gravity.CENTER_VERTICAL);
		LayoutBottom2.setBackgroundResource(R.drawable.border_layout_profile);
		LayoutParams layoutParams22 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, heightHeader / 6);
		// The left margin of 30 matches the avatar's left margin, and the right margin of 20
		// matches the settings icon's.
		layoutParams22.setMargins((int) toDp(30), 0, (int) toDp(20), 0);
		LayoutBottom2.setLayoutParams(layoutParams22);
		linearLayoutBottom.addView(LayoutBottom2);

		RobotoTextView slogan = new RobotoTextView(context);
		slogan.setId(R.id.sloganProfile);
		slogan.setRobotoTypeface(9);
		slogan.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		slogan.setHint("Slogan..");
		// The slogan is capped at two lines and ends with an ellipsis when it is longer.
		slogan.setMaxLines(2);
		slogan.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams layoutParams23 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams23.setMargins((int) toDp(20), 0, (int) toDp(20), 0);
		slogan.setLayoutParams(layoutParams23);
		LayoutBottom2.addView(slogan);

		LinearLayout LayoutBottom3 = new LinearLayout(context);
		LayoutBottom3.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams24 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, heightHeader / 6);
		LayoutBottom3.setLayoutParams(layoutParams24);
		linearLayoutBottom.addView(LayoutBottom3);

		LinearLayout LayoutBottomDanhGia = new LinearLayout(context);
		LayoutBottomDanhGia.setOrientation(LinearLayout.HORIZONTAL);
		// Like the stat row, this button row is split into two half-screen columns, each holding
		// one full-size text button.
		LayoutParams layoutParams25 = new LayoutParams(widthScreen / 2, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams25.setMargins(0, 0, (int) toDp(10), 0);
		LayoutBottomDanhGia.setLayoutParams(layoutParams25);
		LayoutBottom3.addView(LayoutBottomDanhGia);

		RobotoTextView thamgia = new RobotoTextView(context);
		thamgia.setId(R.id.thamgiaProfile);
		thamgia.setGravity(Gravity.CENTER);
		thamgia.setBackgroundResource(R.drawable.selected_button_bottom);
		thamgia.setRobotoTypeface(9);
		thamgia.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		thamgia.setText(getResources().getString(R.string.thamgia));
		thamgia.setTextColor(Color.WHITE);
		LayoutParams layoutParams26 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		// Top and bottom margins of toDp(30) shrink each button vertically inside its heightHeader
		// / 6 row.
		layoutParams26.setMargins((int) toDp(30), (int) toDp(30), 0, (int) toDp(30));
		thamgia.setLayoutParams(layoutParams26);
		LayoutBottomDanhGia.addView(thamgia);

		LinearLayout LayoutBottomHinhAnh = new LinearLayout(context);
		LayoutBottomHinhAnh.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams27 = new LayoutParams(widthScreen / 2, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams27.setMargins((int) toDp(10), 0, (int) toDp(20), 0);
		LayoutBottomHinhAnh.setLayoutParams(layoutParams27);
		LayoutBottom3.addView(LayoutBottomHinhAnh);

		RobotoTextView hinhanh = new RobotoTextView(context);
		hinhanh.setId(R.id.hinhanhProfile);
		hinhanh.setGravity(Gravity.CENTER);
		hinhanh.setBackgroundResource(R.drawable.selected_button_bottom);
		hinhanh.setRobotoTypeface(9);
		hinhanh.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		hinhanh.setText(getResources().getString(R.string.hinhanh));
		hinhanh.setTextColor(Color.WHITE);
		LayoutParams layoutParams28 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams28.setMargins(0, (int) toDp(30), (int) toDp(40), (int) toDp(30));
		hinhanh.setLayoutParams(layoutParams28);
		LayoutBottomHinhAnh.addView(hinhanh);

		// Separator below the buttons, toDp(10) tall: 15 pixels at density 3.0.
		View v = new View(context);
		v.setBackgroundColor(getResources().getColor(R.color.gray_3));
		LayoutParams layoutParams29 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				(int) toDp(10));
		v.setLayoutParams(layoutParams29);
		linearLayoutBottom.addView(v);
	}

	/**
	 * Multiplies dp by the screen density, rounds up and halves the result. At density 3.0, 30
	 * gives ceil(90) / 2 = 45.0, and at density 2.0 it gives 30.0; zero returns 0 directly.
	 * Callers cast the double to int, which drops any .5.
	 */
	public double toDp(float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (dp == 0 ? 0 : Math.ceil(scale * dp) / 2.0);
	}
}
