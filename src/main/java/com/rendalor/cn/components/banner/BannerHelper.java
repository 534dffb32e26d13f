/*
 * Static helpers that turn a Banner into a navigation request, fire its third-party tracking URLs,
 * size banner views from the screen width, and send exposure and click analytics. openBanner
 * builds a YogaJumpBean and hands it to YogaJumpHelper.jump. loadTrackingUrls fetches banner data
 * and copies the matching banner's thcl URLs onto the passed banner. reportThclUrls later fires
 * those URLs, and reportBannerAnalytics reads them to mark the banner as external. View reports
 * pass through a process-wide de-duplication list, so each user, banner and page combination is
 * counted as viewed once.
 */
package com.rendalor.cn.components.banner;

import android.content.Context;
import android.content.res.Resources;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.user.YogaJumpHelper;
import com.rendalor.cn.model.bean.ABTestBean;
import com.rendalor.cn.model.bean.Banner;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.DeepLinkChecker;
import com.rendalor.h2.components.analytics.AdAnalytics;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.model.sensor.BlockView;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BannerHelper {

    /**
     * Keys of views already reported. The list is static, so it lasts for the whole process and is
     * shared by every page; entries are only ever added.
     */
    private static List<String> reportedKeys = new ArrayList<>();

    public static void openBanner(Context context, Banner bannerBean, int sourceType) {
        if (bannerBean == null){
            return;
        }
        YogaJumpBean yogaJumpBean = new YogaJumpBean();
        yogaJumpBean.mYogaJumpContent = new YogaJumpBean.YogaJumpContent();
        // Both link formats fill the same fields. newLink banners take type and content from
        // getLinkInfo() and use link_content as both id and link; older banners use their own
        // source type, id and link.
        if (bannerBean.newLink) {
            yogaJumpBean.mYogaJumpSourceType = bannerBean.getLinkInfo().link_type;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = bannerBean.getLinkInfo().link_content;
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = bannerBean.getLinkInfo().link_content;
        } else {
            yogaJumpBean.mYogaJumpSourceType = bannerBean.getSourceType();
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentId = bannerBean.getId();
            yogaJumpBean.mYogaJumpContent.mYogaJumpContentLink = bannerBean.getLink();
        }
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentNeedLogin = bannerBean.getNeed_login();
        yogaJumpBean.mYogaJumpContent.mYogaJumpConetntTitle = "";
        yogaJumpBean.mYogaJumpContent.mTopicInfoList = bannerBean.getTopicList();
        // sourceType from the caller becomes the VIP source type, while the VIP source id and the
        // title are fixed values.
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceType = sourceType;
        yogaJumpBean.mYogaJumpContent.mYogaJumpContentVipSourceId = 0;
        // The deep link is copied only when DeepLinkChecker reports it can be opened; otherwise
        // mDeepLink keeps its default.
        if (DeepLinkChecker.getInstance().canOpenDeepLink(context, bannerBean.deep_link)) {
            yogaJumpBean.mYogaJumpContent.mDeepLink = bannerBean.deep_link;
        }
        // "-1" means no A/B test. Any other value, null included, attaches the ABTestBean for that
        // id as the jump extra.
        if (!"-1".equals(bannerBean.test_version_id)){
            yogaJumpBean.mYogaJumpContent.mYogaJumpExtra = ABTestBean.getInstance(bannerBean.test_version_id);
        }
        YogaJumpHelper.jump(context, yogaJumpBean, 0, false);
    }

    public static void loadTrackingUrls(Banner bannerBean) {
        if (bannerBean == null){
            return;
        }
        // The banner's own image-tracking list only decides whether the request is made; the URLs
        // actually opened come from the response.
        List<String> trackUrls = bannerBean.getImgtrackings();
        if (trackUrls == null || trackUrls.isEmpty()) {
            return;
        }
        // The request is sent with the banner id as a string, and the result arrives later in the
        // callback. onFail and doOnSubscribe do nothing, so a failed request leaves the banner
        // unchanged.
        YogaHttpCommonRequest.getYidongList(null, bannerBean.getmBannerId() + "", 3, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseTrackingResponse((String) o);
            }

            @Override
            public void doOnSubscribe(Disposable d) {
            }

            @Override
            public void onFail(ApiException e) {
            }

            public void parseTrackingResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    ArrayList<Banner> bannerBeans = Banner.parseBannerDatas(jsonArray, 1);
                    if (bannerBeans == null || bannerBeans.isEmpty()) {
                        return;
                    }
                    // Every parsed banner whose id matches is used. Its thcl URLs replace the
                    // caller's, so a later reportThclUrls fires them, and each of its
                    // image-tracking URLs is opened right away.
                    for (Banner bean : bannerBeans) {
                        if (bean != null && bean.getmBannerId() == bannerBean.getmBannerId()) {
                            //赋值拼接的监测地址
                            bannerBean.setThclurls(bean.getThclurls());
                            List<String> trackings = bean.getImgtrackings();
                            if (trackings != null) {
                                for (String url : trackings) {
                                    YogaHttpCommonRequest.openUrl(url);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A body that is not a valid JSON array is printed and otherwise ignored.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fires each thcl URL of the banner. It does nothing while that list is null or empty, for
     * example before loadTrackingUrls has filled it.
     */
    public static void reportThclUrls(Banner bannerBean) {
        if (bannerBean == null){
            return;
        }
        List<String> thclurls = bannerBean.getThclurls();
        if (thclurls == null || thclurls.isEmpty()) {
            return;
        }
        for (String url : thclurls) {
            YogaHttpCommonRequest.openUrl(url);
        }
    }

    /**
     * Keeps a 1536:360 width-to-height ratio on sw600 layouts and 1125:270 otherwise. Multiplying
     * before dividing keeps integer precision: for a 1080-pixel phone, 1080 * 270 / 1125 = 259.2,
     * which truncates to 259.
     */
    public static int getBannerHeight(Resources resources) {
        int width = resources.getDisplayMetrics().widthPixels;
        int height;
        if (resources.getBoolean(R.bool.isSw600)) {
            height = width * 360 / 1536;
        } else {
            height = width * 270 / 1125;
        }
        return height;
    }
    /**
     * Uses the same scheme with taller ratios, 1536:454 on sw600 and 1125:680 otherwise, so a
     * 1080-pixel phone gets 1080 * 680 / 1125 = 652.
     */
    public static int getBannerLargeHeight(Resources resources) {
        int width = resources.getDisplayMetrics().widthPixels;
        int height;
        if (resources.getBoolean(R.bool.isSw600)) {
            height = width * 454/1536;
        } else {
            height = width * 680/1125;
        }
        return height;
    }

    public static void reportBannerAnalytics(int index, Banner bannerBean, String pageId, String action) {
        if (bannerBean == null){
            return;
        }
        // isExternal is 1 when the banner has at least one thcl URL and 0 otherwise.
        int isExternal = bannerBean.getThclurls() != null && bannerBean.getThclurls().size() > 0 ? 1 : 0;
        // The view case falls into the click case on purpose, so a first view and every click are
        // tracked the same way. Any other action is ignored.
        switch (action) {
            case "view_operation_banner":
                if (shouldSkipReport(bannerBean,pageId,action)){
                    return;
                }
                // 未重复曝光时继续上报
            case "click_operation_banner":
                // index is zero-based, so the reported position adds one and the first banner
                // reports 1.
                AdAnalytics.create(pageId, isExternal, String.valueOf(bannerBean.getmBannerId()), (index + 1))
                        .setDetailTestId(bannerBean.getTestVersionId())
                        .setDyUserGroupSliceId(bannerBean.getReportUserType())
                        .track(action);
                break;
        }
    }

    /**
     * Sends a block-level view or click event with the position reported one-based as a string.
     * Any other action is ignored.
     */
    public static void reportBlockEvent(int position, Banner bean, int pageFrameId, int blockFrameId,
                                          String action) {
        if (bean == null){
            return;
        }
        switch (action) {
            case "view_operation_banner":
                BlockView.pageBlockFrameId(pageFrameId, blockFrameId,
                        String.valueOf(position + 1), bean.getmBannerId());
                break;
            case "click_operation_banner":
                BlockClick.pageBlockFrameId(pageFrameId, blockFrameId,
                        String.valueOf(position + 1), bean.getmBannerId());
                break;
        }
    }
    /**
     * Works like reportBlockEvent but also passes the group block frame id.
     */
    public static void reportGroupBlockEvent(int position, Banner bean, int pageFrameId, int blockFrameId,
                                            int groupBlockFrameId, String action) {
        if (bean == null){
            return;
        }
       switch (action) {
            case "view_operation_banner":
                BlockView.pageGroupBlockFrameId(pageFrameId, blockFrameId,groupBlockFrameId,
                        String.valueOf(position + 1), bean.getmBannerId());
                break;
            case "click_operation_banner":
                BlockClick.pageGroupBlockFrameId(pageFrameId, blockFrameId, groupBlockFrameId,
                        String.valueOf(position + 1), bean.getmBannerId());
                break;
        }
    }

    /**
     * Returns false and records the key the first time it is seen, then true afterwards. The key
     * joins uid, id, mBannerId and pageId with no separator. Actions outside the two listed cases
     * are never skipped.
     */
    private static boolean shouldSkipReport(Banner bannerBean, String pageId, String action) {
        switch (action) {
            case "view_operation_open_screen":
            case "view_operation_banner":
                String key = UserUtil.getUid() + bannerBean.getId() + bannerBean.getmBannerId() + pageId;
                if (reportedKeys.contains(key)) {
                    return true;
                } else {
                    reportedKeys.add(key);
                }
                break;
        }
        return false;
    }
}
