/*
 * Drives one practice-page section that holds a new-user gift strip and a single remind banner,
 * both filled from a GET to user/memberFee/payTip. The constructor binds the views, attaches a
 * horizontal gift adapter and calls refreshViews with no result, which hides the section. loadData
 * starts the request, and each result replaces tipResult and calls refreshViews again.
 * refreshViews chooses whether the gift strip is expanded or collapsed, passes the pro tips to the
 * injected VipRemindFullScreenViewHolder, and picks at most one entry of remind_array to show,
 * either plainly or with ad tracking URLs. A banner is dismissed by closing it on its bean and
 * running refreshViews again.
 */
package com.rendalor.h2.ui.practice.holder;

import android.content.res.Resources;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalor.cn.R;
import com.rendalor.cn.components.fresco.FrescoImageLoader;
import com.rendalor.cn.components.yogahttp.YogaHttpCallback;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.UserMemberFreeTipResultBean;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.DisplayUtil;
import com.rendalor.cn.jump.JumpManager;
import com.rendalor.cn.widget.ClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.components.observer.BaseHttpObserver;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.util.AudioUtil;
import com.rendalor.h2.util.SourceTypeUtil;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONArray;

public class NewUserGiftViewHolderAndBanner extends BaseHolder {
    @BindView(R.id.tv_dismiss_day)
    TextView mTvDismissDay;
    @BindView(R.id.tv_collapse)
    TextView mTvCollapse;
    @BindView(R.id.rv_new_user_gift)
    RecyclerView mRvNewUserGift;
    @BindView(R.id.cl_new_user_gift)
    AttributeConstraintLayout mClNewUserGift;
    @BindView(R.id.sdv_banner)
    SimpleDraweeView mSdvBanner;
    @BindView(R.id.iv_banner_close)
    ImageView mIvBannerClose;
    @BindView(R.id.iv_advert)
    SimpleDraweeView mIvAdvert;
    @BindView(R.id.cl_banner)
    AttributeConstraintLayout mClBanner;

    private NewUserGiftViewHolderAndBanner.GiftAdapter giftAdapter;
    private UserMemberFreeTipResultBean tipResult;
    /**
     * True until the first expanded gift strip is shown. showNewUserGift then reports one exposure
     * per gift and clears the flag, and nothing in this class sets it back, so the exposure is
     * sent once per holder.
     */
    private boolean giftExposureReported = true;
    /**
     * Same once-only gate for banner exposure, shared by the plain and tracked paths: after either
     * one reports, a banner of the other kind shown later is not reported.
     */
    private boolean bannerExposureReported = true;
    /**
     * Receives indexPageProTips on every refresh, or null while no result has arrived.
     */
    @NonNull
    private VipRemindFullScreenViewHolder vipRemindHolder;

    public NewUserGiftViewHolderAndBanner(@NonNull View itemView, @NonNull PracticeContext practiceContext,
                                          @NonNull VipRemindFullScreenViewHolder vipRemindHolder) {
        super(practiceContext);
        // Fills the @BindView fields through the matching _ViewBinding class, so it must run
        // before the lines below that touch mRvNewUserGift.
        ButterKnife.bind(this, itemView);
        this.vipRemindHolder = vipRemindHolder;
        giftAdapter = new NewUserGiftViewHolderAndBanner.GiftAdapter();
        mRvNewUserGift.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvNewUserGift.setAdapter(giftAdapter);
        // tipResult is still null here, so this hides the gift strip and the banner and clears the
        // pro tips until loadData brings a result.
        refreshViews();
    }

    /**
     * Sends page_type 2 and ties the subscription to the holder's lifecycle transformer. Only
     * onNext is overridden, so no code here changes tipResult or the views when the request fails.
     */
    private void requestTip() {
        YogaHttp.get("user/memberFee/payTip")
                .params("page_type", String.valueOf(2))
                .generateObservable(UserMemberFreeTipResultBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
                .subscribe(new BaseHttpObserver<UserMemberFreeTipResultBean>() {
                    @Override
                    public void onNext(UserMemberFreeTipResultBean result) {
                        super.onNext(result);
                        tipResult = result;
                        refreshViews();
                    }
                });
    }

    /**
     * Each call sends a new request, and each response that arrives replaces tipResult, so the
     * last one to arrive is what is shown.
     */
    public void loadData() {
        requestTip();
    }

    /**
     * Rebuilds the section from tipResult and runs again after each response and each banner
     * close, so every branch sets the state of both gift views and the banner.
     */
    private void refreshViews() {
        if (tipResult == null) {
            showCollapsedNewUserGift(null);
            showNewUserGift(null);
            mClBanner.setVisibility(View.GONE);
            vipRemindHolder.bindTips((UserMemberFreeTipResultBean.IndexPageProTips) null);
        } else {
            // Set only when the strip is shown expanded; an expanded strip blocks every banner
            // kind below.
            boolean isExpanded = false;
            if (tipResult.showNewUserGift()) {
                // Each branch passes the gift to at most one of the two show methods and null to
                // the other.
                if (tipResult.isCollapseNewUserGift()) {
                    showCollapsedNewUserGift(tipResult.new_user_gift);
                    showNewUserGift(null);
                } else {
                    isExpanded = true;
                    showCollapsedNewUserGift(null);
                    showNewUserGift(tipResult.new_user_gift);
                }
            } else {
                showCollapsedNewUserGift(null);
                showNewUserGift(null);
            }
            vipRemindHolder.bindTips(tipResult.indexPageProTips);
            if (tipResult.remind_array != null && !tipResult.remind_array.isEmpty()) {
                UserMemberFreeTipResultBean.MemberFreeRemindBean targetBanner = null;
                // Scans every entry and keeps the last one that qualifies, so when two entries are
                // eligible the later one in remind_array wins. use_type 1, 2 and 4 also need
                // show_type 2, use_type 100 only needs to be open, and any other use_type is
                // skipped.
                for (UserMemberFreeTipResultBean.MemberFreeRemindBean remindBean : tipResult.remind_array) {
                    switch (remindBean.use_type) {
                        case 1:
                        case 2:
                        case 4:
                            if (!remindBean.isClosed() &&
                                    (remindBean.show_type == 2 && !isExpanded)) {
                                targetBanner = remindBean;
                            }
                            break;
                        case 100:
                            if (!remindBean.isClosed() && !isExpanded) {
                                targetBanner = remindBean;
                            }
                            break;
                    }
                }
                if (targetBanner == null) {
                    mClBanner.setVisibility(View.GONE);
                } else {
                    // The same use_type groups decide how the chosen entry is drawn: 1, 2 and 4 as
                    // a plain banner, 100 with ad tracking.
                    switch (targetBanner.use_type){
                        case 1:
                        case 2:
                        case 4:
                            showPlainBanner(targetBanner);
                            break;
                        case 100:
                            showTrackedBanner(targetBanner);
                            break;
                    }
                    }
            } else {
                mClBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null gift hides the expanded strip. Otherwise the method fills the days label, sizes the
     * list and hands the gifts to the adapter.
     */
    private void showNewUserGift(UserMemberFreeTipResultBean.NewUserGift newUserGift) {
        if (newUserGift == null) {
            mClNewUserGift.setVisibility(View.GONE);
            return;
        }
        if (giftExposureReported) {
            giftExposureReported = false;
            List<UserMemberFreeTipResultBean.Gifts> gifts = newUserGift.getGifts();
            for (UserMemberFreeTipResultBean.Gifts gift : gifts) {
                if (gift == null) return;
                AnalyticsUtil.reportExposure(10000, 12, 0, gift.link_type,
                        gift.link_content);
            }
        }
        mClNewUserGift.setVisibility(View.VISIBLE);

        // A left_days of 1 or less uses the expiring-today text; 5 gives the received-within-days
        // string formatted with 5.
        if (newUserGift.left_days <= 1) {
            mTvDismissDay.setText(R.string.will_expire_soon_today);
        } else {
            mTvDismissDay.setText(String.format(getResources().getString(R.string.received_within_days),
                    newUserGift.left_days));
        }

        float itemWidth, itemHeight;
        Resources resources = getResources();
        // Item width is the screen width minus the dp_64 dimension, divided by 3, or by 2.85 when
        // there are more than three gifts, so that 2.85 items fit across. Example: a 1080 px
        // screen with dp_64 at 168 px leaves 912, giving 304 px for three gifts and 320 px for
        // four or more.
        if (newUserGift.getGifts().size() > 3) {
            itemWidth = (resources.getDisplayMetrics().widthPixels - resources.getDimension(R.dimen.dp_64)) / 2.85f;
        } else {
            itemWidth = (resources.getDisplayMetrics().widthPixels - resources.getDimension(R.dimen.dp_64)) / 3.0f;
        }

        ViewGroup.LayoutParams layoutParams = mRvNewUserGift.getLayoutParams();
        // Height keeps a 1.35 width-to-height ratio and is cut to an int: 304 px wide gives 225,
        // 320 gives 237. The adapter gets this cut height but the unrounded width.
        itemHeight = itemWidth / 1.35f;
        layoutParams.height = (int) itemHeight;
        mRvNewUserGift.setLayoutParams(layoutParams);
        giftAdapter.setGifts(newUserGift.getGifts(), itemWidth, layoutParams.height);

        // The collapse listener is bound again on every call, holding the latest gift object.
        ClickHelper.bind(view -> toggleNewUserGift(newUserGift, view), mTvCollapse);
    }

    /**
     * Hands the expanded container and the current gift to collapseNewUserGift.
     */
    private void toggleNewUserGift(UserMemberFreeTipResultBean.NewUserGift newUserGift, View v) throws Exception {
        collapseNewUserGift(mClNewUserGift, newUserGift);
    }

    /**
     * Draws a use_type 1, 2 or 4 banner. Exposure is reported once per holder, the image loads,
     * and both the close button and the whole banner get click handlers.
     */
    private void showPlainBanner(@NonNull UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean) {
        if (bannerExposureReported) {
            bannerExposureReported = false;
            AnalyticsUtil.reportExposure(10000,
                    17,
                    bannerBean.id,
                    bannerBean.link_type,
                    bannerBean.link_content);
        }

        mClBanner.setVisibility(View.VISIBLE);
        FrescoImageLoader.load(mSdvBanner, bannerBean.image);
        // Close clickability follows can_close, where 1 means closable.
        mIvBannerClose.setClickable(bannerBean.can_close == 1);
        ClickHelper.of(mIvBannerClose).onClick(view -> dismissBanner(bannerBean, view));
        ClickHelper.of(mClBanner).onClick(view -> onBannerClick(bannerBean, view));
    }

    /**
     * Closes the entry on its bean, then runs the selection again in refreshViews. Entries for
     * which isClosed() is true are skipped there, so the next qualifying entry, if any, takes the
     * slot.
     */
    private void dismissBanner(UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean, View v) throws Exception {
        bannerBean.close();
        refreshViews();
    }

    private void onBannerClick(UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean, View v) throws Exception {
        // The click is dropped when AudioUtil.checkAvailable rejects this context. Otherwise the
        // click is recorded on the bean and JumpManager opens the target.
        if (!AudioUtil.checkAvailable(getContext(), mPracticeContext))
            return;
        bannerBean.clickRemindStat();

        YogaJumpBean bean = bannerBean.use_type == 2 ?
                bannerBean.transformYogaJumpBean() :
                bannerBean.transformYogaJumpBean();
        JumpManager.getInstance().jump(getContext(), bean, 0, false, false);
    }

    /**
     * Draws a use_type 100 banner. Besides the once-only exposure, every call runs view tracking
     * through trackBanner, which is gated only by the bean's own report state, and sends the
     * banner view event, which has no gate.
     */
    private void showTrackedBanner(@NonNull UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean) {
        // 曝光统计
        if (bannerExposureReported) {
            bannerExposureReported = false;
            AnalyticsUtil.reportExposure(10000,
                    17,
                    bannerBean.id,
                    bannerBean.link_type,
                    bannerBean.link_content);
        }

        mClBanner.setVisibility(View.VISIBLE);
        FrescoImageLoader.load(mSdvBanner, bannerBean.image);
        // The advert badge shows only when extension_type is 1.
        mIvAdvert.setVisibility(bannerBean.extension_type == 1 ? View.VISIBLE : View.GONE);

        trackBanner(bannerBean, 1);

        // Unlike the plain banner, the close button is enabled or disabled by can_close rather
        // than made clickable.
        mIvBannerClose.setEnabled(bannerBean.can_close == 1);

        AnalyticsUtil.reportBannerEvent("7",
                0, String.valueOf(bannerBean.id),
                0, bannerBean.test_version_id, "-1",
                "view_operation_banner");

        ClickHelper.of(mIvBannerClose).onClick(view -> dismissTrackedBanner(bannerBean, view));
        ClickHelper.of(mClBanner).onClick(view -> onTrackedBannerClick(bannerBean, view));
    }

    /**
     * Same dismissal as the plain banner: close the bean, then let refreshViews choose again.
     */
    private void dismissTrackedBanner(UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean, View v) throws Exception {
        bannerBean.close();
        refreshViews();
    }

    private void onTrackedBannerClick(UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean, View v) throws Exception {
        // Without a context nothing is recorded or opened. Otherwise the click is recorded, the
        // click tracking URLs are sent, the click is reported and the jump runs.
        if (getContext() == null) return;
        bannerBean.clickRemindStat();

        trackBanner(bannerBean, 2);

        YogaJumpBean bean = bannerBean.link_type ==
                13 ||
                bannerBean.link_type ==
                        28 ?
                bannerBean.transformYogaJumpBean() :
                bannerBean.link_type == 21 ?
                        bannerBean.transformYogaJumpBean() :
                        bannerBean.transformYogaJumpBean();
        // When mYogaJumpContent is null, the click report that reads its id is skipped, but the
        // jump below still runs.
        if (bean.mYogaJumpContent != null) {
            AnalyticsUtil.reportClick(10000, 17,
                    "1", bannerBean.id,
                    bean.mYogaJumpSourceType, bean.mYogaJumpContent.mYogaJumpContentId);
        }
        JumpManager.getInstance().jump(getContext(), bean, 0, false, false);
    }

    /**
     * The two callers pass type 1 for a view and type 2 for a click. A view needs a non-empty
     * imgtracking list and a bean that still allows reporting. It marks the bean reported,
     * requests the banner list for this id, and for the returned banner with the same id stores
     * its thclurls into adContent and hits each of its image-tracking URLs. A click hits each URL
     * in thclurls, which a finished view fetch may have replaced.
     */
    private static void trackBanner(UserMemberFreeTipResultBean.MemberFreeRemindBean bannerBean, int type) {
        if (bannerBean == null) return;
        UserMemberFreeTipResultBean.AdContentBean adContent = bannerBean.ad_content;
        if (adContent == null) return;

        List<String> imgTknum = adContent.imgtracking;
        List<String> tk = adContent.thclurls;
        if (type == 1 && imgTknum != null && !imgTknum.isEmpty()) {
            // The check comes before report(), so a repeated view of the same bean sends nothing.
            // report() runs before the request, so a failed fetch still leaves the bean marked as
            // reported.
            if (bannerBean.unavailableReport()) return;
            bannerBean.report();
            YogaHttpCommonRequest.requestBannerList(null, bannerBean.id + "", 10, new YogaHttpCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    onBannersLoaded((String) result);
                }

                @Override
                public void doOnSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                }

                // Failures are ignored, and adContent.thclurls keeps its earlier value.
                @Override
                public void onFail(ApiException ex) {

                }


                public void onBannersLoaded(String res) {
                    // JSON errors, such as a result that is not an array, are caught and printed,
                    // leaving adContent unchanged.
                    try {
                        List<Banner> bannerList = Banner.parseBannerDatas(new JSONArray(res), 1);
                        if (bannerList.isEmpty()) return;
                        for (Banner b : bannerList) {
                            if (b != null && b.getmBannerId() == bannerBean.id) {
                                // The fetched list replaces the old one without a null check, and
                                // it is the list a later click reports.
                                adContent.thclurls = b.getThclurls();

                                List<String> imgtrackings = b.getImgtrackings();
                                if (imgtrackings != null && !imgtrackings.isEmpty()) {
                                    for (String s : imgtrackings) {
                                        YogaHttpCommonRequest.reportTrackingUrl(s);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (type == 2 && tk != null && !tk.isEmpty()) {
            for (String s : tk) {
                YogaHttpCommonRequest.reportTrackingUrl(s);
            }
        }
    }

    /**
     * Horizontal list of gift images whose cell size is set from showNewUserGift.
     */
    private static class GiftAdapter extends BasicAdapter<UserMemberFreeTipResultBean.Gifts> {
        private float itemWidth;
        private float itemHeight;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createGiftHolder(parent, viewType);
        }

        /**
         * The size fields are stored after setItems. Holders read them only in their constructor,
         * so a holder created for an earlier list keeps that list's size when it is reused.
         */
        public void setGifts(List<UserMemberFreeTipResultBean.Gifts> gifts, float itemWidth, float itemHeight) {
            setItems(gifts);
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @NonNull
        public BasicViewHolder<UserMemberFreeTipResultBean.Gifts> createGiftHolder(@NonNull ViewGroup parent, int viewType) {
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_practice_gift, parent, false);
            return new GiftAdapter.GiftViewHolder(childView);
        }

        private class GiftViewHolder extends BasicViewHolder<UserMemberFreeTipResultBean.Gifts> {
            private SimpleDraweeView image;

            private GiftViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.imageView);
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // The inflated image may have no layout params yet. Either way it is set to the
                // adapter's current size, cut to int.
                if (params == null) {
                    params = new ViewGroup.LayoutParams((int) itemWidth, (int) itemHeight);
                } else {
                    params.width = (int) itemWidth;
                    params.height = (int) itemHeight;
                }
                image.setLayoutParams(params);
            }

            @Override
            public void bind2(UserMemberFreeTipResultBean.Gifts data, int position) {
                FrescoImageLoader.load(image, data.image_url);
                // Position 0 gives "-100" and position 3 gives "-103". The same id goes to both
                // the view event and the click event.
                String track_id = "-" + (position + 100);

                // Sent on every bind, so a gift scrolled back into view is reported again.
                AnalyticsUtil.reportRecommendEvent("7", 0, track_id, position,
                        "view_operation_recommend", data.link_content, data.link_type, "", "首页_新手7天运营位",
                        data.test_version_id, "-1");

                // The handler holds this bind's data and position and is bound again on each
                // rebind.
                ClickHelper.bind(view -> trackGiftClick(data, track_id, position, "首页_新手7天运营位", view),
                        itemView);
            }

            /**
             * Runs in order: click report, source type, building and firing the jump, then the
             * recommend click event.
             */
            private void trackGiftClick(UserMemberFreeTipResultBean.Gifts action_info, String track_id, int position, String location, View v) throws Exception {
                //统计
                AnalyticsUtil.reportClick(10000,
                        12, "" + action_info.list_index,
                        DisplayUtil.toInt(action_info.link_content),
                        action_info.link_type, action_info.link_content);

                SourceTypeUtil.getInstance().setSourceType(30005, " ");

                // link_content serves as both the content id and the link, and needLogin is forced
                // to 0.
                YogaJumpBean bean = new YogaJumpBean();
                bean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
                bean.mYogaJumpSourceType = action_info.link_type;
                bean.mYogaJumpContent.mYogaJumpContentId = action_info.link_content;
                bean.mYogaJumpContent.mYogaJumpContentLink = action_info.link_content;
                bean.mYogaJumpContent.mYogaJumpContentNeedLogin = 0;
                // Only the exact string "-1" skips the AB extra; any other value, null included,
                // goes to ABTestBean.getInstance.
                if (!"-1".equals(action_info.test_version_id))
                    bean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(action_info.test_version_id);

                JumpManager.getInstance().jump(getContext2(), bean, 0, false, false);

                AnalyticsUtil.reportRecommendEvent("7", 0, track_id, position,
                        "click_operation_recommend", action_info.link_content, action_info.link_type,
                        "", location, action_info.test_version_id, "-1");
            }
        }
    }
}
