package com.rendalor.h2.ui.discover;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.ChosenInsertBean;

import java.util.List;

/**
 * Class
 *
 * @描述 精选页面视图
 */
public interface ChosenView extends LifecycleView {

    /**
     * 展示数据
     */
    void showPosts(List<Object> data, int page);

    /**
     * 展示分类数据
     */
    void showCategories(List<ChosenInsertBean.Category> categories);

    /**
     * 展示页面状态
     */
    void showStatus(int status, String message);

    /**
     * 展示加载错误状态
     */
    void showError(String message);

}
