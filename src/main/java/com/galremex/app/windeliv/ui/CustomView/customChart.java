/*
 * Builds a five-bar chart in code, stacked in three rows: the bars, then a row of tappable round
 * markers over a horizontal line, then a row of price labels. Bar, marker and label n all sit in
 * the same fifth of the width and stand for entry n-1 of the data list. setData sets each bar's
 * height from its entry's total and fills each label with that entry's formatted price. Tapping a
 * marker goes through addEventView and ImageCheked, which highlight that marker and its label and
 * then pass the entry's price to the OnClick listener. setisCheck highlights a marker the same way
 * but does not call the listener, and setData must run before any tap or setisCheck call.
 */
package com.galremex.app.windeliv.ui.CustomView;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galremex.app.windeliv.MainActivity;
import com.galremex.app.windeliv.R;
import com.galremex.app.windeliv.Util.CustomText;
import com.galremex.app.windeliv.dataConnect.Connection.Global.chartData;

import java.util.ArrayList;

public class customChart extends LinearLayout {
    /**
     * The five bars, left to right. Each starts at full chartHeight until setData gives it the
     * height for its entry's total.
     */
    private View column1, column2, column3, column4, column5;

    /**
     * The entries shown by the chart, kept by reference from setData. Index i backs bar, marker
     * and label i+1, and ImageCheked reads prices from this list.
     */
    private ArrayList<chartData> data;
    /**
     * The marker images. The selected one shows ic_btn_check and the rest show ic_btn.
     */
    private ImageView imageView1,imageView2,imageView3,imageView4,imageView5;
    /**
     * The price labels under the markers. The selected one is black and the rest are gray_15.
     */
    private TextView price1,price2,price3,price4,price5;
    /**
     * Receives marker taps. It stays null until setOnClick is called.
     */
    private OnClick onClick;
    private MainActivity mActivity;
    /**
     * Full bar height in pixels, a quarter of the screen height: 480 on a screen 1920 pixels high.
     */
    int chartHeight;
    /**
     * Bar width and marker square size in pixels, a tenth of the screen width: 108 on a screen
     * 1080 pixels wide.
     */
    int chartWidth;


    public customChart(Context context)  {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        // The cast throws ClassCastException for any other kind of context. The activity supplies
        // the resources and is the context of every child view.
        mActivity = ((MainActivity)context);

        int widthScreen = mActivity.getResources().getDisplayMetrics().widthPixels;
        int heightScreen = mActivity.getResources().getDisplayMetrics().heightPixels;
        this.chartHeight = (heightScreen/4);
        this.chartWidth = (widthScreen/10);
        // Inset for each end of the horizontal line: a slot's width (widthScreen/5) minus one bar
        // width, divided by 4.4. For 1080 pixels that is (216 - 108) / 4.4 ≈ 24.5. The value is
        // later passed through dp, so it is also multiplied by the screen density.
        float margin = (float) (((widthScreen/5) - chartWidth) / 4.4);

        LinearLayout mainChart = new LinearLayout(context);
        // Five children with weight 1 each get one fifth of the width. The marker and price rows
        // use the same split, so each bar lines up above its own marker and label.
        mainChart.setWeightSum(5);
        LayoutParams pmainChart = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainChart.setLayoutParams(pmainChart);
        // Setting a listener makes the row clickable, so taps on it are consumed here instead of
        // reaching views behind the chart. The other empty listeners in this constructor do the
        // same for their rows.
        mainChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addView(mainChart);

        LinearLayout layout1 = new LinearLayout(mActivity);
        layout1.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity makes shorter bars rise from a shared baseline. The slot itself stays
        // chartHeight tall, so the row's height does not change with the data.
        layout1.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        LayoutParams play1 = new LayoutParams(LayoutParams.MATCH_PARENT,chartHeight,1);
        layout1.setLayoutParams(play1);
        mainChart.addView(layout1);

        column1 = new View(mActivity);
        column1.setId(R.id.column1);
        column1.setBackgroundResource(R.drawable.border_view1);
        LayoutParams column1lp = new LayoutParams(chartWidth, chartHeight);
        column1.setLayoutParams(column1lp);
        layout1.addView(column1);


        LinearLayout layout2 = new LinearLayout(mActivity);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layout2.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        LayoutParams play2 = new LayoutParams(LayoutParams.MATCH_PARENT,chartHeight,1);
        layout2.setLayoutParams(play2);
        mainChart.addView(layout2);

        column2 = new View(mActivity);
        column2.setId(R.id.column2);
        column2.setBackgroundResource(R.drawable.border_view2);
        LayoutParams column2lp = new LayoutParams(chartWidth, chartHeight);
        column2.setLayoutParams(column2lp);
        layout2.addView(column2);


        LinearLayout layout3 = new LinearLayout(mActivity);
        layout3.setOrientation(LinearLayout.VERTICAL);
        layout3.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        LayoutParams play3 = new LayoutParams(LayoutParams.MATCH_PARENT,chartHeight,1);
        layout3.setLayoutParams(play3);
        mainChart.addView(layout3);

        column3 = new View(mActivity);
        column3.setId(R.id.column3);
        column3.setBackgroundResource(R.drawable.border_view3);
        LayoutParams column3lp = new LayoutParams(chartWidth, chartHeight);
        column3.setLayoutParams(column3lp);
        layout3.addView(column3);

        LinearLayout layout4 = new LinearLayout(mActivity);
        layout4.setOrientation(LinearLayout.VERTICAL);
        layout4.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        LayoutParams play4 = new LayoutParams(LayoutParams.MATCH_PARENT,chartHeight,1);
        layout4.setLayoutParams(play4);
        mainChart.addView(layout4);

        column4 = new View(mActivity);
        column4.setId(R.id.column4);
        column4.setBackgroundResource(R.drawable.border_view4);
        LayoutParams column4lp = new LayoutParams(chartWidth, chartHeight);
        column4.setLayoutParams(column4lp);
        layout4.addView(column4);

        LinearLayout layout5 = new LinearLayout(mActivity);
        layout5.setOrientation(LinearLayout.VERTICAL);
        layout5.setGravity(Gravity.CENTER | Gravity.BOTTOM);
        LayoutParams play5 = new LayoutParams(LayoutParams.MATCH_PARENT,chartHeight,1);
        layout5.setLayoutParams(play5);
        mainChart.addView(layout5);

        column5 = new View(mActivity);
        column5.setId(R.id.column5);
        column5.setBackgroundResource(R.drawable.border_view5);
        LayoutParams column5lp = new LayoutParams(chartWidth, chartHeight);
        column5.setLayoutParams(column5lp);
        layout5.addView(column5);

        RelativeLayout buttonGap = new RelativeLayout(context);
        // Fixed spacer between the bars and the marker row: dp(10) is 30 pixels at density 3.
        LayoutParams pbuttonGap = new LayoutParams(LayoutParams.MATCH_PARENT,dp(10));
        buttonGap.setLayoutParams(pbuttonGap);
        buttonGap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addView(buttonGap);

        // A RelativeLayout lets the line and the marker row overlap in the same space.
        RelativeLayout mainButton = new RelativeLayout(context);
        LayoutParams pmainButton = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        pmainButton.gravity = Gravity.CENTER_VERTICAL;
        mainButton.setLayoutParams(pmainButton);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addView(mainButton);

        View ic_line= new View(mActivity);
        ic_line.setBackgroundColor(mActivity.getResources().getColor(R.color.line));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,dp(2));
        // Centering the line vertically makes it run through the middle of the markers. The marker
        // row is added after it, so the markers are drawn on top of the line.
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // With the 24.5 inset at density 3, dp returns 74 pixels for each side.
        lp.setMargins(dp(margin),0,dp(margin),0);
        ic_line.setLayoutParams(lp);
        mainButton.addView(ic_line);

        // Marker row, split into five equal slots the same way as the bar row.
        LinearLayout layoutBotton = new LinearLayout(context);
        layoutBotton.setOrientation(LinearLayout.HORIZONTAL);
        layoutBotton.setWeightSum(5);
        LayoutParams playoutBotton = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutBotton.setLayoutParams(playoutBotton);
        layoutBotton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mainButton.addView(layoutBotton);

        LinearLayout btn = new LinearLayout(mActivity);
        btn.setGravity(Gravity.CENTER);
        // Each slot is one fifth of the width and one bar width tall, matching the square touch
        // area inside it.
        LayoutParams btnLp = new LayoutParams(LayoutParams.MATCH_PARENT, chartWidth,1);
        btn.setLayoutParams(btnLp);
        layoutBotton.addView(btn);

        LinearLayout bt1 = new LinearLayout(mActivity);
        bt1.setGravity(Gravity.CENTER);
        // Markers pass 1-based positions; ImageCheked turns them into list indexes 0 to 4 when it
        // reads the price.
        bt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventView(1);
            }
        });
        // The whole chartWidth square takes the tap, not only the image it holds.
        LayoutParams btLp1 = new LayoutParams(chartWidth, chartWidth);
        bt1.setLayoutParams(btLp1);
        btn.addView(bt1);

        imageView1 = new ImageView(mActivity);
        imageView1.setId(R.id.img1);
        imageView1.setBackgroundResource(R.drawable.ic_btn);
        LayoutParams imgLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView1.setLayoutParams(imgLp);
        bt1.addView(imageView1);

        LinearLayout btn2 = new LinearLayout(mActivity);
        btn2.setGravity(Gravity.CENTER);
        LayoutParams btnLp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                chartWidth,1);
        btn2.setLayoutParams(btnLp2);
        layoutBotton.addView(btn2);

        LinearLayout bt2 = new LinearLayout(mActivity);
        bt2.setGravity(Gravity.CENTER);
        bt2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventView(2);
            }
        });
        LayoutParams btLp2 = new LayoutParams(chartWidth, chartWidth);
        bt2.setLayoutParams(btLp2);
        btn2.addView(bt2);

        imageView2 = new ImageView(mActivity);
        imageView2.setId(R.id.img2);
        imageView2.setBackgroundResource(R.drawable.ic_btn);
        LayoutParams imgLp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView2.setLayoutParams(imgLp2);
        bt2.addView(imageView2);

        LinearLayout btn3 = new LinearLayout(mActivity);
        btn3.setGravity(Gravity.CENTER);
        LayoutParams btnLp3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                chartWidth,1);
        btn3.setLayoutParams(btnLp3);
        layoutBotton.addView(btn3);

        LinearLayout bt3 = new LinearLayout(mActivity);
        bt3.setGravity(Gravity.CENTER);
        bt3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventView(3);
            }
        });
        LayoutParams btLp3 = new LayoutParams(chartWidth, chartWidth);
        bt3.setLayoutParams(btLp3);
        btn3.addView(bt3);

        imageView3 = new ImageView(mActivity);
        imageView3.setId(R.id.img3);
        // The third marker starts checked, and price3 below starts black to match. No listener is
        // called for this starting state.
        imageView3.setBackgroundResource(R.drawable.ic_btn_check);
        LayoutParams imgLp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView3.setLayoutParams(imgLp3);
        bt3.addView(imageView3);

        LinearLayout btn4 = new LinearLayout(mActivity);
        btn4.setGravity(Gravity.CENTER);
        LayoutParams btnLp4 = new LayoutParams(LayoutParams.MATCH_PARENT,
                chartWidth,1);
        btn4.setLayoutParams(btnLp4);
        layoutBotton.addView(btn4);

        LinearLayout bt4 = new LinearLayout(mActivity);
        bt4.setGravity(Gravity.CENTER);
        bt4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventView(4);
            }
        });
        LayoutParams btLp4 = new LayoutParams(chartWidth, chartWidth);
        bt4.setLayoutParams(btLp4);
        btn4.addView(bt4);

        imageView4 = new ImageView(mActivity);
        imageView4.setId(R.id.img4);
        imageView4.setBackgroundResource(R.drawable.ic_btn);
        LayoutParams imgLp4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView4.setLayoutParams(imgLp4);
        bt4.addView(imageView4);

        LinearLayout btn5 = new LinearLayout(mActivity);
        btn5.setGravity(Gravity.CENTER);
        LayoutParams btnLp5 = new LayoutParams(LayoutParams.MATCH_PARENT,
                chartWidth,1);
        btn5.setLayoutParams(btnLp5);
        layoutBotton.addView(btn5);

        LinearLayout bt5 = new LinearLayout(mActivity);
        bt5.setGravity(Gravity.CENTER);
        bt5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addEventView(5);
            }
        });
        LayoutParams btLp5 = new LayoutParams(chartWidth, chartWidth);
        bt5.setLayoutParams(btLp5);
        btn5.addView(bt5);

        imageView5 = new ImageView(mActivity);
        imageView5.setId(R.id.img5);
        imageView5.setBackgroundResource(R.drawable.ic_btn);
        LayoutParams imgLp5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView5.setLayoutParams(imgLp5);
        bt5.addView(imageView5);

        // Price row: five equal slots, each chartWidth tall, with the text at top center under its
        // marker.
        LinearLayout mainprice = new LinearLayout(context);
        mainprice.setWeightSum(5);
        LayoutParams pmainprice = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mainprice.setLayoutParams(pmainprice);
        mainprice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addView(mainprice);


        LinearLayout layoutPrice1 = new LinearLayout(mActivity);
        layoutPrice1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LayoutParams playoutPrice1 = new LayoutParams(LayoutParams.MATCH_PARENT, chartWidth,1);
        layoutPrice1.setLayoutParams(playoutPrice1);
        mainprice.addView(layoutPrice1);

        price1= new TextView(mActivity);
        price1.setId(R.id.price1);
        // This text stays until setData sets the formatted price.
        price1.setText("500.000d");
        price1.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        price1.setTextSize(12);
        LayoutParams pt1 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price1.setLayoutParams(pt1);
        layoutPrice1.addView(price1);

        LinearLayout layoutPrice2 = new LinearLayout(mActivity);
        layoutPrice2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LayoutParams playoutPrice2 = new LayoutParams(LayoutParams.MATCH_PARENT, chartWidth,1);
        layoutPrice2.setLayoutParams(playoutPrice2);
        mainprice.addView(layoutPrice2);

        price2= new TextView(mActivity);
        price2.setId(R.id.price2);
        price2.setText("500.000d");
        price2.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        price2.setTextSize(12);
        LayoutParams pt2 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price2.setLayoutParams(pt2);
        layoutPrice2.addView(price2);

        LinearLayout layoutPrice3 = new LinearLayout(mActivity);
        layoutPrice3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LayoutParams playoutPrice3 = new LayoutParams(LayoutParams.MATCH_PARENT, chartWidth,1);
        layoutPrice3.setLayoutParams(playoutPrice3);
        mainprice.addView(layoutPrice3);

        price3= new TextView(mActivity);
        price3.setId(R.id.price3);
        price3.setText("500.000d");
        price3.setTextSize(12);
        // Black marks the third label as selected, paired with the checked imageView3.
        price3.setTextColor(Color.BLACK);
        LayoutParams pt3 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price3.setLayoutParams(pt3);
        layoutPrice3.addView(price3);

        LinearLayout layoutPrice4 = new LinearLayout(mActivity);
        layoutPrice4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LayoutParams playoutPrice4 = new LayoutParams(LayoutParams.MATCH_PARENT, chartWidth,1);
        layoutPrice4.setLayoutParams(playoutPrice4);
        mainprice.addView(layoutPrice4);

        price4= new TextView(mActivity);
        price4.setId(R.id.price4);
        price4.setText("50000");
        price4.setTextSize(12);
        price4.setTextColor(mActivity.getResources().getColor(R.color.gray_15));

        LayoutParams pt4 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price4.setLayoutParams(pt4);
        layoutPrice4.addView(price4);

        LinearLayout layoutPrice5 = new LinearLayout(mActivity);
        layoutPrice5.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        LayoutParams playoutPrice5 = new LayoutParams(LayoutParams.MATCH_PARENT, chartWidth,1);
        layoutPrice5.setLayoutParams(playoutPrice5);
        mainprice.addView(layoutPrice5);

        price5= new TextView(mActivity);
        price5.setText("50000");
        price5.setTextSize(12);
        price5.setId(R.id.price5);

        price5.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        LayoutParams pt5 = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        price5.setLayoutParams(pt5);
        layoutPrice5.addView(price5);


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest whole pixel by adding
     * 0.5 before truncating. For example, 10 at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dp (float value){
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        float px = value * (displayMetrics.density);
        return (int) (px + 0.5f);
    }


    /**
     * Callback for marker taps. It receives the price of the tapped entry, as returned by
     * ImageCheked.
     */
    public interface OnClick {
        void onClickListener(long price);
    }
    /**
     * Must be called before any marker is tapped, because addEventView calls the listener without
     * a null check.
     */
    public void setOnClick(OnClick onClick){
        this.onClick = onClick;
    }

    /**
     * index runs from 1 to 5. The highlight changes first, and only then is the price read and
     * passed on. So setData and setOnClick must both have run, or a NullPointerException is thrown
     * after the visuals have already switched.
     */
    public void addEventView(int index){
        long price = ImageCheked(index);
        onClick.onClickListener(price);
    }

    /**
     * Resets all five markers and labels before checking one, so at most one stays highlighted. A
     * check outside 1 to 5 leaves none highlighted, but data.get(check-1) still runs: 0, or a
     * value past the list size, throws IndexOutOfBoundsException. The method returns the price of
     * entry check-1, so check 2 returns data.get(1).price.
     */
    public long ImageCheked(int check){
        imageView1.setBackgroundResource(R.drawable.ic_btn);
        imageView2.setBackgroundResource(R.drawable.ic_btn);
        imageView3.setBackgroundResource(R.drawable.ic_btn);
        imageView4.setBackgroundResource(R.drawable.ic_btn);
        imageView5.setBackgroundResource(R.drawable.ic_btn);
        price1.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        price2.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        price3.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        price4.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        price5.setTextColor(mActivity.getResources().getColor(R.color.gray_15));
        switch (check){
            case 1:
                imageView1.setBackgroundResource(R.drawable.ic_btn_check);
                price1.setTextColor(Color.BLACK);
                break;
            case 2:
                imageView2.setBackgroundResource(R.drawable.ic_btn_check);
                price2.setTextColor(Color.BLACK);
                break;
            case 3:
                imageView3.setBackgroundResource(R.drawable.ic_btn_check);
                price3.setTextColor(Color.BLACK);
                break;
            case 4:
                imageView4.setBackgroundResource(R.drawable.ic_btn_check);
                price4.setTextColor(Color.BLACK);
                break;
            case 5:
                imageView5.setBackgroundResource(R.drawable.ic_btn_check);
                price5.setTextColor(Color.BLACK);
                break;

        }
    return data.get(check-1).price;
    }

    // per is in tenths of the full chart height
    public int calHeightChart(int per){
        // Float division keeps fractions, and the cast truncates toward zero. With chartHeight
        // 480, per 7 gives 480 * 0.7 = 336 pixels and per 10 gives the full 480. Values above 10
        // make a bar taller than chartHeight.
        return (int)(chartHeight*(per/10.0f));
    }

    /**
     * Needs at least five entries, or get throws IndexOutOfBoundsException. Entries past the fifth
     * are kept in data but not drawn. The list is stored, not copied, so later changes to it show
     * up in the prices ImageCheked returns. The current highlight is left as it is.
     */
    public void setData(ArrayList<chartData> data){
        this.data = data;
        Log.e("winder","test - "+this.data);
        Log.e("winder","--------");
            // setLayoutParams with a new LayoutParams requests a new layout, so each bar is
            // redrawn at its new height while its width stays chartWidth.
            LayoutParams column1lp = new LayoutParams(chartWidth, calHeightChart(this.data.get(0).total));
            this.column1.setLayoutParams(column1lp);

            LayoutParams column2lp = new LayoutParams(chartWidth, calHeightChart(this.data.get(1).total));
            this.column2.setLayoutParams(column2lp);


            LayoutParams column3lp = new LayoutParams(chartWidth, calHeightChart(this.data.get(2).total));
            this.column3.setLayoutParams(column3lp);


            LayoutParams column4lp = new LayoutParams(chartWidth, calHeightChart(this.data.get(3).total));
            this.column4.setLayoutParams(column4lp);

            LayoutParams column5lp = new LayoutParams(chartWidth, calHeightChart(this.data.get(4).total));
            this.column5.setLayoutParams(column5lp);



            // Appending the price to an empty string turns it into a String for
            // CustomText.CustomMoney. Label i+1 shows entry i, matching the bar above it.
            price1.setText(CustomText.CustomMoney(this.data.get(0).price+""));
            price2.setText(CustomText.CustomMoney(this.data.get(1).price+""));
            price3.setText(CustomText.CustomMoney(this.data.get(2).price+""));
            price4.setText(CustomText.CustomMoney(this.data.get(3).price+""));
            price5.setText(CustomText.CustomMoney(this.data.get(4).price+""));

    }

    /**
     * Highlights every entry whose price equals the given price. Each match resets the others, so
     * when prices repeat, the last match stays highlighted. With no match, the current selection
     * is left unchanged. No listener is notified. The method needs setData to have run, and it
     * walks only the first five entries, the ones shown as bars.
     */
    public void setisCheck(long price){
        for (int i=0;i<this.data.size() && i<5;i++){
            if(this.data.get(i).price == price){
                ImageCheked(i+1);
            }
        }
    }



}
