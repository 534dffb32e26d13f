/*
 * Shows a yoga plan's sessions in a ListView inside a ScrollView, and fixes the list's height to
 * its estimated full content height so the outer ScrollView does all the scrolling.
 * onActivityCreated finds the views and reads the plan id from the host activity's intent. It
 * builds the adapter, hands it to YogaSchoolPlanDetailActivity and then calls refreshData.
 * refreshData takes planData and planDetailList from that activity, pushes them into the adapter
 * according to the plan status and recomputes the list height. Item clicks check login, membership
 * level and plan status before the activity is asked to open a session.
 */
package com.rendalor.cn.module.course.yogaschool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.base.BaseScrollListViewFragment;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.CommonUtils;
import com.rendalor.cn.widget.BaseRefreshPagerAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * getScrollableView gives BaseScrollListViewFragment the outer ScrollView, not the ListView,
 * because the list is stretched to full height inside it.
 */
@NBSInstrumented
public class YogaSchoolPlanDetailListFragment extends BaseScrollListViewFragment implements AdapterView
        .OnItemClickListener, BaseRefreshPagerAdapter.OnPagerItemListener {
    /**
     * 计划id
     */
    private int planId;
    /**
     * 整个Activity
     */
    private Activity activity;
    /**
     * ListView的滚动布局
     */
    private ScrollView scrollView;
    /**
     * Kept from onCreateView; the null checks on it in later methods stop setup when inflation has
     * not happened.
     */
    private View rootView;
    /**
     * 计划所有内容的listView
     */
    private ListView listView;
    /**
     * 计划内容数据
     */
    private ArrayList<YogaPlanDetailData> details = new ArrayList<>();
    /**
     * 计划对象
     */
    private YogaPlanData planData;
    /**
     * Created only when the host is YogaSchoolPlanDetailActivity, which keeps the same instance in
     * planDetailAdapter; otherwise it stays null and refreshData skips every adapter update.
     */
    private YogaSchoolPlanDetailAdapter adapter;
    /**
     * 子位置为0的课程条目（头部）的数量
     */
    private int topItemCount = 0;
    /**
     * 所有课程条目下链接内容的总数量
     */
    private int linkCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_yoga_school_plan_detail_list_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        if (rootView != null && activity != null) {
            scrollView = (ScrollView) rootView.findViewById(R.id.sv_yoga_school_list);
            listView = (ListView) rootView.findViewById(R.id.lv_yoga_school_plan_detail);
        }

        //传参获取id
        if (rootView != null && activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                // Falls back to 0 when the intent has no "id" extra; it has to be read before the
                // adapter is built, because the adapter takes it as an argument.
                planId = intent.getIntExtra("id", 0);
            }
        }

        if (rootView != null && activity != null && activity instanceof YogaSchoolPlanDetailActivity) {
            // The adapter starts with the still-empty details list; its real rows arrive through
            // updateData in refreshData.
            adapter = new YogaSchoolPlanDetailAdapter(activity, details, planId);
            listView.setAdapter(adapter);
            ((YogaSchoolPlanDetailActivity) activity).planDetailAdapter = adapter;
        }
        // Runs after the adapter exists, so the first refresh can fill the list and size it.
        refreshData();
        listView.setOnItemClickListener(this);
    }

    /**
     * 更新该计划的相关信息
     */
    @Override
    public final void refreshData() {
        if (rootView != null && activity != null && activity instanceof YogaSchoolPlanDetailActivity) {
            // planData and details are replaced by the activity's current references on every
            // call, not merged with earlier values.
            planData = ((YogaSchoolPlanDetailActivity) activity).planData;
            //更新listView数据源
            details = ((YogaSchoolPlanDetailActivity) activity).planDetailList;

            // If there is no plan or the list is null or empty, nothing changes: the adapter keeps
            // its old rows and the list keeps its old height.
            if (planData != null && details != null && details.size() > 0) {
                // Statuses 0, 3 and 4 only update the list; 1 and 5 also fill the session counter;
                // any other status leaves the list untouched.
                switch (planData.getStatus()) {
                    case 0:
                    case 3:
                    case 4: {
                        if (planData != null && details != null && details.size() > 0 && adapter != null) {
                            adapter.updateData(planData.getStatus(), details);
                            updateListHeight();
                        }
                        break;
                    }

                    case 1:
                    case 5: {
                        if (planData != null && details != null && details.size() > 0 && adapter != null) {
                            adapter.updateData(planData.getStatus(), details);
                            updateListHeight();
                        }
                        //设置课程计数信息
                        if (activity != null && activity instanceof YogaSchoolPlanDetailActivity && planData != null) {
                            YogaSchoolPlanDetailActivity planDetailActivity = (YogaSchoolPlanDetailActivity) activity;
                            if (planDetailActivity.planData != null) {
                                //总课程数量
                                int total = planDetailActivity.planData.getmSessionCount();
                                // The counter is shown only when the index lies in 1..total. For
                                // example, total 10 with index 3 shows "3" and "/10", while index
                                // 0 or 11 hides the whole layout.
                                if (total > 0 && planDetailActivity.currentSessionIndex > 0
                                        && planDetailActivity.currentSessionIndex <= total) {
                                    planDetailActivity.sessionCountLayout.setVisibility(View.VISIBLE);
                                    planDetailActivity.currentSessionView.setText("" + planDetailActivity.currentSessionIndex);
                                    planDetailActivity.sessionCountView.setText("/" + total);
                                } else {
                                    planDetailActivity.sessionCountLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 更新ListView的高度
     */
    private void updateListHeight() {
        // Builds the height from fixed per-row estimates, because the ListView has to be given its
        // full height to lay out every row inside the ScrollView.
        if (planData != null && adapter != null && adapter.getCount() > 0 && listView !=
                null) {
            if (planData != null && adapter != null && adapter.getCount() > 0 && listView !=
                    null) {
                //链接数量的总数
                linkCount = 0;
                topItemCount = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof YogaPlanDetailData) {
                        YogaPlanDetailData subData = (YogaPlanDetailData) adapter.getItem(i);
                        if (subData != null) {
                            //标题数组
                            if (!TextUtils.isEmpty(subData.getmLinkTitle())) {
                                // Links are stored as four parallel comma-separated strings. They
                                // count only when all four split to the same length: titles "A,B"
                                // with two types, two contents and two VIP flags add 2, and any
                                // length mismatch adds 0.
                                String[] linkTitles = subData.getmLinkTitle().split(",");
                                //链接类型
                                String[] linkTypes = subData.getmLinkTypeList().split(",");
                                //链接内容
                                String[] linkContents = subData.getmLinkContent().split(",");
                                //是否为会员链接
                                String[] linkIsClicks = subData.getmLinkIsVipList().split(",");
                                if (linkTitles.length == linkTypes.length && linkTypes.length == linkContents
                                        .length && linkContents.length == linkIsClicks.length) {
                                    linkCount += linkTitles.length;
                                }
                            }

                            // A row whose sub position is 0 starts a group and carries an extra
                            // header height.
                            if (subData.getmSubPosition() == 0) {
                                //计数头部数量
                                topItemCount++;
                            }
                        }
                    }
                }
            }
            //适配平板的逻辑处理
            int listHeight;
            // The isSw600 resource flag picks 76dp per row instead of 75.5dp. On a phone, 4 rows,
            // 3 links and 2 headers give 4×75.5 + 3×42.5 + 2×40.5 = 510.5dp, each term converted
            // to px separately, plus 3 divider heights.
            if (getResources().getBoolean(R.bool.isSw600)) {
                listHeight = adapter.getCount() * CommonUtils.dip2px(Yoga.getContext(), 76f) + linkCount *
                        CommonUtils.dip2px(Yoga.getContext(), 42.5f) + topItemCount * CommonUtils.dip2px(Yoga.getContext(),
                        40.5f) + listView.getDividerHeight() * (adapter.getCount() - 1);
            } else {
                listHeight = adapter.getCount() * CommonUtils.dip2px(Yoga.getContext(), 75.5f) + linkCount *
                        CommonUtils.dip2px(Yoga.getContext(), 42.5f) + topItemCount * CommonUtils.dip2px(Yoga.getContext(),
                        40.5f) + listView.getDividerHeight() * (adapter.getCount() - 1);
            }
            // The computed height is written into the existing layout params and set again so the
            // new size is applied.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = listHeight;
            listView.setLayoutParams(params);
        }
    }

    @Override
    public final View getScrollableView() {
        return scrollView;
    }

    //listView的点击事件

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every path through this method ends with onItemClickExit so that the enter and exit
        // trace calls stay paired.
        NBSEventTraceEngine.onItemClickEnter(view, i, this);
        if (activity != null && activity instanceof YogaSchoolPlanDetailActivity) {
            YogaSchoolPlanDetailActivity planDetailActivity = (YogaSchoolPlanDetailActivity) activity;

            if (planDetailActivity.planData != null) {
                //计划的会员等级
                int yjMember = planDetailActivity.planData.getmMemberLevel();
                //计划可用的最低会员等级
                int killMember = planDetailActivity.planData.getmMemberLevelLow();
                //当前用户的会员等级
                int userMemberLevel = UserManager.getInstance().getUserMemberLevel();
                //适用会员级别
                String fitMemberLevel = planDetailActivity.planData.getTags();
                //计划状态
                int status = planDetailActivity.planData.getStatus();

                // A user who is not logged in is sent to the login screen with request code 1, and
                // no session is opened.
                if (!UserManager.getInstance().isLogin()) {
                    TCAgent.onEvent(planDetailActivity, "loginpage_show", "planclass");
                    planDetailActivity.startActivityForResult(new Intent(planDetailActivity,
                            NewLogInActivity.class), 1);
                } else {
                    // For plan levels 2–5, the only outcome that blocks the user is a level below
                    // the plan's lowest level (getmMemberLevelLow), which shows dialog 0. Both
                    // other branches open the session. For example, plan level 3 with lowest level
                    // 2: user level 1 gets the dialog, and user level 2 opens the session. Opening
                    // always also needs status 1 or 5; for any other status the click does
                    // nothing.
                    switch (yjMember) {
                        case 0:
                        case 1:
                            if (status == 1 || status == 5) {
                                planDetailActivity.openSessionDetail(i);
                            }
                            break;
                        case 2:
                        case 3:
                            if (!CommonUtils.isEmpty(fitMemberLevel) && fitMemberLevel.contains("3")
                                    && userMemberLevel >= killMember && userMemberLevel < yjMember) {
                                if (status == 1 || status == 5) {
                                    planDetailActivity.openSessionDetail(i);
                                }
                            } else if (userMemberLevel < killMember) {
                                //弹出会员权限不足对话框
                                planDetailActivity.showMemberLevelDialog(0);
                            } else {
                                if (status == 1 || status == 5) {
                                    planDetailActivity.openSessionDetail(i);
                                }
                            }
                            break;
                        case 4:
                        case 5:
                            if (!CommonUtils.isEmpty(fitMemberLevel) && fitMemberLevel.contains("3")
                                    && userMemberLevel >= killMember && userMemberLevel < yjMember) {
                                if (status == 1 || status == 5) {
                                    planDetailActivity.openSessionDetail(i);
                                }
                            } else if (userMemberLevel < killMember) {
                                //弹出会员权限不足对话框
                                planDetailActivity.showMemberLevelDialog(0);
                            } else {
                                if (status == 1 || status == 5) {
                                    planDetailActivity.openSessionDetail(i);
                                }
                            }
                            break;
                        default:
                            if (status == 1 || status == 5) {
                                planDetailActivity.openSessionDetail(i);
                            }
                            break;
                    }
                }
            }
            NBSEventTraceEngine.onItemClickExit();
        } else {
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
