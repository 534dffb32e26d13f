/*
 * A presenter that loads user-calendar data for a UserCalendarView host and keeps the latest
 * UserCalendarForm in memory. loadCalendarDate has to run first, because loadDateInfo returns
 * early until calendarForm exists and then adds per-date details to that same form. Logged-out
 * users get an empty form built locally with no request. Network results pass through the host's
 * lifecycle transformer, and each callback returns early when host is null. createSchedule posts a
 * restart request and turns the host's loading state on and off around it.
 */
package com.rendalor.h2.ui.practice.calendar;

import android.text.TextUtils;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.h2.basic.ViewReleaser;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.model.UserCalendarDateBean;
import com.rendalor.h2.model.UserCalendarDateInfoBean;
import com.rendalor.h2.model.UserCalendarForm;
import com.rendalor.h2.util.UserUtil;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 用户日历页面逻辑
 */
public class UserCalendarPresenter extends ViewReleaser<UserCalendarView> {
    /**
     * Shared across calls. buildForm reads the previous selected date from it, and each calendar
     * load replaces the whole form.
     */
    private UserCalendarForm calendarForm;
    /**
     * Formats eight-digit year-month-day keys, which are used for the selected date.
     */
    private SimpleDateFormat dateFormat;

    public UserCalendarPresenter(UserCalendarView host) {
        super(host);
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    }

    /* 初始化选中当天*/
    public void setTodaySelectDate() {
        if (calendarForm == null) {
            return;
        }
        // Today's key is written into the current form. Nothing happens before a form exists.
        String key = dateFormat.format(System.currentTimeMillis());
        calendarForm.setUserCalendarSelectDate(key);
    }

    /* 获取用户日历数据*/
    public UserCalendarForm getCalendarForm() {
        return calendarForm;
    }

    /**
     * 加载日历数据
     */
    public void loadCalendarDate() {
        // When logged out, the host is called straight away with an empty form. buildForm is
        // skipped, so this form carries no selected date.
        if (!UserUtil.isLogin()) {
            calendarForm = new UserCalendarForm(new UserCalendarDateBean());
            host.onCalendarLoaded(calendarForm);
            return;
        }
        // buildForm runs in the map step, so the host gets a ready form with a selected date
        // already set.
        YogaHttp.get("user/calendar/date")
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(UserCalendarDateBean.class)
                .map(this::buildForm)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserCalendarForm>() {
                    @Override
                    public void onNext(UserCalendarForm form) {
                        handleCalendarForm(form);
                    }

                    public void handleCalendarForm(UserCalendarForm form) {
                        if (host == null) {
                            return;
                        }
                        // The field is replaced only while a host is still attached.
                        calendarForm = form;
                        host.onCalendarLoaded(calendarForm);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        ToastUtil.showToast(e.getMessage());
                        // On error the message is shown, and a blank form replaces the current
                        // one, so the host still gets onCalendarLoaded.
                        calendarForm = new UserCalendarForm(new UserCalendarDateBean());
                        host.onCalendarLoaded(calendarForm);
                    }
                });
    }

    /**
     * A non-empty selection from the previous form carries over, so a reload keeps the chosen day.
     * On the first load calendarForm is null, so today's key is used.
     */
    private UserCalendarForm buildForm(UserCalendarDateBean bean) throws Exception {
        UserCalendarForm calendarForm = new UserCalendarForm(bean);
        if (this.calendarForm != null && !TextUtils.isEmpty(this.calendarForm.getUserCalendarSelectDate())) {
            calendarForm.setUserCalendarSelectDate(this.calendarForm.getUserCalendarSelectDate());
        } else {
            calendarForm.setUserCalendarSelectDate(dateFormat.format(System.currentTimeMillis()));
        }
        return calendarForm;
    }

    /**
     * 根据date加载日历数据
     *
     * @param dateStamp 日期戳
     */
    public void loadDateInfo(long dateStamp) {
        // Nothing happens until a calendar form has been loaded.
        if (this.calendarForm == null) {
            return;
        }
        if (!UserUtil.isLogin()) {
            // When logged out, an empty info bean is attached and the host is told at once, with
            // no request.
            this.calendarForm.setUserCalendarDateInfoBean(new UserCalendarDateInfoBean());
            host.onDateInfoLoaded(this.calendarForm);
            return;
        }
        HttpParams params = new HttpParams();
        // The caller's stamp is sent unchanged as the date_stamp query parameter.
        params.put("date_stamp", dateStamp);
        YogaHttp.get("user/calendar/date/info")
                .params(params)
                .baseUrl(ApiUrls.getApiUrl())
                .generateObservable(UserCalendarDateInfoBean.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<UserCalendarDateInfoBean>() {
                    @Override
                    public void onNext(UserCalendarDateInfoBean bean) {
                        handleDateInfo(bean);
                    }

                    public void handleDateInfo(UserCalendarDateInfoBean bean) {
                        if (host == null) {
                            return;
                        }
                        // The field is read when the callback runs, so the details go onto
                        // whatever form is current by then.
                        if (calendarForm == null) {
                            return;
                        }
                        // The requested stamp is copied onto the bean from the request side, not
                        // taken from the response.
                        bean.setDateStamp(dateStamp);
                        calendarForm.setUserCalendarDateInfoBean(bean);
                        host.onDateInfoLoaded(calendarForm);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        // On error only a toast is shown. The form keeps its old details and the
                        // host gets no callback.
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    /**
     * 重新创建计划
     */
    public void createSchedule(String scheduleId) {
        if (host == null) {
            return;
        }
        // The loading state is turned on before the request. Both the success and error paths turn
        // it off again, provided the host is still present.
        host.setLoading(true);
        HttpParams params = new HttpParams();
        // The caller's id goes out with a fixed restart_type, and no base URL is set here, unlike
        // the two GET requests.
        params.put("schedule_id", scheduleId);
        params.put("restart_type", "2");
        YogaHttp.post("session/IntelligenceSchedule/createSchedule")
                .params(params)
                .generateObservable(String.class)
                .compose(RxScheduler.applyGlobalSchedulers(host.getLifecycleTransformer()))
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The returned string is ignored. The host is only told that the schedule
                        // was created.
                        handleScheduleCreated(s);
                    }

                    public void handleScheduleCreated(String s) {
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        host.onScheduleCreated();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        if (host == null) {
                            return;
                        }
                        host.setLoading(false);
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }
}
