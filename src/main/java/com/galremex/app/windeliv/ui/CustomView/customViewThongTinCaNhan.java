/*
 * Builds a profile header entirely in code inside the constructor, sizing nearly every block from
 * BaseApplication's window width and height rather than from XML. A white container of height
 * heightHeader is split into a top half and a bottom half. The top half stacks a cover image and
 * an avatar row with the name and a settings button. The bottom half holds two counters, a contact
 * block for phone, address and an optional group line, two buttons and a gray divider.
 * account_type and groupname choose which of these appear and how tall the contact block is, and
 * toDp converts the fixed margins.
 */
package com.galremex.app.windeliv.ui.CustomView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.dataConnect.Connection.Global.BaseApplication;
import com.galremex.app.windeliv.font.RobotoTextView;
import com.makeramen.RoundedImageView;

/**
 * Unqualified LayoutParams below resolves to LinearLayout.LayoutParams, because this class extends
 * LinearLayout. RelativeLayout.LayoutParams is named in full only where relative rules are needed.
 */
public class customViewThongTinCaNhan extends LinearLayout {

    /**
     * Read by toDp for display metrics, so it is assigned before the first toDp call in the
     * constructor; otherwise toDp would dereference null.
     */
    private Context context;
    private String groupname;
    /**
     * Compared with NVS.WINDER_USER to pick a rating bar or a count in the middle counter, and
     * with NVS.STORE_USER to pick the taller contact block.
     */
    private int account_type;

    /**
     * groupname must not be null, because length() is called on it. An empty string leaves out the
     * group icon and group text, and any other value adds both.
     */
    public customViewThongTinCaNhan(final Context context, String groupname, int account_type) {
        super(context);
        this.context = context;
        this.groupname = groupname;
        this.account_type = account_type;

        int widthScreen, heightScreen,heightListView,heightHeader;
        widthScreen = BaseApplication.widthWindow;
        heightScreen = BaseApplication.heightWindow;
        // Worked example for a window height of 1920: heightListView = 1536, and heightHeader =
        // 1536*7/9 = 10752/9 = 1194 after integer division. A height of 0 makes every derived
        // height 0.
        heightListView = heightScreen*8/10;
        heightHeader = heightListView*7/9;

        LinearLayout linearLayoutContainer = new LinearLayout(context);
        linearLayoutContainer.setOrientation(VERTICAL);
        linearLayoutContainer.setBackgroundColor(Color.WHITE);
        // The whole header is heightHeader tall, 1194 px in the example, and the top and bottom
        // blocks below each take half of it.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                heightHeader);
        linearLayoutContainer.setLayoutParams(layoutParams);
        // Setting any listener makes the container clickable, so taps on empty parts of the header
        // are consumed here instead of reaching a parent view. The handler itself does nothing.
        linearLayoutContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.addView(linearLayoutContainer);

        // A FrameLayout draws its children on top of one another, so the cover layer and the
        // avatar layer added next overlap in the same area.
        FrameLayout layoutTop = new FrameLayout(context);
        LayoutParams layoutParams1 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                heightHeader/2);
        layoutTop.setLayoutParams(layoutParams1);
        linearLayoutContainer.addView(layoutTop);

        LinearLayout layoutTopCover = new LinearLayout(context);
        layoutTopCover.setOrientation(VERTICAL);
        LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutTopCover.setLayoutParams(layoutParams2);
        layoutTop.addView(layoutTopCover);

        ImageView cover = new ImageView(context);
        cover.setId(R.id.coverProfile);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundResource(R.drawable.ic_cover_null);
        // The cover fills the top 3/4 of the top half: (1194/2)*3/4 = 597*3/4 = 447 px in the
        // example, leaving the rest of the top half empty under the avatar layer.
        LayoutParams layoutParams3 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                (heightHeader/2)*3/4);
        cover.setLayoutParams(layoutParams3);
        layoutTopCover.addView(cover);

        LinearLayout layoutTopAvatar = new LinearLayout(context);
        layoutTopAvatar.setOrientation(VERTICAL);
        // Bottom gravity pushes the avatar row to the bottom of the 597 px top area. The row spans
        // about 299 to 597 and overlaps the lower part of the cover, which ends at 447.
        layoutTopAvatar.setGravity(Gravity.BOTTOM);
        LayoutParams layoutParams4 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutTopAvatar.setLayoutParams(layoutParams4);
        layoutTop.addView(layoutTopAvatar);

        LinearLayout layoutTopSubAvatar = new LinearLayout(context);
        layoutTopSubAvatar.setOrientation(HORIZONTAL);
        layoutTopSubAvatar.setGravity(Gravity.CENTER_VERTICAL);
        // The avatar row is a quarter of the header, half of the top area: 1194/4 = 298 px in the
        // example.
        LayoutParams layoutParams5 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                heightHeader/4);
        layoutTopSubAvatar.setLayoutParams(layoutParams5);
        layoutTopAvatar.addView(layoutTopSubAvatar);

        RelativeLayout layout_avatar = new RelativeLayout(context);

        // heightHeader / 4 uses integer division before the 5.5 factor. In the example, 1194/4 =
        // 298, then 298*5.5 = 1639, then 1639/7 = 234 px, so the square avatar fits inside the 298
        // px row.
        LayoutParams layoutParams6 = new LayoutParams((int) (heightHeader / 4 * 5.5) / 7, (int) (heightHeader / 4 * 5.5) / 7);
        // The left margin comes from toDp, so it scales with screen density. At density 3.0,
        // toDp(30) gives 45 px.
        layoutParams6.setMargins((int) toDp(30f),0,0,0);
        layout_avatar.setLayoutParams(layoutParams6);
        layoutTopSubAvatar.addView(layout_avatar);

        RoundedImageView avatar = new RoundedImageView(context);
        avatar.setId(R.id.avatarProfile);
        avatar.setImageResource(R.drawable.ic_ava_null);
        avatar.setCornerRadius((float) toDp(26));
        // A white one-unit border from toDp outlines the avatar where it sits over the cover
        // image.
        avatar.setBorderColor(Color.WHITE);
        avatar.setBorderWidth((float) toDp(1));
        avatar.setMutateBackground(true);
        avatar.setOval(true);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // These must stay equal to the container size set above, with no margin of their own (the
        // container keeps the left margin), or the avatar is cropped by, or leaves a gap in, its parent.
        LayoutParams layoutParams7 = new LayoutParams((int) (heightHeader / 4 * 5.5) / 7, (int) (heightHeader / 4 * 5.5) / 7);
        layoutParams7.setMargins(0,0,0,0);
        avatar.setLayoutParams(layoutParams7);
        layout_avatar.addView(avatar);

        // Added after the avatar in the horizontal row and sized MATCH_PARENT, so it takes the
        // width left over after the avatar and its margin. Bottom gravity drops the name line to
        // the bottom of the row.
        LinearLayout layoutTopSubNameSetting = new LinearLayout(context);
        layoutTopSubNameSetting.setOrientation(VERTICAL);
        layoutTopSubNameSetting.setGravity(Gravity.BOTTOM);
        LayoutParams layoutParams8 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        layoutTopSubNameSetting.setLayoutParams(layoutParams8);
        layoutTopSubAvatar.addView(layoutTopSubNameSetting);

        RelativeLayout layoutBottomSubNameSetting = new RelativeLayout(context);
        layoutBottomSubNameSetting.setGravity(Gravity.CENTER_VERTICAL);
        // The name line is heightHeader/8 tall, half of the 298 px avatar row (149 px in the
        // example), and sits next to the lower half of the avatar.
        LayoutParams layoutParams9 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                heightHeader/8);
        layoutParams9.setMargins((int) toDp(15), 0, 0, 0);
        layoutBottomSubNameSetting.setLayoutParams(layoutParams9);
        layoutTopSubNameSetting.addView(layoutBottomSubNameSetting);

        RobotoTextView name = new RobotoTextView(context);
        // The name, cover, avatar and other views get ids so they can be found with findViewById
        // after construction.
        name.setId(R.id.nameProfile);
        name.setRobotoTypeface(2);
        name.setTextAppearance(context,android.R.style.TextAppearance_Large);
        name.setText("Le minh quan");
        LayoutParams layoutParams10 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        name.setLayoutParams(layoutParams10);
        layoutBottomSubNameSetting.addView(name);

        LinearLayout layoutSetting = new LinearLayout(context);
        layoutSetting.setId(R.id.settingsProfile);
        layoutSetting.setOrientation(LinearLayout.VERTICAL);
        layoutSetting.setGravity(Gravity.CENTER);
        layoutSetting.setBackgroundColor(getResources().getColor(R.color.white));
        // RelativeLayout.LayoutParams is required here because addRule is used to pin the button
        // against the right edge and against the name view.
        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams((int) toDp(70), RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // ALIGN_BOTTOM refers to the name view by its id. That id is set on the sibling above, so
        // the name view must keep R.id.nameProfile for this rule to resolve.
        layoutParams11.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nameProfile);
        layoutParams11.setMargins(0, 0, (int) toDp(10), 0);
        layoutSetting.setLayoutParams(layoutParams11);
        layoutBottomSubNameSetting.addView(layoutSetting);

        ImageView setting = new ImageView(context);
        setting.setBackgroundResource(R.drawable.ic_setting_small);
        LayoutParams layoutParamsSetting = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setting.setLayoutParams(layoutParamsSetting);
        layoutSetting.addView(setting);

        LinearLayout linearLayoutBottom = new LinearLayout(context);
        linearLayoutBottom.setOrientation(VERTICAL);
        // The bottom half is another heightHeader/2 (597 px in the example). It holds the counter
        // row, the contact block, the button row and the divider, in the order they are added.
        LayoutParams layoutParams12 = new LayoutParams(LayoutParams.MATCH_PARENT, heightHeader/2);
        linearLayoutBottom.setLayoutParams(layoutParams12);
        linearLayoutContainer.addView(linearLayoutBottom);

        LinearLayout LayoutBottom1 = new LinearLayout(context);
        LayoutBottom1.setOrientation(HORIZONTAL);
        // Each counter row is heightHeader/6 tall, 1194/6 = 199 px in the example.
        LayoutParams layoutParams13 = new LayoutParams(LayoutParams.MATCH_PARENT, heightHeader/6);
        LayoutBottom1.setLayoutParams(layoutParams13);
        linearLayoutBottom.addView(LayoutBottom1);

        LinearLayout LayoutBottomHangDaGiao = new LinearLayout(context);
        LayoutBottomHangDaGiao.setOrientation(VERTICAL);
        LayoutBottomHangDaGiao.setGravity(Gravity.CENTER);
        // The two counter cells take 2/5 and 3/5 of the window width: for 1080 px, that is 432 and
        // 648 px, together the full width.
        LayoutParams layoutParams14 = new LayoutParams((widthScreen*2)/5, LayoutParams.MATCH_PARENT);
        LayoutBottomHangDaGiao.setLayoutParams(layoutParams14);
        LayoutBottom1.addView(LayoutBottomHangDaGiao);

        RobotoTextView soHangDaGiao = new RobotoTextView(context);
        soHangDaGiao.setId(R.id.sokmtichluy);
        soHangDaGiao.setRobotoTypeface(2);
        soHangDaGiao.setTextAppearance(context,android.R.style.TextAppearance_Large);
        soHangDaGiao.setText("6969");
        LayoutParams layoutParams15 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams15.setMargins(0, 0, 0, 0);
        soHangDaGiao.setLayoutParams(layoutParams15);
        LayoutBottomHangDaGiao.addView(soHangDaGiao);

        RobotoTextView hangDaGiao = new RobotoTextView(context);
        hangDaGiao.setRobotoTypeface(9);
        hangDaGiao.setTextAppearance(context,android.R.style.TextAppearance_Small);
        hangDaGiao.setText(getResources().getString(R.string.kmdagiao));
        hangDaGiao.setTextColor(Color.BLACK);
        LayoutParams layoutParams16 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hangDaGiao.setLayoutParams(layoutParams16);
        LayoutBottomHangDaGiao.addView(hangDaGiao);

        LinearLayout LayoutBottomMucDanhGia = new LinearLayout(context);
        LayoutBottomMucDanhGia.setOrientation(VERTICAL);
        LayoutBottomMucDanhGia.setGravity(Gravity.CENTER);
        LayoutParams layoutParams17 = new LayoutParams((widthScreen*3)/5, LayoutParams.MATCH_PARENT);
        LayoutBottomMucDanhGia.setLayoutParams(layoutParams17);
        LayoutBottom1.addView(LayoutBottomMucDanhGia);

        // A WINDER_USER gets a rating bar in the wider cell. Every other account type gets a
        // second numeric count with its own id, so callers look up a different id depending on
        // account_type.
        if(account_type == NVS.WINDER_USER){
            // The rating bar's look comes from the ProfileRatingBar theme, applied by wrapping the
            // context. A defStyleAttr of 0 keeps the bar from also pulling a default rating bar
            // style from the theme.
            RatingBar rate = new RatingBar(new ContextThemeWrapper(context, R.style.ProfileRatingBar), null, 0);
            rate.setId(R.id.rateProfile);
            // As an indicator the bar only displays a value and does not accept touches.
            rate.setIsIndicator(true);
            LayoutParams layoutParams18 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rate.setLayoutParams(layoutParams18);
            LayoutBottomMucDanhGia.addView(rate);
        } else {
            RobotoTextView soHangDaDat = new RobotoTextView(context);
            soHangDaDat.setId(R.id.sohangdadat);
            soHangDaDat.setRobotoTypeface(2);
            soHangDaDat.setTextAppearance(context,android.R.style.TextAppearance_Large);
            soHangDaDat.setText("6969");
            LayoutParams layoutParams18 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            soHangDaDat.setLayoutParams(layoutParams18);
            LayoutBottomMucDanhGia.addView(soHangDaDat);
        }

        RobotoTextView mucdanhgia = new RobotoTextView(context);
        mucdanhgia.setRobotoTypeface(9);
        mucdanhgia.setTextAppearance(context,android.R.style.TextAppearance_Small);
        // The label defaults to the ordered-count string and is replaced with the rating label for
        // WINDER_USER, so it always matches the view chosen above.
        mucdanhgia.setText(getResources().getString(R.string.dhdadat));
        if(account_type == NVS.WINDER_USER) {
            mucdanhgia.setText(getResources().getString(R.string.mucdanhgia));
        }
        mucdanhgia.setTextColor(Color.BLACK);
        LayoutParams layoutParams18 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams18.setMargins(0, 0, 0, 0);
        mucdanhgia.setLayoutParams(layoutParams18);
        LayoutBottomMucDanhGia.addView(mucdanhgia);

        LinearLayout LayoutBottom2 = new LinearLayout(context);
        LayoutBottom2.setOrientation(HORIZONTAL);
        LayoutBottom2.setBackgroundResource(R.drawable.border_layout_profile);
        LayoutParams layoutParams19;
        // A STORE_USER, or any account with a group name, gets heightHeader/5.1, otherwise
        // heightHeader/6. In the example that is 1194/5.1 = 234 px against 199 px. The cast
        // truncates the double result.
        if(account_type == NVS.STORE_USER || groupname.length() > 0){
            layoutParams19 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (heightHeader / 5.1));
        }else{
            layoutParams19 = new LayoutParams(LayoutParams.MATCH_PARENT, heightHeader/6);
        }
        // The side margins of 30 and 20 are converted by toDp, so the bordered block is inset by
        // density-scaled amounts on both sides.
        layoutParams19.setMargins((int) toDp(30f) , 0, (int) toDp(20f), 0);
        LayoutBottom2.setLayoutParams(layoutParams19);
        linearLayoutBottom.addView(LayoutBottom2);

        LinearLayout LayoutBottomIcon = new LinearLayout(context);
        LayoutBottomIcon.setOrientation(VERTICAL);
        LayoutBottomIcon.setGravity(Gravity.CENTER);
        LayoutParams layoutParams20 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The icon column is only as wide as its icons, and the text column added after it fills
        // the remaining width.
        layoutParams20.setMargins((int) toDp(20f) ,0,0,0);
        LayoutBottomIcon.setLayoutParams(layoutParams20);
        LayoutBottom2.addView(LayoutBottomIcon);

        ImageView ic_sodienthoai = new ImageView(context);
        ic_sodienthoai.setBackgroundResource(R.drawable.ic_phone_wind);
        LayoutParams layoutParams21 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The icons have top margins of 10, 12 and 12 from toDp, which line them up with the text
        // lines in the column beside them.
        layoutParams21.setMargins(0, (int) toDp(10), 0, 0);
        ic_sodienthoai.setLayoutParams(layoutParams21);
        LayoutBottomIcon.addView(ic_sodienthoai);

        ImageView ic_diachi = new ImageView(context);
        ic_diachi.setBackgroundResource(R.drawable.ic_location_black);
        LayoutParams layoutParams22 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams22.setMargins(0, (int) toDp(12), 0, 0);
        ic_diachi.setLayoutParams(layoutParams22);
        LayoutBottomIcon.addView(ic_diachi);

        // The group icon is added only when groupname is non-empty. This must match the group-name
        // text added further down, so that icons and text lines stay paired row by row.
        if(groupname.length() != 0) {
            ImageView ic_nhom = new ImageView(context);
            ic_nhom.setBackgroundResource(R.drawable.ic_group_black);
            LayoutParams layoutParams23 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams23.setMargins(0, (int) toDp(12), 0, 0);
            ic_nhom.setLayoutParams(layoutParams23);
            LayoutBottomIcon.addView(ic_nhom);
        }

        LinearLayout LayoutBottomText = new LinearLayout(context);
        LayoutBottomText.setOrientation(VERTICAL);
        LayoutBottomText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams23 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams23.setMargins((int) toDp(20f) ,0,0,0);
        LayoutBottomText.setLayoutParams(layoutParams23);
        LayoutBottom2.addView(LayoutBottomText);

        // No text is set on the phone, address or group views here. They start empty and are
        // reached through their ids.
        RobotoTextView sdt = new RobotoTextView(context);
        sdt.setId(R.id.phoneProfile);
        sdt.setRobotoTypeface(9);
        sdt.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        LayoutParams layoutParams24 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sdt.setLayoutParams(layoutParams24);
        LayoutBottomText.addView(sdt);

        RobotoTextView diachi = new RobotoTextView(context);
        diachi.setId(R.id.addressProfile);
        diachi.setRobotoTypeface(9);
        diachi.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        // Single line with an end ellipsis keeps a long address from wrapping and pushing the rows
        // out of the fixed-height block.
        diachi.setSingleLine(true);
        diachi.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams25 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        diachi.setLayoutParams(layoutParams25);
        LayoutBottomText.addView(diachi);

        if(groupname.length() != 0) {
            RobotoTextView nhom = new RobotoTextView(context);
            nhom.setId(R.id.addedProfile);
            nhom.setRobotoTypeface(9);
            nhom.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            nhom.setSingleLine(true);
            nhom.setEllipsize(TextUtils.TruncateAt.END);
            LayoutParams layoutParams26 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nhom.setLayoutParams(layoutParams26);
            LayoutBottomText.addView(nhom);
        }

        LinearLayout LayoutBottom3 = new LinearLayout(context);
        LayoutBottom3.setOrientation(HORIZONTAL);
        // The button row is heightHeader/6, like the counter row, 199 px in the example.
        LayoutParams layoutParams26 = new LayoutParams(LayoutParams.MATCH_PARENT, heightHeader/6);
        LayoutBottom3.setLayoutParams(layoutParams26);
        linearLayoutBottom.addView(LayoutBottom3);

        LinearLayout LayoutBottomDanhGia = new LinearLayout(context);
        LayoutBottomDanhGia.setOrientation(HORIZONTAL);
        // The first button cell is half the window width with a density-scaled right margin. The
        // second cell uses MATCH_PARENT and so takes what remains of the row.
        LayoutParams layoutParams27 = new LayoutParams(widthScreen/2, LayoutParams.MATCH_PARENT);
        layoutParams27.setMargins(0,0, (int) toDp(10), 0);
        LayoutBottomDanhGia.setLayoutParams(layoutParams27);
        LayoutBottom3.addView(LayoutBottomDanhGia);

        RobotoTextView danhgia = new RobotoTextView(context);
        danhgia.setId(R.id.danhgiaProfile);
        danhgia.setGravity(Gravity.CENTER);
        danhgia.setBackgroundResource(R.drawable.selected_button_bottom);
        danhgia.setRobotoTypeface(9);
        danhgia.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        danhgia.setText(getResources().getString(R.string.xemdanhgia));
        danhgia.setTextColor(Color.WHITE);
        LayoutParams layoutParams28 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Top and bottom margins of toDp(30) each come out of the 199 px row height, so at density
        // 3.0 the button is about 199 - 45 - 45 = 109 px tall.
        layoutParams28.setMargins((int) toDp(30f),(int) toDp(30f),0, (int) toDp(30f));
        danhgia.setLayoutParams(layoutParams28);
        LayoutBottomDanhGia.addView(danhgia);

        LinearLayout LayoutBottomHinhAnh = new LinearLayout(context);
        LayoutBottomHinhAnh.setOrientation(HORIZONTAL);
        LayoutParams layoutParams29 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams29.setMargins((int) toDp(30f),0, (int) toDp(20f),0);
        LayoutBottomHinhAnh.setLayoutParams(layoutParams29);
        LayoutBottom3.addView(LayoutBottomHinhAnh);

        RobotoTextView hinhanh = new RobotoTextView(context);
        hinhanh.setId(R.id.hinhanhProfile);
        hinhanh.setGravity(Gravity.CENTER);
        hinhanh.setBackgroundResource(R.drawable.selected_button_bottom);
        hinhanh.setRobotoTypeface(9);
        hinhanh.setTextAppearance(context,android.R.style.TextAppearance_Medium);
        hinhanh.setText(getResources().getString(R.string.hinhanh));
        hinhanh.setTextColor(Color.WHITE);
        LayoutParams layoutParams30 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams30.setMargins(0,(int) toDp(30f),0, (int) toDp(30f));
        hinhanh.setLayoutParams(layoutParams30);
        LayoutBottomHinhAnh.addView(hinhanh);

        // A gray strip toDp(10) high is the last child of the bottom half and marks the end of the
        // header.
        View v = new View(context);
        v.setBackgroundColor(getResources().getColor(R.color.gray_3));
        LayoutParams layoutParams31 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) toDp(10));
        v.setLayoutParams(layoutParams31);
        linearLayoutBottom.addView(v);
    }

    // Scales the value by the screen density, rounded up, then halved
    public double toDp(float px) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        double dp = px;
        // A zero input returns 0 before the display metrics are used in the arithmetic.
        if(dp == 0){
            return 0;
        }
        double scaled = metrics.density * px;
        // Math.ceil rounds up before halving, so the result is a whole number or a whole number
        // plus one half.
        dp = Math.ceil(scaled) / 2;
        return dp;
    }

}
