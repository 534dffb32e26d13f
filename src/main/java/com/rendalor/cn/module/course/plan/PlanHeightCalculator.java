package com.rendalor.cn.module.course.plan;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.PlanRecommendBean;
import com.rendalor.cn.model.bean.RecommendPracticeBean;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.cn.model.bean.YogaPlanData;
import com.rendalor.cn.model.bean.YogaPlanDetailData;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.WechatDiversion;
import com.rendalor.h2.ui.course.plan.adapter.PlanListUtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Heights of the plan detail's recommendation sections, and the rows and tabs of its list: the
 * description, the sessions (with the action videos and the WeChat banner), the feedback and the
 * recommended practice.
 */
public class PlanHeightCalculator {
    /** An unjoined plan shows this many sessions and a see-all row. */
    private static final int FOLDED_SESSIONS = 3;

    /** The tab of each row of the last built list. */
    public static List<Integer> sessionPositions = new ArrayList<>();
    /** The first row of each tab of the last built list. */
    public static List<Integer> tabPositions = new ArrayList<>();
    /** The rows of recommended practice in the last built list. */
    public static int relationCount;

    /**
     * The rows that a recommended section (O2 or KOL) shows: its entries, at most maxNum of them.
     */
    public static int calculateHeight(RecommendPracticeBean.RecommendPractice practice, int maxNum) {
        if (practice == null || practice.list == null) return 0;
        return Math.max(0, Math.min(practice.list.size(), maxNum));
    }

    public static List<Object> buildItems(YogaPlanData planData, WechatDiversion diversion, SessionPlanActionBean actionBean,
                                          PlanRecommendBean recommend, List<Topic> topics, int screenWidth, boolean joinPending) {
        List<Object> items = new ArrayList<>();
        sessionPositions = new ArrayList<>();
        tabPositions = new ArrayList<>();

        items.add(new YogaPlanData.PlanDescAndPartner());
        endTab(items);

        List<YogaPlanDetailData> sessions = planData.getSessions();
        // each session row tells its place in the plan (grouped plans have theirs from transformSubSessionList)
        for (int i = 0; i < sessions.size(); i++) {
            sessions.get(i).position = i;
            sessions.get(i).isLast = i == sessions.size() - 1;
        }
        boolean folded = joinPending && sessions.size() > FOLDED_SESSIONS;
        items.addAll(folded ? sessions.subList(0, FOLDED_SESSIONS) : sessions);
        if (folded) items.add(new SessionSpace(3));
        if (actionBean != null && actionBean.getSize() > 0) items.add(actionBean);
        if (diversion != null && diversion.getPlanDetail().available(false)) items.add(diversion.getPlanDetail());
        endTab(items);

        String programId = String.valueOf(planData.getProgramId());
        items.add(new SessionFeedbackTopicSpace(false, programId, 30));
        if (topics != null) {
            for (int i = 0; i < topics.size() && i < 3; i++) {
                topics.get(i).index = i;
                items.add(topics.get(i));
            }
            if (topics.size() > 3) items.add(new SessionFeedbackTopicSpace(true, programId, 30));
        }
        endTab(items);

        List<Object> related = recommend == null ? new ArrayList<>() : PlanListUtilsKt.buildRecommendItems(planData.getProgramId(), recommend);
        relationCount = related.size();
        int index = 0;
        for (Object item : related) {
            if (item instanceof YogaPlanData) {
                ((YogaPlanData) item).isFirstPosition = index == 0;
                ((YogaPlanData) item).list_index = index++;
            }
        }
        if (!related.isEmpty()) {
            items.addAll(related);
            endTab(items);
        }
        return items;
    }

    // the rows added since the last tab make up the next tab
    private static void endTab(List<Object> items) {
        int tab = tabPositions.size();
        tabPositions.add(sessionPositions.size());
        while (sessionPositions.size() < items.size()) sessionPositions.add(tab);
    }

    public static ArrayList<String> buildTabTitles(YogaPlanData planData, SessionPlanActionBean actionBean, PlanRecommendBean recommend, List<Topic> topics) {
        String[] titles = YogaApp.getContext().getResources().getStringArray(R.array.cn_plan_detail_tab_array);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(titles).subList(0, 3));
        if (recommend != null && !PlanListUtilsKt.buildRecommendItems(planData.getProgramId(), recommend).isEmpty()) list.add(titles[3]);
        return list;
    }

    /** Status 0 records a share to the channel; any other records the share's result. */
    public static void recordStatus(YogaPlanData planData, int status, String channel, int result) {
        if (planData == null) return;
        if (status == 0) AnalyticsUtil.trackShare(planData.getPageName(), planData.getProgramId() + "", channel);
        else AnalyticsUtil.trackShareResult(planData.getPageName(), planData.getProgramId() + "", channel, result);
    }
}
