package com.rendalor.h2.ui.vip;

import com.rendalor.cn.model.bean.Link;
import com.rendalor.cn.model.bean.RecommendPackageDetailBean;
import com.rendalor.cn.model.bean.SVipSettingData;
import com.rendalor.h2.model.VipBigBanner;
import com.rendalor.h2.model.VipCenterBean;
import com.rendalor.h2.util.UserUtil;

/**
 * 会员中心页面的回调接口，用于所有有关联性组件之间的通信
 * 可以组合这些接口来实现整个或部分流程
 */
public interface VipCenterCallback extends UserUtil.LoginCallback {
    /**
     * This is a static field on an interface, so one holder is shared by all implementers across
     * the app.
     */
    public static PayTypeListenerHolder presenterHolder=new PayTypeListenerHolder();
    /**
     * 刷新用户会员权益
     */
    default void onRefresh2() {}

    /**
     * 套装详情加载完成
     *
     * @param data   详情
     * @param payWay 支付方式
     */
    default void onPackageDetail(RecommendPackageDetailBean data, int payWay) {}

    /**
     * 配置选项加载完成
     * @param data 配置完成选项
     * @param top 置顶打折价
     */
    default void onSVipSetting(SVipSettingData data,int top) {}

    /**
     * 大图区域更新
     * @param url 链接
     * @param data 信息
     */
    default void onBigBanner(String url, VipBigBanner.BigBanner data) {}

    /**
     * 选择支付模式
     * @param payType 支付类型
     * @param script 支付标题
     */
    default void onSelectPayType(int payType, String script) {}

    /**
     * 支付结果
     * @param code 类型
     * @param message 消息
     * @param payWay 支付方式
     * @param s 额外参数
     */
    default void onPayResult(int code, String message, int payWay, String s) {}

    /**
     * 购买套装改变
     * @param packageId 套装id
     * @param packageType 套装类型
     * @param packageName 套装名称
     * @param vipGroup 分组类型
     * @param s 额外参数
     */
    default void onPackageChanged(int packageId, int packageType, String packageName, int vipGroup, String s) {}

    /**
     * 链接点击响应
     * @param data 链接数据
     */
    default void onLinkClick(Link data) {}

    /**
     * 会员设置切换
     * @param data 数据
     * @param pos 位置
     */
    default void onSVipSettingSelect(SVipSettingData data, int pos) {}

    /**
     * 场景切换
     * @param payScene 购买场景
     */
    default void onSceneChanged(int payScene) {}

    /**
     * 获取场景
     * @return 购买场景
     */
    default int getPayScene(){
        // The default pay scene is 11 for implementers that do not override it.
        return 11;
    }

    /**
     * 可见性变化
     * @param visible 可见性
     */
    default void onVisibilityChange(boolean visible) {}

    /**
     * 标题切换
     * @param title 标题
     */
    default void onTitleChanged(String title) {}

    /**
     * 页面变化
     * @param position 位置
     */
    default void onPageChanged(int position) {}

    /**
     * 分析源
     * @return 分析源字符串
     */
    default String getAnalyticsSource() {
        // Returns an empty string by default, so callers get no analytics source unless an
        // implementer provides one.
        return "";
    }

    /**
     *  页面生命可见：当用户可见页面的时候
     */
    default void onShow() {
    }

    /**
     *  页面生命可见：当页面不可见的时候
     */
    default void onHide() {
    }

    /**
     * 会员展示信息
     */
    default VipCenterBean getCenterBean() {
        // Returns null by default, so callers must handle a missing center bean.
        return null;
    }

    /**
     * An empty override, so login events are ignored unless an implementer overrides them again.
     */
    @Override
    default void onLogin() {
    }
}
