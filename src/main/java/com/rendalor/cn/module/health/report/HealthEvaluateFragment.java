/*
 * Shows the body-fat evaluation for one measurement as an expandable list, with an empty state,
 * and forwards its scroll offset and loading state to the host, which must implement
 * HealthDataListener. onActivityCreated takes measureTime from the arguments. If that is 0, it
 * first reads the matching record from the local database. Then it asks BodyFatPresenter to
 * evaluate, and the presenter answers through the BodyFatView callbacks. Deleting a record removes
 * it on the server through the presenter and then locally, then calls refreshHealthCenter.
 * showHealthCenter stores that result locally and evaluates its newest measure_time. Each shown
 * result or evaluation error resets scrollOffset and sends 0 to the host.
 */
package com.rendalor.cn.module.health.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.components.yogahttp.YogaHttpCommonRequest;
import com.rendalor.cn.model.bean.HealthCenterBean;
import com.rendalor.cn.model.bean.HealthDataBean;
import com.rendalor.cn.model.bean.HealthDataEvaluateBean;
import com.rendalor.cn.model.bean.HealthEvaluateStandardBean;
import com.rendalor.cn.model.bean.MonthUploadRecordBean;
import com.rendalor.cn.module.health.HealthEvaluateAdapter;
import com.rendalor.cn.module.health.curve.BodyFatPresenter;
import com.rendalor.cn.module.health.curve.BodyFatView;
import com.rendalor.cn.module.health.curve.HealthDataListener;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.dialog.CalendarDialog;
import com.rendalor.cn.widget.dialog.YogaCommonDialog;
import com.rendalor.cn.widget.expandablerecycleradapter.BaseExpandableAdapter;
import com.rendalor.h2.components.observer.ApiObserver;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.database.YogaDatabase;
import com.rendalor.h2.database.dao.HealthDataDao;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.model.HttpParams;
import com.evvavo.http.scheduler.RxScheduler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HealthEvaluateFragment extends BaseFragment
    implements BodyFatView, ViewClickHelper.ClickCallback {
  /**
   * 重新尝试
   */
  private TextView retryText;
  /**
   * 空态提示语1
   */
  private TextView errorText1;
  /**
   * 空态提示语2
   */
  private TextView errorText2;
  private ConstraintLayout emptyLayout;
  /**
   * 评价列表
   */
  private RecyclerView recyclerView;
  /**
   * Created in initViews during onCreateView, so it exists before onActivityCreated and
   * refreshData call it, and is null before the view is created.
   */
  private BodyFatPresenter presenter;
  /**
   * The last non-empty evaluation. The delete dialog uses its measure_time, so it only has a value
   * once a list has been rendered.
   */
  private HealthDataEvaluateBean evaluateData;
  private HealthDataDao healthDao;
  /**
   * A running sum of -dy across list scrolls, so it goes negative when scrolling down; readers
   * take the absolute value.
   */
  private int scrollOffset = 0;
  /**
   * 测量记录ID，用于获取指定的测量记录
   */
  private int bodyInfoId = 0;
  /**
   * 用于向host传递事件
   */
  private HealthDataListener hostCallback;
  /**
   * 当前查看记录的测量时间
   */
  private long measureTime;
  /**
   * 当前月份的测量记录
   */
  private List<MonthUploadRecordBean.UploadTime> uploadRecords = new ArrayList<>();

  @Override
  public void accept(Object o) throws Exception {
    // Receives clicks registered on retryText through ViewClickHelper, so the object is always a
    // View here.
    onRetryClick((View) o);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement HealthDataListener fails here with ClassCastException.
    this.hostCallback = (HealthDataListener) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    healthDao = YogaDatabase.getInstance().dailyAudioGroupDao();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fr_health_analyze, container, false);
    initViews(contentView);
    initListeners();
    return contentView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (getArguments() != null) {
      bodyInfoId = getArguments().getInt("body_info_id");
      measureTime = getArguments().getLong("measure_time");
    }
    // A nonzero measureTime names the record directly. Otherwise the record stored for this user
    // and bodyInfoId (0 when not passed) decides it.
    if (measureTime != 0) {
      presenter.evaluateBodyFat(measureTime, bodyInfoId);
    } else {
      // 未传测量时间时，先从本地数据库读取记录
      Observable.create(this::loadLocalData)
          .compose(RxScheduler.applyGlobalSchedulers(getLifecycleTransformer()))
          .subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
              handleBean((HealthDataBean) o);
            }

            public void handleBean(HealthDataBean healthData) {
              if (emptyLayout == null) return;
              // No stored record, or one without a time, shows the no-data text with the retry and
              // second hint hidden, so the user cannot retry.
              if (healthData == null || healthData.measure_time == 0) {
                retryText.setVisibility(View.GONE);
                errorText2.setVisibility(View.GONE);
                errorText1.setText(getString(R.string.health_evaluate_no_data));
                emptyLayout.setVisibility(View.VISIBLE);
              } else {
                measureTime = healthData.measure_time;
                presenter.evaluateBodyFat(measureTime, bodyInfoId);
              }
            }

            @Override
            public void onError(YogaApiException e) {
              if (emptyLayout != null)
                emptyLayout.setVisibility(View.VISIBLE);
            }
          });
    }
  }

  private void loadLocalData(ObservableEmitter emitter) throws Exception {
    // Emits the record matching the current user id and bodyInfoId to handleBean.
    emitter.onNext(healthDao.find(MemberManager.getInstance().getUserId(), bodyInfoId));
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtil.trackPageView("86", "");
  }

  private void initViews(View contentView) {
    retryText = contentView.findViewById(R.id.tv_try_again);
    errorText1 = contentView.findViewById(R.id.tv_error_1);
    errorText2 = contentView.findViewById(R.id.tv_error_2);
    recyclerView = contentView.findViewById(R.id.recycler_view);
    emptyLayout = contentView.findViewById(R.id.cl_report_empty);
    // The presenter is given this fragment as its view, so all results arrive through the
    // BodyFatView methods below.
    presenter = new BodyFatPresenter(this, getLifecycleTransformer(), lifecycle());
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
  }

  private void initListeners() {
    ViewClickHelper.setOnClick(this, retryText);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx,
          int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // For example, scrolling down by 30 and then 10 gives -40, and the host gets 40.
        scrollOffset -= dy;
        if (hostCallback != null) {
          // While the empty view is visible the host always gets 0, keeping the header
          // transparent.
          if (emptyLayout.getVisibility() == View.VISIBLE) {
            hostCallback.onPageSelected2(0);
          } else {
            hostCallback.onPageSelected2(Math.abs(scrollOffset));
          }
        }
      }
    });
  }

  private void renderEvaluateList() {
    List dataList = HealthEvaluateStandardBean.disposalData(evaluateData, true);
    // A new adapter is built on every render, replacing the previous list.
    HealthEvaluateAdapter adapter = new HealthEvaluateAdapter(dataList, getContext(), false);
    recyclerView.setAdapter(adapter);
    adapter.setExpandCollapseListener(
        new BaseExpandableAdapter.ExpandCollapseListener() {
      @Override
      public void onItemExpanded(int position) {
      }

      @Override
      public void onItemCollapsed(int position) {
      }
    });

    adapter.setOnEvaluateListener(new HealthEvaluateAdapter.OnEvaluateListener() {
      @Override
      public void onDeleteClick() {
        // 删除记录的确认弹层
        YogaCommonDialog.CommonDialogBuilder builder = YogaCommonDialog.newBuilder(getContext());
        YogaCommonDialog dialog = builder
            .setTitle(getString(R.string.delet_day_all_data))
            .setMessage(getString(R.string.delet_day_all_data_msg))
            .setCancelText(getString(R.string.cancel))
            .setConfirmText(getString(R.string.make_sure_delete))
            .setListener(new YogaCommonDialog.CancelListener() {
              @Override
              public void onClick() {
                // Deletes by the shown evaluation's measure_time. onRecordDeleted or
                // showDeleteError follows.
                presenter.deleteRecordByDate(evaluateData.measure_time);
              }
            })
            .build();
        dialog.show();
      }

      @Override
      public void onDateSelected(long time) {
        if (getContext() != null) {
          // measureTime and time are in seconds, and the calendar takes milliseconds, hence *1000.
          // uploadRecords supplies the month's recorded days to the calendar.
          CalendarDialog calendarDialog = new CalendarDialog(getContext(),time * 1000,uploadRecords);
          calendarDialog.show();
          calendarDialog.setSelectListener(new CalendarDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long date) {
              // Converts the chosen date back to seconds and re-evaluates it.
              measureTime = date / 1000;
              refreshData();
            }
          });
        }
      }
    });

    // 拉取当前月的测量日数据
    String monthStartTime = "" + CommonUtil.getMonthStart(measureTime) / 1000;
    String monthEndTime = "" + CommonUtil.getMonthEnd(measureTime) / 1000;
    HttpParams httpParams = new HttpParams();
    httpParams.put("begin_time", monthStartTime);
    httpParams.put("end_time", monthEndTime);
    httpParams.put("body_info_id", 0);
    YogaHttpCommonRequest.getBodyFatMonthRecord(getLifecycleTransformer(), httpParams,
        new HttpCallBack<MonthUploadRecordBean>() {
          @Override
          public void doOnSubscribe(Disposable d) {
          }

          @Override
          public void onSuccess(MonthUploadRecordBean result) {
            handleRecords(result);
          }

          @Override
          public void onFail(ApiException error) {
          }

          public void handleRecords(MonthUploadRecordBean recordBean) {
            // Only a non-empty range replaces uploadRecords, so an empty or failed response keeps
            // the earlier records.
            if (recordBean.range != null && recordBean.range.size() > 0) {
              uploadRecords = recordBean.range;
            }
          }
        });
  }

  /**
   * Re-evaluates the current measureTime and bodyInfoId. It is called by the host's loading helper
   * and after a calendar pick.
   */
  public void refreshData() {
    presenter.evaluateBodyFat(measureTime,bodyInfoId);
  }

  public void onRetryClick(View view) throws Exception {
    if (view.getId() == R.id.tv_try_again) {
      // Retry fetches the health center instead of the same evaluation, so showHealthCenter moves
      // to the newest measurement.
      presenter.refreshHealthCenter();
    }
  }

  @Override
  public void setLoading(boolean isLoading) {
  }

  @Override
  public void showEvaluate(HealthDataEvaluateBean evaluateData) {
    // A null result, a missing datas list or a zero time all show the empty view and leave the
    // previous evaluateData in place.
    if (evaluateData == null || evaluateData.datas == null
        || evaluateData.measure_time == 0) {
      emptyLayout.setVisibility(View.VISIBLE);
    } else {
      emptyLayout.setVisibility(View.GONE);
      this.evaluateData = evaluateData;
      renderEvaluateList();
    }
    // The list was replaced or hidden, so the offset restarts and the host header becomes
    // transparent.
    scrollOffset = 0;
    hostCallback.onPageSelected2(0);
  }

  @Override
  public void showEvaluateError(ApiException e) {
    emptyLayout.setVisibility(View.VISIBLE);
    scrollOffset = 0;
    hostCallback.onPageSelected2(0);
  }

  @Override
  public void onRecordDeleted(String message) {
    // Runs after the server delete succeeds: the local record is removed and then onRetryRequest
    // reloads the health center.
    Observable.<String>create(this::deleteLocalData)
        .compose(RxScheduler.applySchedulers())
        .subscribe(this::onRetryRequest, Throwable::printStackTrace).isDisposed();
  }

  private void deleteLocalData(ObservableEmitter emitter) throws Exception {
    // Removes the same user id and bodyInfoId pair that loadLocalData reads.
    healthDao.delete(MemberManager.getInstance().getUserId(), bodyInfoId);
    emitter.onNext("next");
    emitter.onComplete();
  }

  private void onRetryRequest(String key) throws Exception {
    presenter.refreshHealthCenter();
  }

  @Override
  public void showDeleteError(ApiException error) {
    ToastUtil.show(error.getMessage());
  }

  private void saveHealthData(HealthCenterBean healthCenterBean) {
    HealthDataBean healthDataBean = healthCenterBean.getHealthData();
    healthDao.save(healthDataBean);
  }

  @Override
  public void showHealthCenter(HealthCenterBean healthCenterBean) {
    // The local save is handed to RxScheduler.ioDisk, and the evaluation request is sent right
    // away without waiting for it.
    RxScheduler.ioDisk(() -> saveHealthData(healthCenterBean));
    measureTime = healthCenterBean.measure_time;
    presenter.evaluateBodyFat(measureTime, bodyInfoId);
  }

  @Override
  public void showRefreshError(ApiException error) {
    // For error code 6, the retry button and second line are hidden and the no-data text is shown.
    // Any other code keeps the retry option.
    if (error.getError_code() == 6) {
      retryText.setVisibility(View.GONE);
      errorText2.setVisibility(View.GONE);
      errorText1.setText(getString(R.string.health_evaluate_no_data));
    }
    emptyLayout.setVisibility(View.VISIBLE);
    scrollOffset = 0;
    hostCallback.onPageSelected2(0);
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    // The host shows or hides its LoadingHelper in response.
    hostCallback.onLoadingChanged(isLoading);
  }

  @Override
  public void onError2(ApiException error) {
    // Unlike the other error callbacks, this one leaves scrollOffset and the host header as they
    // are.
    emptyLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Read by the host when the evaluation tab is selected again. The value may be negative.
   */
  public int getScrollOffset() {
    return scrollOffset;
  }
}
