/*
 * Builds a white vertical list of status choices during construction: for each status type, a
 * colored title bar with its upper-cased name, then one inflated row per status, then a gray line.
 * Each row keeps its status id as text. Tapping a row clears the check mark on every row in every
 * group, marks the tapped row checked and green, and passes the parsed id to the OnClickStatus
 * listener. That listener has to be set with setOnClickStatus before the first tap.
 */
package com.galremex.app.windeliv.ui.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.Events.ResponeGetStatusType;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.font.RobotoTextView;

import java.util.List;

public class customViewTrangThai extends LinearLayout {
    private LayoutInflater layoutInflater;
    /**
     * A position among layout's children, shared by every row listener. It starts at -2 so the
     * first += 3 lands on child 1, the first sub-list.
     */
    private int index =-2;
    private OnClickStatus onClickStatus;


    public customViewTrangThai(Context context,final List<ResponeGetStatusType.StatusType> statusTypes) {
        super(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        this.addView(layout);

        // The empty listener makes the container clickable, so taps on it are consumed instead of
        // reaching views behind it.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        for (ResponeGetStatusType.StatusType status_Type : statusTypes) {
            LinearLayout layoutTitle = new LinearLayout(context);
            layoutTitle.setBackgroundColor(getResources().getColor(R.color.main_color));
            layoutTitle.setGravity(Gravity.CENTER_VERTICAL);
            layoutTitle.setPadding(dp(10), 0, dp(10), 0);
            LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutTitle.setLayoutParams(layoutParams1);
            layoutTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            RobotoTextView txtTitle = new RobotoTextView(context);
            txtTitle.setText(status_Type.name);
            txtTitle.setTextAppearance(context, android.R.style.TextAppearance_Medium);
            txtTitle.setAllCaps(true);
            txtTitle.setTextColor(Color.WHITE);
            txtTitle.setRobotoTypeface(9);
            LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(0, dp(10), 0, dp(10));
            txtTitle.setLayoutParams(layoutParams2);
            layoutTitle.addView(txtTitle);
            layout.addView(layoutTitle);

            LinearLayout layoutSubTitle = new LinearLayout(context);
            layoutSubTitle.setOrientation(LinearLayout.VERTICAL);
            layoutSubTitle.setPadding(dp(10), 0, dp(10), 0);
            LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutSubTitle.setLayoutParams(layoutParams3);

            for (int i = 0; i < status_Type.arr_status.size(); i++) {
                // Each row is inflated with a null root and added to this type's sub-list.
                View v = layoutInflater.inflate(R.layout.item_custom_trangthai, null);
                TextView txtSubtitle = (TextView) v.findViewById(R.id.txtSubtitle);
                final ImageView img_subImage = (ImageView) v.findViewById(R.id.img_subImage);
                final CheckBox check = (CheckBox) v.findViewById(R.id.check);
                RelativeLayout layout_subtitle = (RelativeLayout) v.findViewById(R.id.layout_subtitle);
                TextView id = (TextView) v.findViewById(R.id.idstatus);
                txtSubtitle.setText(status_Type.arr_status.get(i).status_name);
                // The id is stored as text so the click handler can read it back with
                // Integer.parseInt. Concatenation avoids the setText overload that takes a
                // resource id.
                id.setText(status_Type.arr_status.get(i).status_id + "");
                layoutSubTitle.addView(v);

                layout_subtitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here v is the tapped layout_subtitle, so idstatus must be inside
                        // layout_subtitle for this lookup to find it.
                        TextView statusid = (TextView) v.findViewById(R.id.idstatus);
                        // Children of layout repeat as title, sub-title list, gray line; uncheck every sub-title list
                        for (int ii = 0; ii < statusTypes.size(); ii++) {
                            // With two status types the loop visits child -2 + 3 = 1, then 1 + 3 =
                            // 4: the sub-list of each type.
                            index += 3;
                            LinearLayout rowList = (LinearLayout) layout.getChildAt(index);

                            for (int childIndex = 0; childIndex < rowList.getChildCount(); childIndex++) {
                                // This cast needs the root of item_custom_trangthai to be a
                                // LinearLayout.
                                LinearLayout row = (LinearLayout) rowList.getChildAt(childIndex);
                                CheckBox checkBox = (CheckBox) row.findViewById(R.id.check);
                                ImageView image = (ImageView) row.findViewById(R.id.img_subImage);

                                checkBox.setChecked(false);
                                image.setBackgroundResource(R.drawable.ic_check_gray);
                            }
                        }

                        // Resetting is required so the next tap starts from -2 again; otherwise
                        // the positions keep growing past the child count.
                        index = -2;
                        if (check.isChecked()) {
                            check.setChecked(false);
                            img_subImage.setBackgroundResource(R.drawable.ic_check_gray);
                        } else {
                            check.setChecked(true);
                            img_subImage.setBackgroundResource(R.drawable.ic_check_green);
                        }
                        // onClickStatus is not null-checked here, and the id text must parse as an
                        // int.
                        onClickStatus.onClickStatusListener(Integer.parseInt(statusid.getText().toString()));
                    }
                });


            }
            layout.addView(layoutSubTitle);
            View viewLine = layoutInflater.inflate(R.layout.gray_line, null);
            layout.addView(viewLine);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int dp(float value) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: at density 2.75, a value of 10 gives 27.5 + 0.5 = 28.
        return (int) (metrics.density * value + 0.5f);
    }

    public void setOnClickStatus(OnClickStatus onClickStatus){
        this.onClickStatus = onClickStatus;
    }

    /**
     * Receives the status_id of the tapped row, parsed back from its text.
     */
    public interface OnClickStatus{
        public void onClickStatusListener(int statusId);
    }
}
