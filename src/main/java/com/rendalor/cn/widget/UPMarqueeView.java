/*
 * ViewFlipper that cycles through a supplied list of child views, switching every 3000 ms with
 * enter and exit animations loaded from resources.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.rendalor.cn.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {
    private Context context;
    //动画持续时间
    private int animDuration ;
    //间隔时间
    private int flipInterval ;
    /**
     * While false, both animations keep the durations from their resource files and animDuration
     * is not applied.
     */
    private boolean useCustomDuration=false;
    public UPMarqueeView(Context context, AttributeSet attrs){
        super(context,attrs);
        // Set before initAnimations, which passes flipInterval to the flipper.
        this.flipInterval=3000;
        this.animDuration=500;
        initAnimations(context, attrs, 0);
    }



    private void initAnimations(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_translate_alpha_1);
        if (useCustomDuration) {
            animIn.setDuration(this.animDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_translate_alpha_2);
        if (useCustomDuration) {
            animOut.setDuration(this.animDuration);
        }
        setOutAnimation(animOut);
    }
    /**
     * Null or empty lists are ignored, so the current children keep flipping; otherwise all
     * children are replaced in list order and automatic flipping starts.
     */
    public void setViews(List<View> views) {
        if (views == null||views.size()==0) {
            return;
        }
        removeAllViews();
        for(int i=0;i<views.size();i++){
            addView(views.get(i));
        }
        startFlipping();
    }

}
