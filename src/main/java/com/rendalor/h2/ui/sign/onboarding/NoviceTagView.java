package com.rendalor.h2.ui.sign.onboarding;

import com.rendalor.cn.model.bean.NoviceTagForm;
import com.rendalor.h2.basic.LifecycleView;

import java.util.List;

public interface NoviceTagView extends LifecycleView {

    /**
     * Every callback defaults to a no-op; hosts override only what they need.
     */
    default void showNoviceTags(List<NoviceTagForm.NoviceTag> tags) {}

    default void showUpdateError(String msg) {}

    default void setTagSaving(boolean saving) {}

    default void onTagsSaved(boolean hasJoin) {}

    default void showLoading() {}

    default void onTagsUpdated() {}

    // 通用错误提示
    default void showError(String msg) {}

}
