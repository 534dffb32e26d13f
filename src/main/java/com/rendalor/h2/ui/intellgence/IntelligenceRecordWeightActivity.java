/*
 * Records a weight for a chosen date against an intelligence schedule and posts it to the server.
 * createIntent stores the report bean under "data", and onCreate reads it back and then sets up
 * the ruler, date picker and listeners. The ruler writes the weight into weightText and the picker
 * writes the date into dateText, and submitWeight sends those two displayed strings. On success
 * the activity finishes with RESULT_OK and returns the weight only when the date is today.
 */
package com.rendalor.h2.ui.intellgence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rendalor.cn.R;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ScaleView.HorizontalScaleScrollFloatView;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.model.IntelligenceReportJumpBean;
import com.rendalor.h2.widget.Toolbar;
import com.rendalor.ui.widget.AttributeConstraintLayout;
import com.rendalor.ui.widget.AttributeTextView;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import java.util.Date;

public class IntelligenceRecordWeightActivity extends BasicActivity {
  public static Intent createIntent(Context context, IntelligenceReportJumpBean shareJumpBean) {
    Intent intent = new Intent(context, IntelligenceRecordWeightActivity.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("data", shareJumpBean);
    intent.putExtras(bundle);
    return intent;
  }

  private Toolbar toolbar;
  private TextView dateText;
  private TextView weightText;
  private HorizontalScaleScrollFloatView weightRuler;
  private AttributeConstraintLayout dateLayout;
  private AttributeTextView submitButton;

  private TimePickerView timePicker;

  private IntelligenceReportJumpBean jumpBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_intelligence_record_weight);

    // Views are bound before the bean check, so a missing bean leaves the layout on screen with no
    // ruler range, picker or click handlers attached.
    bindViews();

    if (getIntent() != null && getIntent().getExtras() != null) {
      jumpBean = (IntelligenceReportJumpBean) getIntent().getExtras().getSerializable("data");
    }

    if (jumpBean == null) return;

    setupViews();
    bindListeners();
  }

  private void setupViews() {
    toolbar.setSubtitle(R.string.record_weight);

    // The ruler works in tenths and spans 20 below to 20 above the current weight, with 0 as the
    // floor. For 60.5, max is 805 and the start is 605; the min cast truncates before multiplying,
    // so 40.5 gives 400. A weight of 15 leaves min at 0.
    int max = (int) ((jumpBean.getCurrentWeight() + 20) * 10);
    int min = 0;
    if (jumpBean.getCurrentWeight() - 20 > 0) {
      min = (int) (jumpBean.getCurrentWeight() - 20) * 10;
    }

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    weightRuler.setScreenWidth(displayMetrics.widthPixels);
    //初始化标尺
    weightRuler.setMax(max);
    weightRuler.setMin(min);
    weightRuler.setCurScale((int) (jumpBean.getCurrentWeight() * 10));
    weightText.setText(String.format("%s", jumpBean.getCurrentWeight()));

    initTimePicker();
  }

  private void initTimePicker() {
    // createTime is in seconds and is scaled to milliseconds. The initial date is now, unless the
    // schedule's creation time is later, so it never starts before the picker's range start.
    long today = System.currentTimeMillis();
    if (today < jumpBean.getCreateTime()*1000L) {
      today = jumpBean.getCreateTime()*1000L;
    }
    dateText.setText(CommonUtil.formatDateMillis(today));
    // The picker allows days from the schedule's creation up to now. Both paths format the date
    // with formatDateMillis, so the submitted date string keeps one format.
    timePicker = new TimePickerView.Builder(this, this::onDateSelected)
        .isCyclic(false)
        .setOutSideCancelable(true)
        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
        .setDate(new Date(today))
        .setRangeEnd(System.currentTimeMillis())
        .setRangeStart(jumpBean.getCreateTime()*1000L)
        .setLabel("", "", "", "", "", "")
        .setPadding(ImageUtils.dp2px(this, 60), ImageUtils.dp2px(this, 60))
        .build();
  }

  private void onDateSelected(Date date, View v) {
    dateText.setText(CommonUtil.formatDateMillis(date.getTime()));
  }

  private void bindListeners() {
    ViewClickHelper.setClickListener(this::onSubmitClick, submitButton);
    // Tapping the date row runs hideNavigationBar, which only opens the picker built in
    // initTimePicker.
    ViewClickHelper.setClickListener(this::hideNavigationBar, dateLayout);
    weightRuler.setOnScrollListener(this::onWeightScroll);
  }

  private void onSubmitClick(View v) throws Exception {
    submitWeight();
  }

  private void hideNavigationBar(View v) throws Exception {
    if (timePicker != null) timePicker.show();
  }

  private void onWeightScroll(int scaleValue) {
    // Turns the ruler's tenth-unit value back into a one-decimal number, so 605 becomes 60.5, and
    // keeps weightText as the value read on submit.
    weightText.setText(String.format("%s", CommonUtil.divideIntsToFloat(scaleValue, 10, 1)));
  }

  private void submitWeight() {
    if (jumpBean == null) return;;
    setLoading(true);
    HttpParams params = new HttpParams();
    params.put("schedule_id", jumpBean.getUserScheduleId());
    // Weight and date are read from the visible text, so they carry whatever the ruler and picker
    // last wrote.
    params.put("weight", weightText.getText().toString());
    params.put("date", dateText.getText().toString());

    YogaHttp.post(
        "session/IntelligenceSchedule/addUserWeightHistory")
        .params(params)
        .generateObservable(String.class)
        .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
        .subscribe(new ApiObserver<String>() {
          @Override
          public void onNext(String o) {
            setLoading(false);
            ToastUtil.show("添加成功");
            // compareWithToday on the shown date decides whether the new weight is returned in the
            // "weight" extra; entries for earlier dates return only RESULT_OK.
            if (CommonUtil.compareWithToday(dateText.getText().toString()) == 0) {
              Intent intent = new Intent();
              intent.putExtra("weight", weightText.getText().toString());
              setResult(RESULT_OK, intent);
            } else {
              setResult(RESULT_OK);
            }
            finish();
          }

          @Override
          public void onError(YogaApiException e) {
            // Only the loading state is cleared, and the activity stays open with the submit
            // handler still attached.
            setLoading(false);
          }
        });
  }

  private void bindViews() {
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    dateText = (TextView) findViewById(R.id.tv_date);
    weightText = (TextView) findViewById(R.id.tv_weight);
    weightRuler = (HorizontalScaleScrollFloatView) findViewById(R.id.weight_ruler);
    dateLayout = (AttributeConstraintLayout) findViewById(R.id.cl_date);
    submitButton = (AttributeTextView) findViewById(R.id.tv_submit);
  }
}
