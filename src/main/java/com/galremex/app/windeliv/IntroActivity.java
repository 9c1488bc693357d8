/*
 * Builds the slide list for the AppIntro base class from the mode extra set by getIntent(Context,
 * int). The winder mode gets three hard-coded slides, and every other value gets the three store
 * slides. Each slide is inflated from item_intro_slide and given its title, text and ARGB
 * background colour. The activity keeps no state besides that intent extra.
 */
package com.galremex.app.windeliv;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galremex.app.windeliv.Util.NVS;
import com.galremex.app.windeliv.ui.Intro.AppIntro;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run intro of a mode, started from Fragment_choosefunc: mode 1 shows the store slides,
 * mode 2 the winder slides. It only finishes; MainActivity.onResume then opens the mode's first
 * screen and clears the first-install flag.
 */
public class IntroActivity extends AppIntro {

    private static final String MODE = "mode";

    /**
     * Callers start the intro with this intent; mode is compared against NVS.WINDER_USER in
     * createSlides.
     */
    public static Intent getIntent(Context context, int mode) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(MODE, mode);
        return intent;
    }

    @Override
    protected List<View> createSlides() {
        List<View> slides = new ArrayList<View>();
        // A missing extra defaults to NVS.STORE_USER. Any value other than WINDER_USER also falls
        // through to the store slides.
        if (getIntent().getIntExtra(MODE, NVS.STORE_USER) == NVS.WINDER_USER) {
            slides.add(slide("Nhận đơn hàng mới", "Xem các đơn hàng gần bạn và gửi đề xuất phí giao hàng.", 0xFF2BA84A));
            slides.add(slide("Giao hàng và cập nhật", "Cập nhật trạng thái từng đơn để cửa hàng biết hàng đang ở đâu.", 0xFF2980B9));
            slides.add(slide("Nhóm giao nhận", "Tham gia nhóm để nhận thêm đơn và tích lũy đánh giá tốt.", 0xFFE67E22));
        } else {
            slides.add(slide("Đặt giao hàng nhanh", "Nhập nơi lấy hàng và nơi giao, Windeliv tính phí cho bạn ngay.", 0xFF2BA84A));
            slides.add(slide("Chọn người giao", "Nhận báo giá từ các winder và nhóm giao nhận, chọn người phù hợp.", 0xFF2980B9));
            slides.add(slide("Theo dõi đơn hàng", "Xem trạng thái đơn và nhận thông báo đến khi hàng được giao.", 0xFFE67E22));
        }
        return slides;
    }

    private View slide(String title, String text, int color) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // parent at this point.
        View v = getLayoutInflater().inflate(R.layout.item_intro_slide, null);
        ((TextView) v.findViewById(R.id.intro_title)).setText(title);
        ((TextView) v.findViewById(R.id.intro_text)).setText(text);
        v.setBackgroundColor(color);
        return v;
    }
}
