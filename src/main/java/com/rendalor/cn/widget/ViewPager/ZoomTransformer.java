/*
 * Shrinks the ViewPager pages beside the current one: the position is clamped to [-1, 1] and
 * mapped linearly to a scale that is MIN_SCALE at either side and 1 at the centre.
 */
package com.rendalor.cn.widget.ViewPager;

import android.os.Build;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.95F;

    @Override
    public void transformPage(View page, float position) {
        //-1左边一个页面，0中间页面，1右边一个页面
        if(position < -1.0f){
            position = -1.0f;
        }else if(position > 1.0f){
            position = 1.0f;
        }

        float scaleValue;
        // 1 - MIN_SCALE
        float scaleFactor = 0.050000012F;
        if(position < 0.0f){ //左边页面
            scaleValue = (1 + position) * scaleFactor + MIN_SCALE;
        }else{ //右边页面
            scaleValue = (1 - position) * scaleFactor + MIN_SCALE;
        }

        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);

        if(Build.VERSION.SDK_INT >= 21){
            // From API 21 on, the scale is also used as the Z translation, so the larger, more
            // central page draws above its neighbours.
            page.setTranslationZ(scaleValue);
        }

    }

}
