/*
 * Shows notification settings as check-box text views and keeps them in step with a server copy, a
 * local settings store and a locally scheduled exercise reminder. onCreateView looks up the views,
 * onActivityCreated attaches the click handlers, and onResume fetches the server values and loads
 * the reminder task. Each server-backed switch posts the requested value to user/changeInformSetup
 * and flips its view and writes the store only after the post succeeds. restoreSwitches then
 * redraws those switches from the store's preferences. The exercise switch skips the server and
 * saves its task through WorkScheduler.
 */
package com.rendalor.cn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.http.HttpCallback;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.dao.NotificationSettings;
import com.rendalor.cn.module.setting.ExerciseTamingActivity;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.utils.NotificationUtils;
import com.rendalor.h2.components.work.WorkScheduler;
import com.rendalor.h2.model.worker.WorkRunnable;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhouyou.http.EasyHttp;
import com.evvavo.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.concurrent.TimeUnit;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A TextView's selected flag holds each switch's on/off state, and every change also swaps the
 * right-hand drawable between the checked and default icons so the two stay matched.
 */
public class NotificationSettingFragment extends BaseFragment {
  /**
   * Server-backed switches: each has a click handler in onActivityCreated and a stored int that
   * restoreSwitches reads back.
   */
  TextView systemNoticeView;
  TextView commentNoticeView;
  TextView replyNoticeView;
  TextView praiseNoticeView;
  TextView togetherNoticeView;
  TextView voiceNoticeView;
  TextView vibrateNoticeView;
  /**
   * Local copy of the switch values: the success paths write it through its setters, and
   * restoreSwitches and onResume use its preferences directly.
   */
  NotificationSettings noticeStore;

  /**
   * Exercise-reminder switch, driven by mNoticeTask rather than by noticeStore.
   */
  private TextView exerciseNoticeView;
  /**
   * Shows the reminder's hour and minute as set in onResume.
   */
  private TextView timeView;
  /**
   * Shows the repeat days and opens the reminder editor when tapped.
   */
  private TextView timeCycleView;

  /**
   * Reminder task loaded from WorkScheduler in onResume and null until then, so the exercise click
   * handler relies on onResume having run past its isHidden check.
   */
  private WorkRunnable mNoticeTask;
  private UserManager mConfigManager;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View rootView = inflater.inflate(R.layout.fragment_notification_setting, container, false);
    // These lookups must finish before onActivityCreated, whose handlers and restoreSwitches call
    // these fields.
    exerciseNoticeView = (TextView) rootView.findViewById(R.id.cb_exercise_notice);
    timeView = (TextView) rootView.findViewById(R.id.tv_time);
    timeCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle);
    systemNoticeView = (TextView) rootView.findViewById(R.id.cb_system_notice);
    commentNoticeView = (TextView) rootView.findViewById(R.id.cb_comment_notice);
    replyNoticeView = (TextView) rootView.findViewById(R.id.cb_reply_notice);
    praiseNoticeView = (TextView) rootView.findViewById(R.id.cb_praise_notice);
    togetherNoticeView = (TextView) rootView.findViewById(R.id.cb_together_notice);
    voiceNoticeView = (TextView) rootView.findViewById(R.id.cb_voice_notice);
    vibrateNoticeView = (TextView) rootView.findViewById(R.id.cb_vibrate_notice);
    return rootView;
  }


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    mConfigManager = UserManager.getInstance();
    // The store must be set before restoreSwitches runs at the end of this method and before any
    // click result writes to it.
    noticeStore = NotificationSettings.getInstance(getActivity());
    // The row opens the reminder editor only while the reminder is on, and the 1 second throttle
    // drops repeat taps that would otherwise start the activity twice.
    ClickBinder.bind(timeCycleView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      if (exerciseNoticeView.isSelected()) {
        Intent intent = new Intent(getContext(), ExerciseTamingActivity.class);
        startActivity(intent);
      }
    });
    // The exercise reminder is stored locally through WorkScheduler instead of the server, so
    // the switch flips at once. The shorter 200 ms throttle only filters out double taps.
    ClickBinder.bind(exerciseNoticeView).throttle(200, TimeUnit.MILLISECONDS).subscribe(o -> {
      exerciseNoticeView.setSelected(!exerciseNoticeView.isSelected());
      exerciseNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, exerciseNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
      // The new state is copied into the task before the save below, so the scheduler works from
      // it.
      mNoticeTask.notify = exerciseNoticeView.isSelected();

      // Both labels use the full theme colour when the reminder is on and the 40 colour when it is
      // off. The two ternaries are written inverted but map the same way.
      timeView.setTextColor(getResources().getColor( mNoticeTask.notify ? R.color.cn_textview_theme_color :R.color.cn_textview_theme_40_color));
      timeCycleView.setTextColor(getResources().getColor( !mNoticeTask.notify ? R.color.cn_textview_theme_40_color :R.color.cn_textview_theme_color));

      // Saving the task also schedules the reminder from the updated state.
      WorkScheduler.savePracticeRunnable(mNoticeTask, getContext());
    });
    // Each switch sends its toggled value to the server and only flips locally once the save succeeds.
    ClickBinder.bind(systemNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      // Deferred flip that runs only from onSuccess. It toggles the view first and then reads it,
      // so the stored value is the new state: a switch shown on becomes off and stores 0.
      final Runnable onSaved = () -> {
        systemNoticeView.setSelected(!systemNoticeView.isSelected());
        systemNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, systemNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        if (systemNoticeView.isSelected()) {
          // MiPush delivery follows the system switch: it resumes when the switch is on and pauses
          // when it is off.
          MiPushClient.resumePush(Yoga.getInstance(), null);
        } else {
          MiPushClient.pausePush(Yoga.getInstance(), null);
        }
        noticeStore.setSystem(!systemNoticeView.isSelected() ? 0 : 1);
      };
      // The view has not flipped yet, so the request carries the opposite of what is shown: a
      // switch shown on sends system=0, and one shown off sends system=1. The JSON holds only this
      // one key.
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        informSetup.put("system", !systemNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // bindUntilEvent(DESTROY) ties the request to the fragment's lifecycle, so it is dropped
      // once the fragment is destroyed.
      EasyHttp.post("user/changeInformSetup")
          .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            // A null activity means the fragment is detached. Nothing is updated, so the view and
            // store keep the old value.
            if (getActivity() == null) {
              return;
            }
            // Loading is hidden before onSaved runs, so an exception inside onSaved still leaves
            // the spinner off. The catch prints it, and no success toast appears.
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          // On failure the switch and store stay as they were, and only the server's message is
          // shown.
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          // Shown when the request subscribes and hidden again by whichever of onSuccess or onFail
          // gets past its activity check.
          setLoadingVisible(true);
        }
      });
    });
    // Same round trip as the system switch but under the comment key, with no push change.
    ClickBinder.bind(commentNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      final Runnable onSaved = () -> {
        commentNoticeView.setSelected(!commentNoticeView.isSelected());
        commentNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, commentNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        noticeStore.setComment(!commentNoticeView.isSelected() ? 0 : 1);
      };
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        informSetup.put("comment", !commentNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      EasyHttp.post("user/changeInformSetup")
      .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            if (getActivity() == null) {
              return;
            }
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          setLoadingVisible(true);
        }
      });
    });
    // Same round trip under the reply key.
    ClickBinder.bind(replyNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      final Runnable onSaved = () -> {
        replyNoticeView.setSelected(!replyNoticeView.isSelected());
        replyNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, replyNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        noticeStore.setReply(!replyNoticeView.isSelected() ? 0 : 1);
      };
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        informSetup.put("reply", !replyNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      EasyHttp.post("user/changeInformSetup")
          .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            if (getActivity() == null) {
              return;
            }
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          setLoadingVisible(true);
        }
      });
    });
    // The server key here is like, while the store is written through setPraise and
    // restoreSwitches reads the praise preference.
    ClickBinder.bind(praiseNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      final Runnable onSaved = () -> {
        praiseNoticeView.setSelected(!praiseNoticeView.isSelected());
        praiseNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, praiseNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        noticeStore.setPraise(!praiseNoticeView.isSelected() ? 0 : 1);
      };
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        // Shown on sends like=0, and shown off sends like=1.
        informSetup.put("like", !praiseNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      EasyHttp.post("user/changeInformSetup")
          .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            if (getActivity() == null) {
              return;
            }
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          setLoadingVisible(true);
        }
      });
    });


    // The together view maps to partner on the server and in the store. Its preference defaults to
    // 0 in restoreSwitches, so it shows off until a value is saved.
    ClickBinder.bind(togetherNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      final Runnable onSaved = () -> {
        togetherNoticeView.setSelected(!togetherNoticeView.isSelected());
        togetherNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, togetherNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        noticeStore.setPartner(!togetherNoticeView.isSelected() ? 0 : 1);
      };
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        informSetup.put("partner", !togetherNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      EasyHttp.post("user/changeInformSetup")
      .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            if (getActivity() == null) {
              return;
            }
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          setLoadingVisible(true);
        }
      });
    });


    ClickBinder.bind(voiceNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      final Runnable onSaved = () -> {
        voiceNoticeView.setSelected(!voiceNoticeView.isSelected());
        voiceNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, voiceNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        // Also records the on state as a boolean under notification_sound in the notification
        // preferences, written after the view flips so it holds the new state.
        NotificationUtils.putBoolean(getActivity(), "notification", "notification_sound", voiceNoticeView.isSelected());
        noticeStore.setVoice(!voiceNoticeView.isSelected() ? 0 : 1);
      };
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        // Shown on sends voice=0, and shown off sends voice=1.
        informSetup.put("voice", !voiceNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      EasyHttp.post("user/changeInformSetup")
          .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            if (getActivity() == null) {
              return;
            }
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }

        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          setLoadingVisible(true);
        }
      });
    });
    ClickBinder.bind(vibrateNoticeView).throttle(1, TimeUnit.SECONDS).subscribe(o -> {
      final Runnable onSaved = () -> {
        vibrateNoticeView.setSelected(!vibrateNoticeView.isSelected());
        vibrateNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, vibrateNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
        // Records the new on state as a boolean under notification_vibrate, next to the sound
        // flag.
        NotificationUtils.putBoolean(getActivity(), "notification", "notification_vibrate", vibrateNoticeView.isSelected());
        noticeStore.setVibrate(!vibrateNoticeView.isSelected() ? 0 : 1);
      };
      HttpParams params = new HttpParams();
      try {
        JSONObject informSetup = new JSONObject();
        // The server names vibration shock, and the same key is read back in onResume.
        informSetup.put("shock", !vibrateNoticeView.isSelected() ? 1 : 0);
        params.put("informSetup", informSetup.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
      EasyHttp.post("user/changeInformSetup")
          .params(params)
          .execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback(){
        @Override
        public void onSuccess(Object s) {
          try {
            if (getActivity() == null) {
              return;
            }
            setLoadingVisible(false);
            onSaved.run();
            CommonUtils.showToast(getActivity(), R.string.notification_save_success);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onFail(ApiException cause) {
          if (getActivity() == null) {
            return;
          }
          setLoadingVisible(false);
          CommonUtils.showToast(getActivity(), cause.getMessage());
        }

        @Override
        public void doOnSubscribe(Disposable disposable) {
          setLoadingVisible(true);
        }
      });
    });

    // Draws the last stored values at once, before the fetch in onResume can replace them.
    restoreSwitches();
  }

  /**
   * Redraws the seven server-backed switches from stored ints, where only 1 means on and any other
   * value, including 0, shows off. Missing keys default to 1 except partner and vibrate, which
   * default to 0. The exercise switch is left alone.
   */
  final void restoreSwitches() {

    int s = noticeStore.preferences.getInt("system", 1);
    systemNoticeView.setSelected(s == 1);
    systemNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, systemNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
    int c = noticeStore.preferences.getInt("comment", 1);
    commentNoticeView.setSelected(c == 1);
    commentNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, commentNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
    int r = noticeStore.preferences.getInt("reply", 1);
    replyNoticeView.setSelected(r == 1);
    replyNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, replyNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
    int p = noticeStore.preferences.getInt("praise", 1);
    praiseNoticeView.setSelected(p == 1);
    praiseNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, praiseNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);

    // Unlike the keys above, a missing partner value means off.
    int t = noticeStore.preferences.getInt("partner", 0);
    togetherNoticeView.setSelected(t == 1);
    togetherNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, togetherNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);



    int v = noticeStore.preferences.getInt("voice", 1);
    voiceNoticeView.setSelected(v == 1);
    voiceNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, voiceNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);

    // A missing vibrate value also means off.
    int sh = noticeStore.preferences.getInt("vibrate", 0);
    vibrateNoticeView.setSelected(sh == 1);
    vibrateNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, vibrateNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);
  }


  @Override
  public void onResume() {
    super.onResume();
    // A hidden fragment skips both the server fetch and loading the reminder task.
    if (isHidden()){
      return;
    }
    // The fetch shows no loading indicator, because its doOnSubscribe is empty.
    EasyHttp.post("user/getInformSetup").execute(bindUntilEvent(FragmentEvent.DESTROY), new HttpCallback<String>() {
      @Override
      public void onSuccess(String data) {
        try {
          // optInt yields 0 for a missing key, so any field absent from the reply is stored as
          // off. For example, a reply without shock turns the vibrate switch off on redraw.
          JSONObject object = new JSONObject(data);
          noticeStore.setSystem(object.optInt("system"));
          noticeStore.setComment(object.optInt("comment"));
          noticeStore.setReply(object.optInt("reply"));
          noticeStore.setPraise(object.optInt("like"));
          noticeStore.setVoice(object.optInt("voice"));
          noticeStore.setVibrate(object.optInt("shock"));
          // letter has no switch in this screen. It is written straight into the preferences under
          // that key.
          noticeStore.preferences.edit().putInt("letter", object.optInt("letter")).apply();
          noticeStore.setPartner(object.optInt("partner"));
        } catch (Exception e) {
          e.printStackTrace();
        }
        // This call sits after the catch, so a parse error still redraws from whatever the store
        // held before, including any setters that ran before the error.
        restoreSwitches();
      }

      @Override
      public void onFail(ApiException cause) {
        // On failure the stored values are redrawn unchanged.
        restoreSwitches();
      }

      @Override
      public void doOnSubscribe(@NonNull Disposable disposable) {

      }
    });

    // This is the only place mNoticeTask is assigned, and it is reloaded on each visible resume.
    // The exercise click handler edits and saves this same instance.
    mNoticeTask = WorkScheduler.getPracticeRunnable();
    timeView.setText(mNoticeTask.getHour() + ":" + mNoticeTask.getMinute());
    // Only the reminder's notify flag drives this switch. The label colours set by the click
    // handler are not touched here.
    exerciseNoticeView.setSelected(mNoticeTask.notify);
    exerciseNoticeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, exerciseNoticeView.isSelected() ? R.drawable.check_box_check_icon : R.drawable.check_box_default_icon, 0);

    // A list of seven loop days is shown as every day, and any other length is spelled out by
    // loopDaysString.
    if (mNoticeTask.loopDays.length == 7) {
      timeCycleView.setText(R.string.every_day);
    } else {
      timeCycleView.setText(mNoticeTask.loopDaysString(getResources()));
    }
  }


}
