/*
 * Holds the red-dot promotions and wallet-overdue info that can flag a tab, and keeps them as JSON
 * in CacheStore under the class name. save and get both call notifyRedPoint, so the wallet
 * reminder flags are refreshed whenever the form is written or read. available prunes the stored
 * list in place to entries that map to a tab, are inside their time window and were not yet marked
 * shown. hasShow and isShow share a cache key built from the page type and update time, so a new
 * update time makes a dot eligible again.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.CacheStore;
import com.rendalor.h2.components.analytics.AdAnalytics;
import com.rendalor.h2.util.SpUtil;
import com.rendalor.h2.util.sensor.VipSourceUtil;
import com.rendalor.h2.util.PersistenceUtils;
import com.google.gson.annotations.SerializedName;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RedDotForm implements Serializable {
    private static final long serialVersionUID = -3605208373750773605L;
    public List<RedDot> list;
    public WalletOverdueInfo wallet_overdue_info;

    /**
     * Mutates list: an entry is dropped when its page type has no tab, the current time is outside
     * its window, or it was already shown. A null list stays null and gives false.
     */
    public boolean available() {
        if (getList().isEmpty()) return false;
        Iterator<RedDot> iterator = getList().iterator();
        while (iterator.hasNext()) {
            RedDot redDot = iterator.next();
            if (!redDot.available() || redDot.isShow()) {
                iterator.remove();
            }
        }
        return !getList().isEmpty();
    }

    public List<RedDot> getList() {
        // A null list gives a new empty list that is not stored, so removals on it do not change
        // the form.
        return list == null ? new ArrayList<>() : list;
    }

    public static void save(RedDotForm redDotForm) {
        // A null form is ignored: nothing is written and no flags change.
        if (redDotForm == null) return;
        redDotForm.notifyRedPoint();
        CacheStore.getInstance().putString(RedDotForm.class.getName(), GsonUtil.toJson(redDotForm));
    }

    public static RedDotForm get() {
        // Returns null when nothing is cached; notifyRedPoint runs only on a form that was found.
        RedDotForm redDotForm = CacheStore.getInstance().getValue(RedDotForm.class.getName(), RedDotForm.class);
        if (redDotForm != null) {
            redDotForm.notifyRedPoint();
        }
        return redDotForm;
    }

    private void notifyRedPoint() {
        if (wallet_overdue_info == null) return;
        wallet_overdue_info.notifyRedPoint();
    }

    public static class RedDot implements Serializable {
        private static final long serialVersionUID = 3875765190810060319L;
        public Windows windows;
        public String id;
        @SerializedName("PageType")
        public int pageType;
        public long begin_time;
        public long end_time;
        public long update_time;
        /**
         * Defaults to "-1" when JSON omits it, and is sent as the test id when tracking.
         */
        public String test_version_id = "-1";
        public int mSourceType;
        @SerializedName("report_user_type")
        private String reportUserType = "";

        /**
         * Turns a null from JSON into "" and stores it.
         */
        public String getReportUserType() {
            if (reportUserType == null) {
                reportUserType = "";
            }
            return reportUserType;
        }

        public Windows getWindows() {
            if (windows == null) windows = new Windows();
            return windows;
        }

        /**
         * Calls pageTypeToTabIndex first, so for a mapped page type mSourceType is set even when
         * the time check then fails.
         */
        public boolean available() {
            return pageTypeToTabIndex() != -1 && inTimeStage();
        }

        public boolean isShow() {
            // Reads the key written by hasShow. Example: pageType 14 with update_time 100 uses the
            // key "14100".
            return !TextUtils.isEmpty(CacheStore.getInstance().getString("" + pageType + update_time));
        }

        private boolean inTimeStage() {
            // Converts milliseconds to seconds, so begin_time and end_time are compared as
            // seconds, with both bounds inclusive.
            long current = System.currentTimeMillis() / 1000;
            return begin_time <= current && current <= end_time;
        }

        public void hasShow() {
            CacheStore.getInstance().putString("" + pageType + update_time, "true");
        }

        /**
         * Maps 14 to 1, 38 to 2, 39 to 3 and 17 to 4, and sets mSourceType for each as a side
         * effect. Any other page type returns -1 and leaves mSourceType unchanged.
         */
        public int pageTypeToTabIndex() {
            switch (pageType) {
                case 14:
                    mSourceType = 58;
                    return 1;
                case 38:
                    mSourceType = 59;
                    return 2;
                case 17:
                    mSourceType = 61;
                    return 4;
                case 39:
                    mSourceType = 60;
                    return 3;
                default:
                    return -1;
            }
        }

        /**
         * A source is recorded only for the "click_operation_tips" event; every event is tracked
         * with a position code picked by page type. Unmapped page types keep the code "0".
         */
        public void sensorsClickRedWindow(RedDot redDot, String eventName) {
            String positionCode = "0";
            switch (redDot.pageType) {
                case 38:
                    if (TextUtils.equals(eventName, "click_operation_tips")) {
                        VipSourceUtil.getInstance().recordSource(30114, redDot.id);
                    }
                    positionCode = "295";
                    break;
                case 17:
                    if (TextUtils.equals(eventName, "click_operation_tips")) {
                        VipSourceUtil.getInstance().recordSource(30016, redDot.id);
                    }
                    positionCode = "14";
                    break;
                case 39:
                    if (TextUtils.equals(eventName, "click_operation_tips")) {
                        VipSourceUtil.getInstance().recordSource(30012, redDot.id);
                    }
                    positionCode = "70";
                    break;
                case 14:
                    if (TextUtils.equals(eventName, "click_operation_tips")) {
                        VipSourceUtil.getInstance().recordSource(30172, redDot.id);
                    }
                    positionCode = "380";
                    break;
                default:
            }
            AdAnalytics.create(positionCode, 0, "" + redDot.id)
                    .setAdPageType(pageType)
                    .setDetailTestId(redDot.test_version_id)
                    .setDyUserGroupSliceId(redDot.getReportUserType())
                    .track(eventName);
        }
    }

    public static class Windows implements Serializable {
        private static final long serialVersionUID = -4378229594775357307L;
        public String image;
        public int extension_type;
        //要连接跳转到的文本
        public String link_content;
        //连接跳转到的类型
        public int link_type;
        //跳转开始时间
        public long link_begin_time;
        //跳转结束时间
        public long link_end_time;
        //跳转的更新时间
        public long link_update_time;
        //话题跳转类实体
        public ArrayList<HotTopicListResultBean> topic_list;

        public boolean available() {
            // Needs a non-empty image whose trimmed text begins with "http", which also matches
            // "https".
            return !TextUtils.isEmpty(image) && image.trim().startsWith("http");
        }
    }


    public static class WalletOverdueInfo implements Serializable {
        private static final long serialVersionUID = -673021622771908522L;
        public int red_dot_show;
        public String notice_msg;

        public void notifyRedPoint() {
            // Flags are set only when red_dot_show is 1 and the expiration reminder is not already
            // marked shown. This method never clears a flag.
            if (red_dot_show != 1) return;
            if (SpUtil.getBoolean("had_show_wallet_expiration_reminder")) return;
            PersistenceUtils.putBoolean("show_red_personal", true);
            SpUtil.putBoolean("show_wallet_expiration_reminder_person_item_red", true);
        }
    }

}
