/*
 * Shows and edits the user's notification preferences: a local exercise reminder plus seven
 * switches kept on the server (system, comment, reply, like, partner, voice, vibrate). Each
 * TextView acts as a checkbox, with its selected flag and right-hand drawable showing one setting.
 * On a visible resume the fragment fetches the server settings into notifyDao and then redraws the
 * switches from it. notifyDao is the shared store that the fetch and the toggles write and that
 * refreshSwitches reads. A switch click posts the inverted value through updateInformSetup and
 * flips the view and notifyDao only in the success callback, while the exercise switch edits the
 * reminder job from WorkScheduler and saves it locally without a request.
 */
package com.rendalor.cn.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.dao.NotificationSettings;
import com.rendalor.cn.utils.AppPrefs;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.components.work.WorkScheduler;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingFragment extends BaseFragment {
    /**
     * Its selected state decides whether a click on the cycle row opens the schedule screen.
     */
    private TextView exerciseNotice;
    private TextView timeView;
    private TextView cycleView;
    private TextView systemNotice;
    private TextView commentNotice;
    private TextView replyNotice;
    private TextView praiseNotice;
    private TextView togetherNotice;
    private TextView voiceNotice;
    private TextView vibrateNotice;
    /**
     * Set in onActivityCreated and holds each setting as an int, where refreshSwitches treats only
     * 1 as on.
     */
    private NotificationSettings notifyDao;
    /**
     * Null until the first onResume while visible, then replaced on each visible resume. Its
     * notify flag is changed in place and the whole object is saved back.
     */
    private WorkRunnable alarmWork;

    /**
     * Must run before any click handler or refresh, since they all dereference these fields
     * without null checks.
     */
    private void bindViews(View parent) {
        exerciseNotice = parent.findViewById(R.id.cb_exercise_notice);
        timeView = parent.findViewById(R.id.tv_time);
        cycleView = parent.findViewById(R.id.tv_time_cycle);
        systemNotice = parent.findViewById(R.id.cb_system_notice);
        commentNotice = parent.findViewById(R.id.cb_comment_notice);
        replyNotice = parent.findViewById(R.id.cb_reply_notice);
        praiseNotice = parent.findViewById(R.id.cb_praise_notice);
        togetherNotice = parent.findViewById(R.id.cb_together_notice);
        voiceNotice = parent.findViewById(R.id.cb_voice_notice);
        vibrateNotice = parent.findViewById(R.id.cb_vibrate_notice);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fr_notification_setting, container, false);
        bindViews(parent);
        return parent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be assigned before the click handlers can fire and before refreshSwitches runs at
        // the end of this method.
        notifyDao = NotificationSettings.getInstance(getActivity());
        // The one-second throttle keeps a burst of taps from launching the schedule screen more
        // than once.
        ViewClickHelper.clicks(cycleView).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // Editing the cycle is disabled while the reminder is off, which matches
                        // the dimmed 40% text colour set by the exercise toggle.
                        if (!exerciseNotice.isSelected())
                            return;
                        Intent taming = new Intent(getContext(), ExerciseTamingActivity.class);
                        startActivity(taming);
                    }
                });
        // A shorter 200 ms throttle than the other switches, since this toggle only saves locally
        // and sends no request.
        ViewClickHelper.clicks(exerciseNotice).throttle(200, TimeUnit.MILLISECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // alarmWork is only set in onResume and only while the fragment is not
                        // hidden. Until then a click on the exercise switch does nothing, so
                        // WorkScheduler.savePracticeRunnable never gets a null job.
                        if (alarmWork == null)
                            return;
                        // The view flips first and notify is then read back from it, so a switch
                        // that was off becomes selected and sets notify to true.
                        exerciseNotice.setSelected(!exerciseNotice.isSelected());
                        exerciseNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, exerciseNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                        alarmWork.notify = exerciseNotice.isSelected();
                        // Time and cycle text use the full theme colour while the reminder is on
                        // and the 40% colour while it is off.
                        timeView.setTextColor(getResources().getColor(alarmWork.notify ? R.color.cn_textview_theme_color : R.color.cn_textview_theme_40_color));
                        cycleView.setTextColor(getResources().getColor(alarmWork.notify ? R.color.cn_textview_theme_color : R.color.cn_textview_theme_40_color));
                        // Persists the whole job object, including its time and loop days, not
                        // just the flag.
                        WorkScheduler.savePracticeRunnable(alarmWork, getContext());
                    }
                });
        ViewClickHelper.clicks(systemNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // The key "system" becomes the JSON field name sent by updateInformSetup
                        // and matches the field read back in loadSettings.
                        updateInformSetup("system", systemNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // This runs only after the server accepts the change. The request
                                // sent the inverse of the pre-click state, so after this flip the
                                // view agrees with the server.
                                systemNotice.setSelected(!systemNotice.isSelected());
                                systemNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, systemNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                // The system switch is the only one that also changes the push
                                // SDK. Turning it on resumes push, turning it off stops it. The
                                // other switches only update notifyDao, and for voice and vibrate
                                // also prefs.
                                if (systemNotice.isSelected()) {
                                    JPushInterface.resumePush(YogaApp.getYoga());
                                } else {
                                    JPushInterface.stopPush(YogaApp.getYoga());
                                }
                                // The dao gets 1 or 0 so that refreshSwitches, which compares with
                                // 1, redraws the same state later.
                                notifyDao.setSystem(systemNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        ViewClickHelper.clicks(commentNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // Same sequence as the system switch (request, then flip and store on
                        // success), but without any push SDK call.
                        updateInformSetup("comment", commentNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                commentNotice.setSelected(!commentNotice.isSelected());
                                commentNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, commentNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                notifyDao.setComment(commentNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        ViewClickHelper.clicks(replyNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        updateInformSetup("reply", replyNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                replyNotice.setSelected(!replyNotice.isSelected());
                                replyNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, replyNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                notifyDao.setReply(replyNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        ViewClickHelper.clicks(praiseNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // The server calls this setting "like", the same key loadSettings reads
                        // into setPraise.
                        updateInformSetup("like", praiseNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                praiseNotice.setSelected(!praiseNotice.isSelected());
                                praiseNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, praiseNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                notifyDao.setPraise(praiseNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        ViewClickHelper.clicks(togetherNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // The key "partner" is shared with the load response, which fills
                        // setPartner.
                        updateInformSetup("partner", togetherNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                togetherNotice.setSelected(!togetherNotice.isSelected());
                                togetherNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, togetherNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                notifyDao.setPartner(togetherNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        ViewClickHelper.clicks(voiceNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        updateInformSetup("voice", voiceNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                voiceNotice.setSelected(!voiceNotice.isSelected());
                                voiceNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, voiceNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                // Voice is written to the "notification" prefs file under
                                // "notification_sound" as well as to notifyDao, so both stores
                                // hold the new value.
                                AppPrefs.putBooleanInFile(getActivity(), "notification", "notification_sound", voiceNotice.isSelected());
                                notifyDao.setVoice(voiceNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        ViewClickHelper.clicks(vibrateNotice).throttle(1, TimeUnit.SECONDS)
                .subscribe(new ViewClickHelper.ClickConsumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleClick((View) o);
                    }

                    public void handleClick(View view) throws Exception {
                        // The server key for vibrate is "shock", the same one loadSettings reads
                        // into setVibrate.
                        updateInformSetup("shock", vibrateNotice, new ViewClickHelper.ClickConsumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                vibrateNotice.setSelected(!vibrateNotice.isSelected());
                                vibrateNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, vibrateNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
                                // Mirrors the voice handler, using the "notification_vibrate" key
                                // in the same prefs file.
                                AppPrefs.putBooleanInFile(getActivity(), "notification", "notification_vibrate", vibrateNotice.isSelected());
                                notifyDao.setVibrate(vibrateNotice.isSelected() ? 1 : 0);
                            }
                        });
                    }
                });
        // Draws the switches from whatever notifyDao already holds, before the server response
        // from onResume arrives.
        refreshSwitches();
    }

    /**
     * Only a stored value of exactly 1 shows as on. Any other value, including 0 from a missing
     * server field, shows as off. The exercise switch is not covered here because it is drawn from
     * alarmWork in onResume.
     */
    private void refreshSwitches() {
        systemNotice.setSelected(notifyDao.getSystem() == 1);
        systemNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, systemNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
        commentNotice.setSelected(notifyDao.getComment() == 1);
        commentNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, commentNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
        replyNotice.setSelected(notifyDao.getReply() == 1);
        replyNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, replyNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
        praiseNotice.setSelected(notifyDao.getPraise() == 1);
        praiseNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, praiseNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
        togetherNotice.setSelected(notifyDao.getPartner() == 1);
        togetherNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, togetherNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
        voiceNotice.setSelected(notifyDao.getVoice() == 1);
        voiceNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, voiceNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
        vibrateNotice.setSelected(notifyDao.getVibrate() == 1);
        vibrateNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, vibrateNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is hidden, it neither fetches settings nor sets alarmWork, so the
        // exercise switch stays inert until a visible resume.
        if (!isHidden()) {
            loadSettings();
            alarmWork = WorkScheduler.getPracticeRunnable();
            // Hour and minute are joined with a colon exactly as the job returns them.
            timeView.setText(String.format("%s:%s", alarmWork.getHour(), alarmWork.getMinute()));
            exerciseNotice.setSelected(alarmWork.notify);
            exerciseNotice.setCompoundDrawablesWithIntrinsicBounds(0, 0, exerciseNotice.isSelected() ? R.drawable.icon_check_box_check : R.drawable.icon_check_box_default, 0);
            // A loop-day array of length 7 means every day of the week is selected, so a single
            // "every day" label replaces the list of days.
            if (alarmWork.loopDays.length == 7) {
                cycleView.setText(R.string.every_day);
            } else {
                cycleView.setText(alarmWork.loopDaysString(getResources()));
            }
        }
    }

    private void loadSettings() {
        // The request has no body parameters. It passes the fragment's lifecycle transformer to
        // execute.
        YogaHttp.post("user/getInformSetup")
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // On a failed fetch the switches still redraw, using the values notifyDao
                        // kept from earlier.
                        refreshSwitches();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    public void handleResponse(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optInt returns 0 for an absent or non-numeric field, so a setting
                            // missing from the response is stored, and shown, as off.
                            notifyDao.setSystem(obj.optInt("system"));
                            notifyDao.setComment(obj.optInt("comment"));
                            notifyDao.setReply(obj.optInt("reply"));
                            notifyDao.setPraise(obj.optInt("like"));
                            notifyDao.setVoice(obj.optInt("voice"));
                            notifyDao.setVibrate(obj.optInt("shock"));
                            notifyDao.setPartner(obj.optInt("partner"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after both a successful parse and a parse failure, so the switches
                        // always end up matching notifyDao.
                        refreshSwitches();
                    }
                });
    }

    // Sends the inverted state of the switch to the server; the callback flips it locally on success.
    private void updateInformSetup(String what, TextView view, ViewClickHelper.ClickConsumer<Object> callback) {
        // The body is one form parameter, informSetup, holding a JSON object with a single key.
        HttpParams params = new HttpParams();
        try {
            JSONObject obj = new JSONObject();
            // Sends the value the switch will have after the click. For example, a selected (on)
            // comment switch sends {"comment":0}.
            obj.put(what, view.isSelected() ? 0 : 1);
            params.put("informSetup", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YogaHttp.post("user/changeInformSetup").params(params)
                .execute(getLifecycleTransformer(), new HttpCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        handleResponse(result);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Skips the UI work when the fragment is no longer attached to an
                        // activity.
                        if (getActivity() == null) return;
                        // Hides the loading indicator that doOnSubscribe showed, so it is cleared
                        // on failure as well as on success.
                        setLoadingVisible(false);
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                        // Shown when the request starts and hidden in both onFail and
                        // handleResponse.
                        setLoadingVisible(true);
                    }

                    public void handleResponse(String result) {
                        try {
                            // When the activity is gone, the callback and toast are both skipped,
                            // so neither the switch view nor notifyDao is changed here.
                            if (getActivity() == null) return;
                            setLoadingVisible(false);
                            // The callback performs the flip and the store. Every caller ignores
                            // the argument, so null is passed.
                            callback.accept(null);
                            ToastUtil.show(R.string.notification_save_success);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
