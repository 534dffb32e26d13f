/*
 * Shows the history curve of one body-fat index at a time. The presenter loads the index list,
 * which fills a 4-column grid, and then loads curve data for the selected index over a time
 * window. Results come back through the HistoryCurveView callbacks. The granularity tabs (8 week,
 * 5 month, 6 quarter, 7 half-year) each keep their own start/end pair, and the arrows move that
 * window back or forward. A pair is overwritten only when showHistoryCurve receives a window for
 * the current granularity, and the time label is redrawn at that point. The presenter is built in
 * onCreateView, so it exists before onActivityCreated makes the first load.
 */
package com.rendalor.cn.module.health.report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.common.SpacesItemDecoration;
import com.rendalor.cn.model.bean.BodyFatIndexBean;
import com.rendalor.cn.model.bean.HistoryCurveBean;
import com.rendalor.cn.module.health.HistoryCurveIndexAdapter;
import com.rendalor.cn.module.health.curve.BodyFatIndexPresenter;
import com.rendalor.cn.module.health.curve.HealthDataListener;
import com.rendalor.cn.module.health.curve.HistoryCurveView;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.chart.CurveChart;
import com.rendalor.h2.components.toast.ToastUtil;
import com.evvavo.http.exception.ApiException;
import com.evvavo.http.model.HttpParams;

import java.util.List;

/**
 * 历史曲线
 */
public class HistoryCurveFragment extends BaseFragment implements HistoryCurveView, ViewClickHelper.ClickConsumer {

    private RecyclerView recyclerView;
    private TextView nameText;
    private TextView unitText;
    private TextView dayTab, monthTab, quarterTab, halfYearTab;
    private ConstraintLayout emptyLayout;
    private CurveChart curveChart;
    private ImageView leftArrow, rightArrow;
    private TextView timeText;
    private ConstraintLayout dataEmptyLayout;
    /**
     * Host activity, cast in onAttach; it receives the loading state changes reported by the
     * presenter.
     */
    private HealthDataListener reportCallback;
    private TextView tryAgainText;

    private HistoryCurveIndexAdapter adapter;

    //粒度，8-周，5-月，6-季度，7-半年
    private int granularity = 8;
    //周开始和结束时间戳
    private long weekStartTime = CommonUtil.getDayStartTimestamp(System.currentTimeMillis(), 7);
    /**
     * Each end field starts at the end of today, and its paired start comes from
     * getDayStartTimestamp with the window length in days (7, 30, 90, 180). All eight are computed
     * once, when the fragment instance is created, and only showHistoryCurve reassigns them later.
     */
    private long weekEndTime = CommonUtil.getEndOfDay(System.currentTimeMillis());
    //月开始和结束时间戳
    private long monthStartTime = CommonUtil.getDayStartTimestamp(System.currentTimeMillis(), 30);
    private long monthEndTime = CommonUtil.getEndOfDay(System.currentTimeMillis());
    //季度开始和结束时间戳
    private long quarterStartTime = CommonUtil.getDayStartTimestamp(System.currentTimeMillis(), 90);
    private long quarterEndTime = CommonUtil.getEndOfDay(System.currentTimeMillis());
    //半年开始和结束时间戳
    private long halfYearStartTime = CommonUtil.getDayStartTimestamp(System.currentTimeMillis(), 180);
    private long halfYearEndTime = CommonUtil.getEndOfDay(System.currentTimeMillis());
    //身体指标数据集合
    private List<BodyFatIndexBean> dataList;
    //选择的身体指标
    private BodyFatIndexBean selectedBean;
    /**
     * Built in bindViews, so it is null until onCreateView has run.
     */
    private BodyFatIndexPresenter presenter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement HealthDataListener.
        reportCallback = (HealthDataListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_history_curve, container, false);
        bindViews(view);
        setClickListeners();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on the presenter created during onCreateView; false passes no loading flag for
        // this first index load.
        presenter.loadBodyFatIndex(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.trackPageView("87", "");
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        nameText = view.findViewById(R.id.tv_name);
        unitText = view.findViewById(R.id.tv_unit);
        dayTab = view.findViewById(R.id.tv_day);
        monthTab = view.findViewById(R.id.tv_month);
        quarterTab = view.findViewById(R.id.tv_quarter);
        halfYearTab = view.findViewById(R.id.tv_half_year);
        emptyLayout = view.findViewById(R.id.cl_empty);
        curveChart = view.findViewById(R.id.curve_chart);
        leftArrow = view.findViewById(R.id.iv_left);
        rightArrow = view.findViewById(R.id.iv_right);
        timeText = view.findViewById(R.id.tv_time);
        dataEmptyLayout = view.findViewById(R.id.cl_data_empty);
        tryAgainText = view.findViewById(R.id.tv_try_again);

        //默认显示一周的数据
        dayTab.setBackgroundResource(R.drawable.shape_rectangle_arc_58ffd0_24cbfa);
        // Only the day and month tabs are restyled here, to match the default granularity 8.
        // Quarter and half-year keep their layout styling until selectGranularity repaints all
        // four.
        dayTab.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        monthTab.setBackgroundColor(getResources().getColor(R.color.cn_white_0_color));
        monthTab.setTextColor(getResources().getColor(R.color.yoga_base_color));
        presenter = new BodyFatIndexPresenter(this, getLifecycleTransformer(), lifecycle());
    }

    private void setClickListeners() {
        // One consumer handles all seven views; accept forwards each click to onClick by view id.
        ViewClickHelper.setClickListener(this, dayTab, monthTab, quarterTab, halfYearTab, leftArrow, rightArrow, tryAgainText);
    }

    @Override
    public void accept(Object o) throws Exception {
        onClick((View) o);
    }

    private void setupCurveList() {
        //更新时间显示
        updateTimeForGranularity();
        //设置身体指标数据
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(getContext(), 16, 0);
        spacesItemDecoration.setMode(2);
        recyclerView.addItemDecoration(spacesItemDecoration);
        // Position 0 starts selected, matching showBodyFatIndex, which picks dataList.get(0) as
        // selectedBean.
        adapter = new HistoryCurveIndexAdapter(dataList, 0);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HistoryCurveIndexAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BodyFatIndexBean bean, int pos) {
                // Must be set before requestCurveData, which reads selectedBean.index.
                selectedBean = bean;
                //根据时间纬度请求当前指标的曲线数据
                if (granularity == 8) {
                    // Uses the same granularity-to-window mapping as updateTimeForGranularity; a
                    // value outside 8/5/6/7 sends no request.
                    requestCurveData(weekStartTime, weekEndTime, false);
                } else if (granularity == 5) {
                    requestCurveData(monthStartTime, monthEndTime, false);
                } else if (granularity == 6) {
                    requestCurveData(quarterStartTime, quarterEndTime, false);
                } else if (granularity == 7) {
                    requestCurveData(halfYearStartTime, halfYearEndTime, false);
                }
                // Moves the highlight to the tapped position and redraws the whole grid.
                adapter.setItems(dataList, pos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    //根据时间纬度更新展示的时间范围
    private void updateTimeForGranularity() {
        // Any granularity other than 8/5/6/7 leaves the label as it was.
        switch (granularity) {
            case 8:
                //周纬度
                showTimeRange(weekStartTime, weekEndTime);
                break;
            case 5:
                //月纬度
                showTimeRange(monthStartTime, monthEndTime);
                break;
            case 6:
                //季度纬度
                showTimeRange(quarterStartTime, quarterEndTime);
                break;
            case 7:
                //半年纬度
                showTimeRange(halfYearStartTime, halfYearEndTime);
                break;
        }
    }

    //显示时间范围
    private void showTimeRange(long startTime, long endTime) {
        // The pattern has no zero padding on month or day, and the offset is 0, so each timestamp
        // is formatted as it stands.
        String start = CommonUtil.formatOffsetTimestamp(startTime, 0, "yyyy.M.d");
        String end = CommonUtil.formatOffsetTimestamp(endTime, 0, "yyyy.M.d");
        // The curve_time string takes the start date first, then the end date.
        timeText.setText(String.format(getString(R.string.curve_time), start, end));
    }

    //请求曲线接口数据
    private void requestCurveData(long startTime, long endTime, boolean showLoading) {
        // Needs a non-null selectedBean. body_info_id is always 0, and the two times are sent as
        // strings.
        HttpParams httpParams = new HttpParams();
        httpParams.put("granularity", granularity);
        httpParams.put("index", selectedBean.index);
        httpParams.put("body_info_id", 0);
        httpParams.put("begin_time", startTime + "");
        httpParams.put("end_time", endTime + "");
        // No window field changes here; the pairs change only when showHistoryCurve is called with
        // a start and end.
        presenter.loadHistoryCurve(httpParams, showLoading);
    }

    @Override
    public void showBodyFatIndex(List<BodyFatIndexBean> result) {
        dataList = result;
        if (dataList.size() > 0) {
            // The first index becomes the default, and its week window is requested before the
            // grid is built.
            selectedBean = dataList.get(0);
            //默认获取最新一周的数据
            requestCurveData(weekStartTime, weekEndTime, true);
            setupCurveList();
            dataEmptyLayout.setVisibility(View.GONE);
        } else {
            // An empty list shows the data-empty layout, which holds the try-again view.
            dataEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    //数据加载失败
    @Override
    public void showIndexError(ApiException e) {
        // A failed index load shows the same layout as an empty list, so the user can retry.
        dataEmptyLayout.setVisibility(View.VISIBLE);
    }

    //曲线数据加载成功
    @Override
    public void showHistoryCurve(HistoryCurveBean result, long startTime, long endTime) {
        //切换时间范围开始和结束时间
        switch (granularity) {
            // The returned window is stored under the granularity that is current now. Later arrow
            // steps therefore start from the last loaded window.
            case 8:
                //周纬度
                weekStartTime = startTime;
                weekEndTime = endTime;
                break;
            case 5:
                //月纬度
                monthStartTime = startTime;
                monthEndTime = endTime;
                break;
            case 6:
                //季度纬度
                quarterStartTime = startTime;
                quarterEndTime = endTime;
                break;
            case 7:
                //半年纬度
                halfYearStartTime = startTime;
                halfYearEndTime = endTime;
                break;
        }
        // The label is refreshed only after the pair is stored, so it shows the window that was
        // actually loaded.
        updateTimeForGranularity();
        nameText.setText(selectedBean.name);
        // The unit line is hidden when the response has a null or empty unit.
        if (!TextUtils.isEmpty(result.unit)) {
            unitText.setText(String.format(getString(R.string.curve_unit), result.unit));
            unitText.setVisibility(View.VISIBLE);
        } else {
            unitText.setVisibility(View.GONE);
        }
        //曲线图
        if (curveChart.setData(result.data, result.value_type, -1)) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCurveError(ApiException e) {
        // A failed curve load changes no window field, so the label keeps the last loaded range.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisible(loading);

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Passes the loading state on to the host activity.
        reportCallback.onLoadingChanged(isLoading);
    }

    @Override
    public void onError2(ApiException e) {

    }

    public void onClick(View v) throws Exception {
        // The tv_day tab selects granularity 8 (week). The other tabs map to 5, 6 and 7, as in the
        // granularity comment.
        switch (v.getId()) {
            case R.id.tv_day:
                selectGranularity(8);
                break;
            case R.id.tv_month:
                selectGranularity(5);
                break;
            case R.id.tv_quarter:
                selectGranularity(6);
                break;
            case R.id.tv_half_year:
                selectGranularity(7);
                break;
            case R.id.iv_left:
                // The left arrow passes true (move back) and the right arrow passes false (move
                // forward).
                showLoading(true);
                break;
            case R.id.iv_right:
                showLoading(false);
                break;
            case R.id.tv_try_again:
                // Reloads the index list with loading shown; on success showBodyFatIndex rebuilds
                // the grid.
                presenter.loadBodyFatIndex(true);
                break;
        }
    }

    private void selectGranularity(int value) {
        // Tab taps are ignored until an index is selected, because requestCurveData needs
        // selectedBean. Granularity and tab styling then stay unchanged.
        if (selectedBean == null) return;
        granularity = value;
        // All four tabs are reset to unselected first, then the switch highlights the chosen one.
        dayTab.setBackgroundColor(getResources().getColor(R.color.cn_white_0_color));
        dayTab.setTextColor(getResources().getColor(R.color.yoga_base_color));
        monthTab.setBackgroundColor(getResources().getColor(R.color.cn_white_0_color));
        monthTab.setTextColor(getResources().getColor(R.color.yoga_base_color));
        quarterTab.setBackgroundColor(getResources().getColor(R.color.cn_white_0_color));
        quarterTab.setTextColor(getResources().getColor(R.color.yoga_base_color));
        halfYearTab.setBackgroundColor(getResources().getColor(R.color.cn_white_0_color));
        halfYearTab.setTextColor(getResources().getColor(R.color.yoga_base_color));
        // Starts from the week window; the cases below replace it for 5, 6 and 7.
        long startTime = weekStartTime;
        long endTime = weekEndTime;
        switch (granularity) {
            case 8:
                dayTab.setBackgroundResource(R.drawable.shape_rectangle_arc_58ffd0_24cbfa);
                dayTab.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 5:
                startTime = monthStartTime;
                endTime = monthEndTime;
                monthTab.setBackgroundResource(R.drawable.shape_rectangle_arc_58ffd0_24cbfa);
                monthTab.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 6:
                startTime = quarterStartTime;
                endTime = quarterEndTime;
                quarterTab.setBackgroundResource(R.drawable.shape_rectangle_arc_58ffd0_24cbfa);
                quarterTab.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
            case 7:
                startTime = halfYearStartTime;
                endTime = halfYearEndTime;
                halfYearTab.setBackgroundResource(R.drawable.shape_rectangle_arc_58ffd0_24cbfa);
                halfYearTab.setTextColor(getResources().getColor(R.color.cn_white_base_color));
                break;
        }
        // Granularity is already switched when this request is sent. The label still shows the old
        // window until showHistoryCurve succeeds, and on failure it is not redrawn.
        requestCurveData(startTime, endTime, false);
    }

    //切换时间
    private void showLoading(boolean isLeft) {
        // The day counts 7/30/90/180 match the initial windows. Moving back starts from the
        // current start, and moving forward starts from the current end.
        switch (granularity) {
            case 8:
                shiftTimeRange(isLeft ? weekStartTime : weekEndTime, 7, isLeft);
                break;
            case 5:
                shiftTimeRange(isLeft ? monthStartTime : monthEndTime, 30, isLeft);
                break;
            case 6:
                shiftTimeRange(isLeft ? quarterStartTime : quarterEndTime, 90, isLeft);
                break;
            case 7:
                shiftTimeRange(isLeft ? halfYearStartTime : halfYearEndTime, 180, isLeft);
                break;
        }
    }

    /**
     * Moving back: the new end is one unit before the current start, and the new start is
     * getDayStartTimestamp over the same days. Moving forward: the current end is multiplied by
     * 1000 and compared with the clock in ms, so it is treated as seconds. An end of 5,000 becomes
     * 5,000,000 ms. If that is later than now, only the now_time toast is shown; otherwise the new
     * window starts one unit after the end. Either way, the stored pair changes only when the
     * response arrives.
     */
    private void shiftTimeRange(long timeStamp, int days, boolean isBack) {
        if (isBack) {
            long endTime = timeStamp - 1;
            requestCurveData(CommonUtil.getDayStartTimestamp(endTime, days), endTime, false);
        } else {
            if (System.currentTimeMillis() < timeStamp * 1000L) {
                ToastUtil.show(getString(R.string.now_time));
            } else {
                long startTime = timeStamp + 1;
                requestCurveData(startTime, CommonUtil.getDayEndTimestamp(startTime, days), false);
            }
        }
    }
}
