/*
 * Callbacks that UserCalendarPresenter makes on its host: calendar loaded, date details added to
 * the same form, and schedule created.
 */
package com.rendalor.h2.ui.practice.calendar;

import com.rendalor.h2.basic.LifecycleView;
import com.rendalor.h2.model.UserCalendarForm;

/**
 * 用户日历页面接口
 */
public interface UserCalendarView extends LifecycleView {
    void onCalendarLoaded(UserCalendarForm calendarForm);

    void onDateInfoLoaded(UserCalendarForm calendarForm);

    void onScheduleCreated();
}
