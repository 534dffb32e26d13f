/*
 * Applies the same transparent, fading and solid toolbar styling as the AppBarLayout version, but
 * from a scroll position over a fixed 210 dp range instead of a collapse offset. It is an
 * InvocationHandler meant to back a dynamic proxy of a scroll-change listener. invoke forwards
 * onScrollChange to the wrapped target through ReflectionTransform, then feeds the vertical
 * position into onScrolled. It also sets the toolbar's own alpha back to 1 on entering either end
 * state, and in the first fading half only when the toolbar's alpha is not 0.
 */
package com.rendalor.h2.widget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.AppUtil;
import com.rendalor.plugin.droidassist.ReflectionTransform;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class AlphaOnOffsetChangedNestScrollViewListener implements InvocationHandler {

    private Toolbar toolbar;
    private boolean tintEnabled = true;
    private int transparentIconRes = R.drawable.icon_menu_back_white_shadow;
    private int solidIconRes = R.drawable.icon_menu_back_black;
    /**
     * The wrapped listener object that receives each onScrollChange passed through invoke.
     */
    private Object target;

    @State
    private int scrollState;

    private NestScrollCallback callback;

    public AlphaOnOffsetChangedNestScrollViewListener(Toolbar toolbar, Object view) {
        this.toolbar = toolbar;
        this.target = view;
    }

    public AlphaOnOffsetChangedNestScrollViewListener setCallback(NestScrollCallback callback) {
        this.callback = callback;
        return this;
    }

    public AlphaOnOffsetChangedNestScrollViewListener setTintEnabled(boolean tintEnabled) {
        this.tintEnabled = tintEnabled;
        return this;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if(method.getName().equals("onScrollChange")){
            // Forwarded first, so the wrapped listener still sees every scroll event before the
            // toolbar is restyled.
            ReflectionTransform.invoke("com.rendalor.h2.widget.AlphaOnOffsetChangedNestScrollViewListener.invoke(java.lang.Object,java.lang.reflect.Method,java.lang.Object[])",method,target,args);
            // In the five-argument onScrollChange of View and NestedScrollView listeners, the
            // third argument is the new vertical scroll position.
            if(args!=null && args.length ==5 && args[2] instanceof Integer){
                onScrolled((Integer)args[2]);
            }
        }
        // Returns null whatever method was called.
        return null;
    }

    /**
     * 作为依附的child的滚动距离超过下面的阈值后,toolbar中的内容会逐步显示.
     * 并传回对应的变化的颜色,针对4个objects进行渐变的过渡.
     */
    public void onScrolled(int dy) {
        if (toolbar == null) return;
        // The value from invoke is a scroll position, not a change, so the band depends only on
        // how far the content is scrolled.
        float absOffset = Math.abs(dy);

        // 总滚动范围
        float totalRange = CommonUtil.dpToPx(toolbar.getContext(), 210.0f);
        // 折叠了一半的偏移量，在这里接近于透明偏移量
        float rate = totalRange / 2.0f;
        // Positions within 10 px of the top count as unscrolled.
        if (absOffset <= 10){
            int toState = 1;
            if (scrollState != toState) {
                // 初始化的Toolbar的透明背景图
                toolbar.setAlpha(1.0f);
                setNavigationIconRes(transparentIconRes);
                toolbar.setSubtitleTextColor(Color.TRANSPARENT);
                toolbar.setTitleTextColor(Color.TRANSPARENT);
                toolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            scrollState = toState;
            if (callback != null) {
                callback.onStateChanged(1,dy);
            }
        } else if (absOffset <= rate) {
            scrollState = 3;
            // With density 2 the rate is 210 px, so position 105 gives a white tint with alpha
            // factor 0.5.
            int color = AppUtil.withAlpha(Color.WHITE, 1.0f - absOffset / rate);
            // 未被隐藏时恢复为不透明
            if(toolbar.getAlpha()!=0.0f){
                toolbar.setAlpha(1.0f);
            }
            tintNavigationIcon(color);
            if (callback != null) {
                callback.onTintChanged(color);
            }
        } else {
            if (absOffset < totalRange) {
                scrollState = 3;
                // The alpha factor climbs from 0 at rate to 1 at totalRange; with 420 and 210 px,
                // position 315 gives 1 - 105/210 = 0.5.
                float alpha = 1.0f - (totalRange - absOffset) / rate;
                int color = AppUtil.withAlpha(toolbar.getResources().getColor(R.color.cn_textview_theme_color), alpha);
                toolbar.setSubtitleTextColor(color);
                toolbar.setTitleTextColor(color);
                toolbar.setBackgroundColor(AppUtil.withAlpha(Color.WHITE, alpha));
                tintNavigationIcon(color);
                if (callback != null) {
                    callback.onTintChanged(color);
                }
            } else if (absOffset >= totalRange) {
                int toState = 2;
                if (scrollState != toState) {
                    setNavigationIconRes(solidIconRes);
                    toolbar.setSubtitleTextColor(toolbar.getResources().getColor(R.color.cn_textview_theme_color));
                    toolbar.setTitleTextColor(toolbar.getResources().getColor(R.color.cn_textview_theme_color));
                    toolbar.setBackgroundColor(Color.WHITE);
                    toolbar.setAlpha(1.0f);
                }
                scrollState = toState;
                if (callback != null) {
                    callback.onStateChanged(2,dy);
                }
            }
        }
    }

    /**
     * mutate keeps the filter off other drawables that share the resource; SRC_ATOP colors only
     * the icon's visible pixels.
     */
    private void tintNavigationIcon(int color) {
        if (toolbar != null && tintEnabled) {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.mutate();
                navigationIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            }
        }
    }

    /**
     * Drops the old icon's tint before setting the new resource; does nothing when tinting is off
     * or iconRes is 0.
     */
    private void setNavigationIconRes(int iconRes) {
        if (toolbar != null && tintEnabled && iconRes != 0) {
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.clearColorFilter();
            }
            toolbar.setNavigationIcon(iconRes);
        }
    }

    /**
     * 分别将状态定义为：1 透明、2 实体、3 alpha
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }

    /**
     * Both methods default to nothing; onStateChanged reports only states 1 and 2, together with
     * the scroll position.
     */
    public interface NestScrollCallback {

        default void onTintChanged(int color) {

        }

        default void onStateChanged(@State int state, int verticalOffset) {
        }

    }

}
