/*
 * Contract the detail presenter uses to push a loaded schedule form or an error message to its
 * screen.
 */
package com.rendalor.h2.ui.intellgence.detail;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.PracticeIntelligenceForm;

/**
 * 智能课表详情页
 */
public interface PracticeIntelligenceView extends LifecycleView {
    void showForm(PracticeIntelligenceForm form);
    void showError(String msg);
}
