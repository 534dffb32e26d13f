/*
 * Models one badge: status codes 1 to 4, gray and highlight images, progress, and the time it was
 * received, in seconds. Image getters prefer a local file from BadgeImageManager and fall back to
 * the server URL. Several helpers build display text for the receive time. When a badge has none,
 * they borrow a nearby badge's time followed by "之前" (before), or use fixed fallback text.
 * dealMonthDayReceiveTime writes year and month-day strings into every badge of a list, working
 * per category.
 */
package com.rendalor.h2.model;

import android.text.TextUtils;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.h2.util.BadgeImageManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 勋章信息Model
 *
 */

public class BadgeInfo implements Serializable {
    public String title;
    public String badge_name;
    public String badge_desc;
    public int badge_id;
    public String category_id;
    public String category_name;
    /**
     * Status codes: 1 not obtained, 2 in progress, 3 obtained, 4 out of print; NOT_OBTAIN alone is
     * public.
     */
    public int status;//1未获得 2 进行中 3 已获得 4 已过期
    public static final int NOT_OBTAIN = 1;
    private static final int DOING = 2;
    private static final int OBTAIN = 3;
    private static final int OUT_OF_DATE = 4;
    public String gray_image_url;
    public String high_light_image_url;
    public String gray_image_name;
    public String high_light_image_name;
    public String pageName;
    public String progress;
    public int current_progress;
    public int goal;
    public String share_desc;

    public Link button_config;

    public boolean isNotObtain() {
        return status == NOT_OBTAIN;
    }

    public boolean isObtain() {
        return status == OBTAIN;
    }

    public boolean isDoing() {
        return status == DOING;
    }

    public boolean isOutOfDate() {
        return status == OUT_OF_DATE;
    }

    public String yearMonthDayReceiveTime;

    public long receive_time;

    public String getReceiveTime(SimpleDateFormat format) {
        // receive_time is in seconds and is multiplied by 1000 for Date's milliseconds, so 1,000 s
        // becomes 1,000,000 ms; the pattern and time zone come from the format passed in.
        return format.format(new Date(receive_time * 1000));
    }

    public Link getButtonConfig() {
        return button_config == null ? button_config = new Link() : button_config;
    }

    public String getImageUrl() {
        // Only obtained badges show the highlight image; every other status, including unknown
        // ones, shows the gray image.
        if (isObtain()) {
            return getHighImg();
        } else {
            return getGrayImg();
        }
    }

    public boolean hasJump() {
        // A link_type of 0, or no config at all, means the badge has no jump target.
        return button_config != null && button_config.link_type != 0;
    }

    public boolean isLast;
    public String monthDayReceiveTime;
    public String yearReceiveTime;

    public int birthday_status;

    public String getGrayImg() {
        // The local file path is used when the manager returns one; otherwise the server URL.
        String imagePath = BadgeImageManager.getBadgeImagePath(gray_image_name);
        return TextUtils.isEmpty(imagePath) ? this.gray_image_url : imagePath;
    }

    public String getHighImg() {
        String imagePath = BadgeImageManager.getBadgeImagePath(high_light_image_name);
        return TextUtils.isEmpty(imagePath) ? this.high_light_image_url : imagePath;
    }

    //勋章状态文案
    public String getBadgeStatus() {
        // Maps each status code to its label; any other value gives "未知".
        String status;
        if (isObtain()) {
            status = "已获得";
        } else if (isOutOfDate()) {
            status = "已绝版";
        } else if (isNotObtain()) {
            status = "未获得";
        } else if (isDoing()) {
            status = "进行中";
        } else {
            status = "未知";
        }
        return status;
    }

    public String getReceiveTime(BadgeListForm badgeListForm, int position) {
        // A positive receive_time is formatted as "yyyy.M.d"; zero or negative falls through to
        // the look-ahead below.
        if (this.receive_time > 0) {
            return CommonUtil.formatTimestamp(this.receive_time, "yyyy.M.d");
        } else {
            return getSpaceReceiveTime(badgeListForm, position);
        }
    }

    /**
     * Looks for the first badge after position with a positive receive_time and shows its date
     * followed by "之前"; if none is found, fixed fallback text is returned.
     */
    private String getSpaceReceiveTime(BadgeListForm badgeListForm, int position) {
        List<BadgeInfo> list = badgeListForm.getBadgeList();
        long tempTime = 0;
        // Starts after position because the current badge has no time of its own.
        for (int i = position + 1; i < list.size(); i++) {
            BadgeInfo data = list.get(i);
            long receiveTime = data.receive_time;
            if (receiveTime > 0) {
                tempTime = receiveTime;
                break;
            }
        }
        if (tempTime > 0) {
            return CommonUtil.formatTimestamp(tempTime, "yyyy.M.d") + "之前";
        }
        return "2018.3.1之前";
    }

    /**
     * Unlike getReceiveTime, this scans from position itself, not the next index. A null list
     * gives ""; position must lie inside the list or data.get throws.
     */
    public String getYearMonthDayReceiveTime(List<BadgeInfo> data, int position) {
        if (null == data) {
            return "";
        }
        // Built per call, since SimpleDateFormat keeps internal state and is not safe to share
        // across threads.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
        BadgeInfo itemData = data.get(position);
        if (itemData.receive_time > 0) {
            return itemData.getReceiveTime(dateFormat);
        } else {
            BadgeInfo lastModel = null;
            for (int i = position; i < data.size(); i++) {
                BadgeInfo iteElement = data.get(i);
                if (iteElement.receive_time > 0) {
                    lastModel = iteElement;
                    break;
                }
            }
            if (lastModel != null) {
                return lastModel.getReceiveTime(dateFormat) + "之前";
            } else {
                return getSpaceYear() + "3月1日之前";
            }
        }
    }

    /**
     * Groups badges by category_id, then walks each group in its list order. A badge with a time
     * gets its own year and month-day text. A badge without one copies the year of the closest
     * earlier timed badge in its category and gets that badge's month plus "之前". If no timed badge
     * comes before it, it gets the fallback year and "3月之前". Results are written into the badges
     * in place.
     */
    public static void dealMonthDayReceiveTime(List<BadgeInfo> data) {
        if (null == data) {
            return;
        }
        final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy年", Locale.CHINA);
        final SimpleDateFormat monthDayFormat = new SimpleDateFormat("M月d日", Locale.CHINA);
        final SimpleDateFormat monthFormat = new SimpleDateFormat("M月", Locale.CHINA);

        Map<String, List<BadgeInfo>> map = new HashMap<>();
        //按分类分组
        for (BadgeInfo iteElement : data) {
            // HashMap accepts a null key, so badges with no category_id form one shared group.
            List<BadgeInfo> kindModelList = map.get(iteElement.category_id);
            if (kindModelList == null) {
                kindModelList = new ArrayList<>();
                map.put(iteElement.category_id, kindModelList);
            }
            kindModelList.add(iteElement);
        }
        //处理分类
        for (String categoryKey : map.keySet()) {
            List<BadgeInfo> categoryList = map.get(categoryKey);
            if (categoryList == null) {
                continue;
            }
            BadgeInfo lastModel = null;
            // Order matters: lastModel only carries forward from earlier badges in the same
            // category.
            for (BadgeInfo itemModel : categoryList) {
                if (itemModel.receive_time > 0) {
                    itemModel.yearReceiveTime = itemModel.getReceiveTime(yearFormat);
                    itemModel.monthDayReceiveTime = itemModel.getReceiveTime(monthDayFormat);
                    lastModel = itemModel;
                } else {
                    if (lastModel != null) {
                        itemModel.yearReceiveTime = lastModel.yearReceiveTime;
                        itemModel.monthDayReceiveTime = lastModel.getReceiveTime(monthFormat) + "之前";
                    } else {
                        itemModel.yearReceiveTime = getSpaceYear();
                        itemModel.monthDayReceiveTime = "3月之前";
                    }
                }
            }
        }
    }

    private static String getSpaceYear() {
        // Fixed fallback year used when no badge supplies a real receive time.
        return "2018年";
    }
}
