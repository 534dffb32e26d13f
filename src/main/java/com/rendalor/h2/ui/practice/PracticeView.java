package com.rendalor.h2.ui.practice;

import android.content.Intent;

import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.PracticeIndex;
import com.rendalor.h2.model.PracticeIntelligenceForm;
import com.rendalor.h2.model.UnifyUploadBean;
import com.rendalor.h2.util.UserUtil;

import io.reactivex.Observable;

import java.util.Iterator;
import java.util.List;

/**
 * Practice页面View接口
 * 
 * <p>定义Practice页面View层的方法。
 * View层通过此接口响应Presenter的数据更新。
 * 
 */
public interface PracticeView extends LifecycleView, UserUtil.LoginCallback {
    /**
     * 数据加载完成，更新列表数据
     * 
     * @param items 加载的数据项列表
     * @param isRefresh 是否来自接口刷新
     */
    default void onDataLoaded(List<Object> items, boolean isRefresh) {}
    
    /**
     * 滚动到指定位置
     * 
     * @param position 目标位置索引
     */
    default void onScrollPosition(int position) {}
    
    /**
     * AI日程报告状态更新
     * 
     * @param schedule AI日程报告状态数据
     */
    default void onScheduleReport(PracticeIntelligenceForm.ReportIntelligenceSchedule schedule) {}
    
    /**
     * 上传数据更新
     * 
     * @param uploadData 待上传数据
     */
    default void onUploadData(PendingUploadData uploadData) {}
    
    /**
     * 刷新UI
     */
    void refreshUi();

    void startActivity(Intent intent);

    Observable<?> lifecycle();
    
    /**
     * 分隔线标记
     */
    class PracticeDivider {}
    
    /**
     * 列表中的定位信息项
     * 
     */
    class ScrollTarget {
        public int position;        // 目标位置
        public int type;            // 目标类型
    }
    
    /**
     * 待上传数据包装类
     * 
     */
    class PendingUploadData {
        public List<UnifyUploadBean> uploadBeans;
        
        /**
         * 移除与给定列表中primary_key_time相同的项
         * 
         * @param uploadIds 用于比对的上传数据列表
         */
        public void removeUploaded(List<UnifyUploadBean> uploadIds) {
            if (uploadBeans == null) {
                return;
            }
            final Iterator<UnifyUploadBean> iterator = uploadBeans.iterator();
            while (iterator.hasNext()) {
                final UnifyUploadBean uploadBean = iterator.next();
                for (UnifyUploadBean uploadId : uploadIds) {
                    if (uploadBean.primary_key_time == uploadId.primary_key_time) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 列表扩展接口
     * 
     * <p>提供列表相关的回调，如点击事件、滑动删除等
     * 
     */
    interface PracticeListView extends PracticeView {
        /**
         * 获取课程列表
         * 
         * @return 课程列表
         */
        List<Session> getSessionList();
        
        /**
         * 获取计划列表
         * 
         * @return 计划列表
         */
        List<YogaPlanData> getPlanList();
        
        /**
         * 处理Header展开点击
         * 
         * @param info Header信息
         */
        void onHeaderToggle(PracticeIndex info);
        
        /**
         * 通用Item点击回调
         * 
         * @param item 被点击的数据项
         * @param position 数据项位置
         */
        void onItemClick(Object item, int position);
        
        /**
         * 项目滑动删除回调
         * 
         * @param item 被删除的数据项
         */
        void onItemSwipeDelete(Object item);
        
        /**
         * 处理板块收起点击
         * 
         * @param data 被点击的Index数据
         */
        void onIndexClick(PracticeIndex data);
        
        /**
         * 计划Item点击回调
         * 
         * @param data 被点击的计划数据
         * @param position 数据在列表中的位置
         */
        void onPlanItemClick(YogaPlanData data, int position);
        
        /**
         * 练习项Item点击回调
         * 
         * @param data 被点击的练习项数据
         * @param position 数据在列表中的位置
         */
        void onSessionItemClick(Session data, int position);
    }
}
