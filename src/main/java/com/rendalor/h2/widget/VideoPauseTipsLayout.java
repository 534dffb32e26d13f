/*
 * Pause overlay that inflates its layout into itself and shows a random quotation, split into text
 * and author, each time it is made visible. It can also show a prefix, the current item's name and
 * its position, and a click only reports to the analytics tracker.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Random;

public class VideoPauseTipsLayout extends ConstraintLayout {

    private TextView tipsText;
    private TextView authorText;
    private ConstraintLayout actLayout;
    private TextView nowActNameText;
    private TextView prefixText;
    private TextView nowActPositionText;
    private ImageView centerImage;

    private String[] quotations;

    public VideoPauseTipsLayout(Context context) {
        this(context,null);
    }

    public VideoPauseTipsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoPauseTipsLayout(Context context,@Nullable  AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated layout to this view, which is why the child views are
        // looked up on the returned root.
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_pause_tips,this,true);
        bindViews(view);
        quotations = getResources().getStringArray(R.array.inc_session_play_quotation_array);
        setBackgroundResource(R.color.cn_yoga_base_bg_color);
        // A click listener also makes the overlay consume taps, so touches do not reach views
        // underneath it.
        setOnClickListener(VideoPauseTipsLayout::trackClick);
    }

    private static void trackClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE picks a new quote, so hiding and then reshowing the overlay changes the
        // text.
        if(visibility == VISIBLE){
            showRandomQuote();
        }
    }

    public void showRandomQuote(){
        if(quotations == null || quotations.length == 0){
            return;
        }
        Random random = new Random();
        // nextInt(length) may pick any entry, including the last one.
        int index = random.nextInt(quotations.length);
        String next = quotations[index];
        // Entries are split on the em dash. The text and author are only updated when there are
        // exactly two parts, otherwise the previous quote stays.
        String[] group = next.split("\u2014");
        if(group.length == 2){
            tipsText.setText(group[0] == null ? "" : group[0].trim());
            authorText.setText(group[1] != null ? group[1].trim() : "");
        }
    }

    public void setExtraTips(@StringRes int prefix,String nowActName,String nowActPosition){
        // An empty name hides the whole group, but all three texts are still set.
        actLayout.setVisibility(TextUtils.isEmpty(nowActName) ? GONE : VISIBLE);
        prefixText.setText(prefix);
        nowActNameText.setText(nowActName);
        nowActPositionText.setText(nowActPosition);
    }

    private void bindViews(View view) {
        tipsText = view.findViewById(R.id.tv_tips);
        authorText = view.findViewById(R.id.tv_author);
        actLayout = view.findViewById(R.id.cl_act);
        nowActNameText = view.findViewById(R.id.tv_now_act_name);
        prefixText = view.findViewById(R.id.tv_prefix);
        nowActPositionText = view.findViewById(R.id.tv_now_act_position);
        centerImage = view.findViewById(R.id.iv_center);
    }
}
