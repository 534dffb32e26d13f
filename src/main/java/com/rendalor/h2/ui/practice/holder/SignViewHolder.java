/*
 * Renders the practice page's check-in block. bindData shows or hides the whole block, and
 * bindSignState switches between a signed panel and an unsigned panel whose grid lists upcoming
 * gifts. Tapping a gift computes the gift's horizontal offset and opens one description popup
 * placed below anchorY, which is sampled from the block's Y one second after each unsigned bind.
 * The popup hides after three seconds or when the close icon is tapped. isPopShowing keeps the
 * popup single, and timerDisposable holds the latest auto-hide timer so cancelTimer can stop it.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.common.CommonNavigator;
import com.rendalor.cn.components.fresco.FrescoLoader;
import com.rendalor.cn.helper.NetworkHelper;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ClickBinder;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.PracticeSignBean;
import com.rendalor.h2.model.ScenesBean;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.util.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 练习页，签到区域
 */

public class SignViewHolder extends PracticeBaseViewHolder {

    private LinearLayout signLayout;

    private ConstraintLayout unsignLayout;
    private TextView unsignTitle;
    private TextView button;
    private RecyclerView recyclerView;

    private ConstraintLayout giftPopLayout;
    private ImageView popTriangle;
    private TextView giftDescText;
    private ImageView popCloseIcon;
    /**
     * Stays 0 until the delayed recordAnchorY runs, so a popup opened earlier is placed from a Y
     * of 0.
     */
    private int anchorY;//增位锚点
    private boolean isPopShowing;//是否已有显示的弹窗，保证弹窗互斥

    private ConstraintLayout signedLayout;
    private TextView signTitle;
    private TextView signDesc;

    private boolean hasExposed;//是否已上报曝光统计
    /**
     * Holds only the latest auto-hide timer; it is replaced in onSubscribe each time a popup is
     * shown.
     */
    private Disposable timerDisposable;
    private InnerAdapter adapter;

    public SignViewHolder(@NonNull View itemView, PracticeContext fragment) {
        super(fragment);

        signLayout = itemView.findViewById(R.id.ll_sign);

        unsignLayout = itemView.findViewById(R.id.cl_unsign);
        unsignTitle = itemView.findViewById(R.id.tv_unsign_title);
        button = itemView.findViewById(R.id.tv_btn);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        giftPopLayout = itemView.findViewById(R.id.cl_sign_pop);
        popTriangle = itemView.findViewById(R.id.iv_sign_pop_triangle);
        giftDescText = itemView.findViewById(R.id.tv_sign_gift_desc);
        popCloseIcon = itemView.findViewById(R.id.iv_sign_pop_close);
        signedLayout = itemView.findViewById(R.id.cl_signed);
        signTitle = itemView.findViewById(R.id.tv_sign_title);
        signDesc = itemView.findViewById(R.id.tv_sign_desc);

        // The column count is 12 on isSw600 resources and 7 otherwise; bindSignState and
        // onGiftClick repeat the same choice, so all three must change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getBoolean(R.bool.isSw600) ? 12 : 7));
        adapter = new InnerAdapter();
        recyclerView.setAdapter(adapter);

        bindClicks();
    }

    private void bindClicks() {
        ClickBinder.bind(this::onSignButtonClick,
                button, signedLayout);

        ClickBinder.bind(this::onCloseClick, popCloseIcon);
    }

    /**
     * Logs the click first, then opens check-in only when the network is available and otherwise
     * shows a toast; tracking runs in both cases.
     */
    private void onSignButtonClick(View v) throws Exception {
        BlockClick.pageBlockDetail(10000, 2, "签到区");
        if (NetworkHelper.getInstance().isNetworkAvailable()) {
            CommonNavigator.openSignIn(getContext(), 0);
        } else {
            ToastUtil.show(getResources().getString(R.string.net_loading_error));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Cancels the timer before hiding so that a pending auto-hide cannot fire after a manual
     * close.
     */
    private void onCloseClick(View v) throws Exception{
        cancelTimer();
        hideGiftPop();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The block is bound only when signing is enabled and scene 35 is not the new style; otherwise
     * it is GONE and the bean is ignored.
     */
    public void bindData(PracticeSignBean bean) {
        if (AppUtil.isSignEnabled() && !ScenesBean.isNewStyle(35)) {
            signLayout.setVisibility(View.VISIBLE);
            bindSignState(bean);
        } else {
            signLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean returns before anything changes, so both panels keep whatever visibility they
     * had before.
     */
    private void bindSignState(PracticeSignBean bean) {
        if (bean == null) {
            return;
        }
        // hasExposed limits the exposure report to once per holder instance, however many times it
        // is rebound.
        if (!hasExposed) {
            hasExposed = true;
            BlockView.pageBlock(10000, 2);
        }

        if (bean.isSign()) {
            signedLayout.setVisibility(View.VISIBLE);
            unsignLayout.setVisibility(View.GONE);
            signTitle.setText(bean.getSignTitle());
            signDesc.setText(bean.getSignDesc());
        } else {
            signedLayout.setVisibility(View.GONE);
            unsignLayout.setVisibility(View.VISIBLE);
            unsignTitle.setText(bean.getUnSignTitle());
            adapter.setItems(bean.getGifts(getResources().getBoolean(R.bool.isSw600) ? 12 : 7));
            // The 1000 ms delay lets layout settle before Y is read, and every unsigned bind
            // re-posts it.
            signLayout.postDelayed(this::recordAnchorY, 1000);
        }
    }

    private void recordAnchorY() {
        anchorY = (int) signLayout.getY();
    }

    /**
     * Returns at once if a popup is already showing, so a second tap is dropped rather than
     * repositioning it. x is the tapped item's left edge, halfItemW is half the item width and
     * maxX is the row width, all in px.
     */
    private void showGiftPop(PracticeSignBean.Gift gift, int x, int halfItemW, int maxX) {
        if (isPopShowing) {
            return;
        }
        isPopShowing = true;
        giftDescText.setText(gift.click_icon_tip);

        int width = CommonUtil.dip2px(getContext(), 344);
        // The cast requires the popup's parent to be a ConstraintLayout, or a ClassCastException
        // is thrown.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) giftPopLayout.getLayoutParams();
        params.topMargin = anchorY + CommonUtil.dip2px(getContext(), 104);
        // The popup starts at the item's left edge if it fits before maxX; otherwise it is
        // right-aligned to maxX plus 12dp. For example, at density 3 the width is 1032; with
        // x=180, halfItemW=72 and maxX=1056, the sum 180-72+1032=1140 overflows, so the left
        // margin becomes 1056-1032+36=60.
        if (maxX > (x - halfItemW + width)) {
            params.leftMargin = x - halfItemW;
        } else {
            params.leftMargin = maxX - width + CommonUtil.dip2px(getContext(), 12);
        }
        giftPopLayout.setLayoutParams(params);
        int popLeftMargin = params.leftMargin;

        params = (ConstraintLayout.LayoutParams) popTriangle.getLayoutParams();
        // The triangle margin is measured inside the popup, so the popup's own left margin is
        // subtracted. In the example above it is 180-60+24=144.
        if (x < halfItemW) {
            params.leftMargin = x + CommonUtil.dip2px(getContext(), 8);
        } else {
            params.leftMargin = x - popLeftMargin + CommonUtil.dip2px(getContext(), 8);
        }
        popTriangle.setLayoutParams(params);


        giftPopLayout.setVisibility(View.VISIBLE);
        // Each show starts a new timer; only the newest one is kept in timerDisposable.
        scheduleAutoHide();
    }

    private void hideGiftPop() {
        if (!isPopShowing) {
            return;
        }
        isPopShowing = false;
        giftPopLayout.setVisibility(View.GONE);
    }

    /**
     * Emits once after three seconds on the main thread and hides the popup; errors are ignored.
     */
    private void scheduleAutoHide() {
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        hideGiftPop();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Only disposes the timer and does not hide a popup that is already visible; it does nothing
     * when no timer exists or the timer is already disposed.
     */
    public void cancelTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Non-static so that its ViewHolder can reach the outer holder's showGiftPop and fields.
     */
    public class InnerAdapter extends BasicAdapter {

        @NonNull
        @Override
        public BasicAdapter.BasicViewHolder<PracticeSignBean.Gift> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_sign, parent, false);
            return new ViewHolder(itemView);
        }
    }

    public class ViewHolder extends BasicAdapter.BasicViewHolder<PracticeSignBean.Gift> {
        View leftDivider;
        View rightDivider;
        SimpleDraweeView giftIcon;
        TextView dayText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            leftDivider = itemView.findViewById(R.id.view_left);
            rightDivider = itemView.findViewById(R.id.view_right);
            giftIcon = itemView.findViewById(R.id.sdv_img);
            dayText = itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void bind2(PracticeSignBean.Gift gift, int position) {
            // The first item has no left divider and the last has no right divider, so only the
            // gaps between neighbours are joined by lines.
            leftDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            rightDivider.setVisibility(getDataList().size() - 1 == position ? View.GONE : View.VISIBLE);

            // Positions 0 and 1 get fixed labels. Later positions show the package name for
            // package gifts and "第N天" otherwise, and package days share today's colour.
            if (position == 0) {
                dayText.setText("今天");
                dayText.setTextColor(getResources2().getColor(R.color.yoga_sub_color));
            } else if (position == 1) {
                dayText.setText("明天");
                dayText.setTextColor(getResources2().getColor(R.color.cn_textview_remind_color));

            } else {
                if (gift.isPackage()) {
                    dayText.setText(gift.gift_bag_name);
                    dayText.setTextColor(getResources2().getColor(R.color.yoga_sub_color));
                } else {
                    dayText.setText(String.format(Locale.CHINA, "第%d天", gift.day_num));
                    dayText.setTextColor(getResources2().getColor(R.color.cn_textview_remind_color));
                }
            }
            FrescoLoader.load(giftIcon, gift.index_icon);
            // The click is rebound on every bind so that it captures the current position and gift
            // of a recycled view.
            ClickBinder.bind(v -> onGiftClick(position, gift, v), itemView);
        }

        private void onGiftClick(int position, PracticeSignBean.Gift gift, View v) throws Exception{
            // The row width is taken as the screen width minus 24dp rather than measured. x is the
            // item's left edge plus 12dp; for example, position 2 with itemW 144 at density 3
            // gives 288+36=324.
            int recyclerViewWidth = CommonUtil.getScreenWidth() - CommonUtil.dip2px(getContext2(), 24);

            float itemW;
            if (getResources2().getBoolean(R.bool.isSw600)) {
                itemW = CommonUtil.getItemWidth(recyclerViewWidth, 12, 2);
            } else {
                itemW =CommonUtil.getItemWidth(recyclerViewWidth, 7, 2);
            }
            int x = (int) (position * itemW) + CommonUtil.dip2px(getContext2(), 12);
            showGiftPop(gift, x, (int) (itemW / 2f), recyclerViewWidth);
            BlockClick.pageBlockDetail(10000, 2, "礼包区");
        }
    }
}
