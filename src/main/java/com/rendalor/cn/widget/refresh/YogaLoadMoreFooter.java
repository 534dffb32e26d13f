/*
 * Provides the load-more footer for a SmartRefreshLayout: a spinner plus one text line, inflated
 * from its own layout. On a pull-up-to-load the state callback starts the spinner and shows the
 * loading text. onFinish hides the spinner and writes a success or failure text, and
 * setLoadmoreFinished switches to a no-more-data text. The noMoreData flag links these: while it
 * is set, the other two callbacks change nothing. Callbacks work only when both views were found
 * at construction.
 */
package com.rendalor.cn.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.avLoading.AVLoadingIndicatorView;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class YogaLoadMoreFooter extends LinearLayout implements RefreshFooter {

    /**
     * Static and public, so one assignment affects all footers of this class. The success and
     * failure texts start empty, leaving a blank line after loading.
     */
    public static String loadingText = "正在加载中";
    public static String noMoreText = "没有更多内容了";
    public static String loadMoreText = "";
    public static String loadFinishText = "";

    private AVLoadingIndicatorView loadingView;
    private TextView textView;

    /**
     * Cleared only by setLoadmoreFinished(false).
     */
    protected boolean noMoreData = false;

    public YogaLoadMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public YogaLoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YogaLoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // init view
        initView(context);
        // init listener
        initListeners();
    }

    private void initView(Context context) {

        // Returning here, or on a null inflater below, keeps both view fields null, and the footer
        // then ignores every callback.
        if (context == null) {
            return;
        }

        // PrivacyApiTransform supplies the inflater, receiving the context along with a label that
        // names this method.
        LayoutInflater mInflater = (LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.refresh.YogaLoadMoreFooter.initView(android.content.Context)", context, Context.LAYOUT_INFLATER_SERVICE);

        if (mInflater == null) {
            return;
        }

        // init layout
        mInflater.inflate(R.layout.view_smart_loadmore_footer, this, true);
        // init loadingView
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.av_footer_loadmore);
        // init textView
        textView = (TextView) findViewById(R.id.tv_footer_loadmore);
    }

    private void initListeners() {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the footer with the content as the user drags up.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {

        // 动画停止
        if (!noMoreData && loadingView != null && textView != null) {

            // Only a visible spinner is hidden and stopped.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopAnimation();
            }

            if (success) {
                textView.setText(loadMoreText);
            } else {
                textView.setText(loadFinishText);
            }
        }
        // Zero tells the refresh layout to finish without waiting for a footer animation.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        if (!noMoreData && loadingView != null && textView != null) {

            switch (newState) {
                // Entering pull-up-to-load shows and starts the spinner and sets the loading text;
                // other states are ignored.
                case PullToUpLoad:
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startAnimation();

                    textView.setText(loadingText);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int footerHeight, int extendHeight) {

    }

    @Override
    public boolean setLoadmoreFinished(boolean noMoreData) {

        if (loadingView != null && textView != null) {
            // Only a real change of the flag rewrites the text and hides the spinner; passing the
            // current value again does nothing.
            if (this.noMoreData != noMoreData) {
                this.noMoreData = noMoreData;
                if (noMoreData) {
                    textView.setText(noMoreText);
                } else {
                    // After the flag is cleared, the spinner stays hidden until the next
                    // pull-up-to-load state restarts it.
                    textView.setText(loadingText);
                }

                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.stopAnimation();
                }
            }
        }

        // Returns true whether or not anything changed.
        return true;
    }

}
