/*
 * Static checks that decide whether a course or plan is restricted, allowed or unlocked, plus
 * small helpers for id joining, cup icons and level tests. Most checks combine a
 * spendMoneyProjectVip flag (1 or 2), a vipId string tested with contains against the current user
 * type string from MemberManager, a point count, and login state. Later overloads such as
 * isLimitFree, isMemberLimitFree, isAllowed(int,int,int) and hasPurchaseAccess only forward to the
 * earlier checks, so changing a base check changes every alias built on it.
 */
package com.rendalor.cn.module.course.session;

import android.text.TextUtils;

import com.rendalor.cn.R;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.h2.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习相关工具类
 */
public class SessionHelper {

    /**
     * 会员类型过滤
     */
    public static List<String> getDefaultTypeList() {
        // Builds a new mutable list on each call, in the order "6", "4", "7", "5".
        List<String> filterTypeId = new ArrayList<>();
        filterTypeId.add("6");
        filterTypeId.add("4");
        filterTypeId.add("7");
        filterTypeId.add("5");
        return filterTypeId;
    }

    /**
     * 课程是否受权限限制（仅spendMoneyProjectVip为1时）
     */
    public static boolean isRestricted(int spendMoneyProjectVip, String vipId, int pointNum) {
        String userType = MemberManager.getInstance().getUserTypeString();
        // True only when vipId and the user type are both non-empty, the flag is 1, and the user
        // is either logged out or lacks both a vipId match and points; for example, vipId "4,5",
        // user type "5", logged in gives false.
        return !TextUtils.isEmpty(vipId)
                && !TextUtils.isEmpty(userType)
                && spendMoneyProjectVip == 1
                && (!MemberManager.getInstance().isLoggedIn()
                        || (!vipId.contains(userType)
                        && pointNum == 0));
    }

    /**
     * 课程是否受权限限制（spendMoneyProjectVip为1或2时）
     */
    public static boolean isRestrictedForLevels(int spendMoneyProjectVip, String vipId, int pointNum) {
        String userType = MemberManager.getInstance().getUserTypeString();
        // Same rule as isRestricted, except that a flag value of 2 also counts.
        return !TextUtils.isEmpty(vipId)
                && !TextUtils.isEmpty(userType)
                && (spendMoneyProjectVip == 1
                || spendMoneyProjectVip == 2)
                && (!MemberManager.getInstance().isLoggedIn()
                        || (!vipId.contains(userType)
                        && pointNum == 0));
    }

    /**
     * 未登录，或无KOL时长、无权益且积分为0时受限
     */
    public static boolean isBlockedByPlan(int spendMoneyProjectVip, int limitRightEffects, int pointNum) {
        // Has no vipId or user-type emptiness test; with flag 1 or 2, a logged-out user is always
        // blocked, and a logged-in user is blocked only with no KOL duration, limitRightEffects
        // not equal to 1, and zero points.
        return (spendMoneyProjectVip == 1
                || spendMoneyProjectVip == 2) &&
                (!MemberManager.getInstance().isLoggedIn()
                        || (!UserUtil.hasKolDuration()
                        && limitRightEffects != 1
                        && pointNum == 0));
    }

    /**
     * 当前会员类型匹配权限或积分大于0时可访问
     *
     * @param vipId:    权限
     * @param pointNum: 积分
     * @return: true:可访问
     */
    public static boolean hasAccess(String vipId, int pointNum) {
        String userType = MemberManager.getInstance().getUserTypeString();
        // An empty vipId or user type denies access even when pointNum is above 0.
        if (TextUtils.isEmpty(vipId) || TextUtils.isEmpty(userType)) return false;

        // 权限匹配或积分达标即获得访问权
        return vipId.contains(userType) || pointNum > 0;
    }

    /**
     * A null list lets every user through, but an empty list lets nobody through because the loop
     * never matches.
     */
    public static boolean isUserTypeIn(List<String> userTypes) {
        //userTypes 是空的 放行
        if (userTypes == null) return true;
        //指定的人类型 用户才可以放行
        for (String userType : userTypes) {
            // The numeric user type is turned into a string so it can be compared with the string
            // entries; it is read again on every iteration.
            String user = UserUtil.getCurrentUser().userType + "";
            if (user.equals(userType)) return true;
        }
        return false;
    }

    /**
     * spendMoneyProjectVip为1、权限匹配或积分大于0时允许
     */
    public static boolean isAllowed(int spendMoneyProjectVip, String vipId, int pointNum) {
        String userType = MemberManager.getInstance().getUserTypeString();
        // As in hasAccess, an empty vipId or user type returns false even when the flag is 1.
        if (TextUtils.isEmpty(vipId) || TextUtils.isEmpty(userType)) return false;
        return spendMoneyProjectVip == 1 || vipId.contains(userType) || pointNum > 0;
    }

    /**
     * 课程是否可免费访问
     */
    public static boolean isFreeAccessible(int spendMoneyProjectVip, int limitRightEffects, int pointNum) {
        int userType = UserUtil.getUserType();
        // Does not check login; any one condition is enough, for example limitRightEffects 0 with
        // flag 0, type 1 and 0 points gives true.
        return spendMoneyProjectVip == 1 || spendMoneyProjectVip == 2 ||
                (limitRightEffects == 0 || userType > 1) || pointNum > 0;
    }

    /**
     * 课程是否已解锁
     */
    public static boolean isUnlocked(int spendMoneyProjectVip, int limitRightEffects, int pointNum) {
        // Any single condition unlocks; for example, flag 0, limitRightEffects 0 and 3 points
        // gives true.
        return UserUtil.hasKolDuration() || spendMoneyProjectVip == 1 ||
                spendMoneyProjectVip == 2 || limitRightEffects == 1 || pointNum > 0;
    }

    /**
     * 判断当前会员ID是否在目标列表中
     *
     * @param idList 包含需要校验的ID列表，若为null或空则返回false
     * @return 若当前会员ID存在于列表中则返回true，否则返回false
     */
    public static boolean isCurrentIdInList(List<Integer> idList) {
        // Null or empty returns false here, whereas isUserTypeIn lets a null list through.
        if (idList == null || idList.isEmpty()) {
            return false;
        }
        return idList.contains(MemberManager.getInstance().getUserType());
    }


    public static String joinIds(List<Integer> ids) {
        StringBuilder ID2 = new StringBuilder();
        // The loop guard turns a null list into an empty string.
        for (int i = 0; ids != null && i < ids.size(); i++) {
            ID2.append(ids.get(i)).append(",");
        }
        if (ID2.length() > 0) {
            // Cuts the trailing comma: [4, 5] builds "4,5," and becomes "4,5"; an empty input
            // skips this step.
            ID2 = new StringBuilder(ID2.substring(0, ID2.lastIndexOf(",")));
        }
        return ID2.toString();
    }

    /**
     * 判断条件，获取资源图片
     */
    public static int getCupDrawable(int status, int super_id) {
        int resId;
        // Every case makes the same choice, normal when super_id > 0 and default otherwise, so
        // status does not change the result.
        switch (status) {
            case 0:
            case 1:
                if (super_id > 0) {
                    resId = R.drawable.img_plan_cup_normal;
                } else {
                    resId = R.drawable.img_plan_cup_default;
                }
                break;
            case 2:
            case 3:
                if (super_id > 0) {
                    resId = R.drawable.img_plan_cup_normal;
                } else {
                    resId = R.drawable.img_plan_cup_default;
                }
                break;
            case 4:
            case 5:
                if (super_id > 0) {
                    resId = R.drawable.img_plan_cup_normal;
                } else {
                    resId = R.drawable.img_plan_cup_default;
                }
                break;
            case 6:
            case 7:
                if (super_id > 0) {
                    resId = R.drawable.img_plan_cup_normal;
                } else {
                    resId = R.drawable.img_plan_cup_default;
                }
                break;
            default:
                if (super_id > 0) {
                    resId = R.drawable.img_plan_cup_normal;
                } else {
                    resId = R.drawable.img_plan_cup_default;
                }
                break;
        }
        return resId;
    }

    /**
     * 等级为0或1时返回false，其余返回true
     */
    public static boolean isAdvancedLevel(int level) {
        // Only 0 and 1 give false; negative values and values of 2 or more give true.
        switch (level) {
            case 0:
            case 1:
                return false;
            default:
                return true;
        }
    }

    /**
     * 最大可解锁的课程数
     */
    public static int getMaxSessionCount() {
        return 6;
    }

    public static boolean isNotFirstPhase(int type) {
        // True for every type except 1, including 0 and negative values.
        return type != 1;
    }

    public static boolean isValidStage(int spendMoneyProjectVip, int pointNum) {
        // Either flag 1 or any positive point count is enough on its own.
        return spendMoneyProjectVip == 1 || pointNum > 0;
    }

    /** Same rule as isRestrictedForLevels, for callers that hold the free levels as one number. */
    public static boolean isRestrictedForLevels(int spendMoneyProjectVip, int vipId, int pointNum) {
        // The number becomes its decimal string, so the contains test looks for the user type
        // within those digits.
        return isRestrictedForLevels(spendMoneyProjectVip, String.valueOf(vipId), pointNum);
    }

    /** A KOL course's access: the purchase permission stands in for limitRightEffects. */
    public static boolean isAllowed(int spendMoneyProjectVip, int purchasePermission, int pointNum) {
        // Because purchasePermission takes the limitRightEffects slot, a value of 1 unlocks the
        // course by itself.
        return isUnlocked(spendMoneyProjectVip, purchasePermission, pointNum);
    }

    public static boolean hasPurchaseAccess(int limitFreeType, int purchasePermission, int pointNum) {
        // limitFreeType takes the spendMoneyProjectVip slot of isUnlocked.
        return isUnlocked(limitFreeType, purchasePermission, pointNum);
    }

    /** 限免标签（KOL课程）：按购买权限判断 */
    public static boolean isLimitFree(int limitFreeType, int purchasePermission, int pointNum) {
        // True exactly when isBlockedByPlan reports the user as blocked.
        return isBlockedByPlan(limitFreeType, purchasePermission, pointNum);
    }

    /** 限免标签（课程）：按会员等级判断，memberLevel 见 getMemberLevel */
    public static boolean isLimitFree(int limitFreeType, String memberLevel, int pointNum) {
        // Forwards to isRestricted, so only limitFreeType 1 can give true.
        return isRestricted(limitFreeType, memberLevel, pointNum);
    }

    /** 限免标签（计划）：按会员等级判断 */
    public static boolean isMemberLimitFree(int limitFreeType, String memberLevel, int pointNum) {
        // Forwards to the String overload of isRestrictedForLevels, so limitFreeType 1 or 2 can
        // give true.
        return isRestrictedForLevels(limitFreeType, memberLevel, pointNum);
    }

    /** The member levels that a limit applies to, comma-joined as the checks above read them. */
    public static String getMemberLevel(List<Integer> memberLevels) {
        // Null or empty input gives an empty string, which the vipId checks treat as not matching.
        return joinIds(memberLevels);
    }

    public static boolean isVipMember(int level) {
        // Returns the same result as needUpgradeVip for every level.
        return isAdvancedLevel(level);
    }

    public static boolean needUpgradeVip(int level) {
        return isAdvancedLevel(level);
    }
}
