/*
 * Shared base for the member-centre detail list adapters. setDataList prepares
 * MembersData.DataDetail items against their parent MembersData before handing them to
 * BasicAdapter. The static helpers send clicks through the VipCenterCallback, so holders outside
 * an adapter, such as MembersDataDetailHolder and HotProjectHolder, reuse the same click path.
 * handleDetailClick always calls reportLinkClick first, then may stop at a login check or a dialog
 * before YogaJumpBean.jump navigates.
 */
package com.rendalor.h2.ui.members.holder;

import android.content.Context;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.YogaJumpBean;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.dialog.YogaScaleDialog;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.MembersData;
import com.rendalor.h2.ui.vip.VipCenterCallback;
import com.rendalor.h2.util.UserUtil;

import java.util.List;

/**
 * 会员中心详情列表基类
 *
 */
public abstract class BasicMembersDataDetailAdapter extends BasicAdapter<MembersData.DataDetail> {

    protected VipCenterCallback vipHelper;

    public BasicMembersDataDetailAdapter(VipCenterCallback vipHelper) {
        this.vipHelper = vipHelper;
    }

    /**
     * Calls assignment(data) on every item and on every nested item from getDetailList() before
     * setItems, so holders bind details that already carry the parent's data. Only one level of
     * nesting is walked.
     */
    public void setDataList(List<MembersData.DataDetail> dataList, MembersData data) {
        for (MembersData.DataDetail item : dataList) {
            item.assignment(data);
            for (MembersData.DataDetail subItem : item.getDetailList()) {
                subItem.assignment(data);
            }
        }
        super.setItems(dataList);
    }

    protected void jumpToDetail(Context context, MembersData.DataDetail item) {
        handleDetailClick(vipHelper, context, item);
    }

    /**
     * link_content is parsed with CommonUtil.parseIntSafe and also passed as the raw string,
     * together with link_type and the given position label.
     */
    public static void reportLinkClick(VipCenterCallback vipHelper, Link link, String position) {
        vipHelper.onPayResult(CommonUtil.parseIntSafe(link.link_content), link.link_content,
                link.link_type, position);
    }

    /**
     * Works like reportLinkClick but calls onPackageChanged, adding the container position and
     * category name.
     */
    public static void reportLinkClickAt(int containerPosition, VipCenterCallback vipHelper,
                                         Link link, String position, String categoryName) {
        vipHelper.onPackageChanged(containerPosition, CommonUtil.parseIntSafe(link.link_content),
                categoryName, link.link_type, position);
    }

    /**
     * onSelectPayType is called before the login check, so it runs even when the user is not
     * logged in and no jump follows.
     */
    public static void jumpToLink(VipCenterCallback vipHelper, Context context, Link link) {
        vipHelper.onSelectPayType(12, link.link_content);
        if (!UserUtil.requireLoginWithCallback(context, vipHelper)) {
            return;
        }
        YogaJumpBean.jump(context, link);
    }

    public static void handleDetailClick(VipCenterCallback vipHelper, Context context,
                                         MembersData.DataDetail item) {
        Link link = item.getLink();
        reportLinkClick(vipHelper, link, item.appTitle);
        // Only links with link_type 120 go through the login and VIP checks; every other type
        // jumps straight after the report call.
        if (link.link_type == 120) {
            if (!UserUtil.requireLogin(context)) {
                return;
            }

            // A VIP link for a user type below 2 never jumps. A paused VIP account calls
            // onVisibilityChange(false); otherwise a type-20 YogaScaleDialog is shown whose
            // confirm calls vipHelper.onShow.
            if (link.is_vip && UserUtil.getUserType() < 2) {
                if (UserUtil.getCurrentUser().getVipPause().is_pause) {
                    vipHelper.onVisibilityChange(false);
                } else {
                    YogaScaleDialog.create(context)
                            .setType(20)
                            .setConfirmListener(vipHelper::onShow)
                            .build()
                            .show();
                }
                return;
            }
        }
        YogaJumpBean.jump(context, link);
    }

}
