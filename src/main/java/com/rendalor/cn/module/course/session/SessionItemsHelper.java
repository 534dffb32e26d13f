package com.rendalor.cn.module.course.session;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.model.bean.Action;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.cn.model.bean.SessionFeedbackTopicSpace;
import com.rendalor.cn.model.bean.SessionSpace;
import com.rendalor.cn.model.bean.Topic;
import com.rendalor.h2.model.SessionPlanActionBean;
import com.rendalor.h2.model.WechatDiversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rows and tabs of the session detail's list: the description (under a meditation's header),
 * the actions (with the action videos and the WeChat banner) and the feedback.
 */
public class SessionItemsHelper {
    /** An unjoined session shows this many actions and a see-all row. */
    private static final int FOLDED_ACTIONS = 3;

    /** The tab of each row of the last built list. */
    public static List<Integer> itemToTab = new ArrayList<>();
    /** The first row of each tab of the last built list. */
    public static List<Integer> tabToItem = new ArrayList<>();

    public static List<Object> buildItems(Session session, WechatDiversion diversion, List<Action> actions,
                                          SessionPlanActionBean planAction, List<Topic> topics, boolean showSpaceItem) {
        List<Object> items = new ArrayList<>();
        itemToTab = new ArrayList<>();
        tabToItem = new ArrayList<>();

        if (session.isMeditation()) items.add(session);
        items.add(new Session.SessionDetailDesc());
        boolean hasActions = hasActions(actions, planAction);
        if (hasActions) endTab(items);

        if (actions != null) {
            boolean folded = showSpaceItem && actions.size() > FOLDED_ACTIONS;
            items.addAll(folded ? actions.subList(0, FOLDED_ACTIONS) : actions);
            if (folded) items.add(new SessionSpace(0));
        }
        if (planAction != null && planAction.getSize() > 0) items.add(planAction);
        if (diversion != null && diversion.getSessionDetail().available(false)) items.add(diversion.getSessionDetail());
        endTab(items);

        String sessionId = String.valueOf(session.sessionId);
        items.add(new SessionFeedbackTopicSpace(false, sessionId, 2));
        if (topics != null) {
            for (int i = 0; i < topics.size() && i < 3; i++) {
                topics.get(i).index = i;
                items.add(topics.get(i));
            }
            if (topics.size() > 3) items.add(new SessionFeedbackTopicSpace(true, sessionId, 2));
        }
        endTab(items);
        return items;
    }

    public static ArrayList<String> buildTitles(Session session, List<Action> actions, SessionPlanActionBean planAction, List<Topic> topics) {
        String[] titles = YogaApp.getContext().getResources().getStringArray(R.array.cn_session_detail_tab_array);
        ArrayList<String> list = new ArrayList<>(Arrays.asList(titles));
        if (!hasActions(actions, planAction)) list.remove(1);
        return list;
    }

    private static boolean hasActions(List<Action> actions, SessionPlanActionBean planAction) {
        return (actions != null && !actions.isEmpty()) || (planAction != null && planAction.getSize() > 0);
    }

    // the rows added since the last tab make up the next tab
    private static void endTab(List<Object> items) {
        int tab = tabToItem.size();
        tabToItem.add(itemToTab.size());
        while (itemToTab.size() < items.size()) itemToTab.add(tab);
    }
}
