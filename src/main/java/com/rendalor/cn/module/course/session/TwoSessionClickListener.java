/*
 * Click handler for the two session buttons of SessionDetailActivity. It picks the session name
 * for the tapped view, logs a per-button event, and sends users who are not logged in to
 * NewLogInActivity. For logged-in users it gates the start by comparing their member level with
 * the session's mMemberLevel, mMemberLevelLow and tags, calling startSession or showing the member
 * layout.
 */
package com.rendalor.cn.module.course.session;

import android.content.Intent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.activity.NewLogInActivity;
import com.rendalor.cn.components.widget.ClickBinder;
import com.rendalor.cn.manager.UserManager;
import com.rendalor.cn.utils.CommonUtils;
import com.tendcloud.tenddata.TCAgent;

final class TwoSessionClickListener implements ClickBinder.ClickListener {
    final SessionDetailActivity activity;
    final String[] sessionNames;

    TwoSessionClickListener(SessionDetailActivity activity, String[] strArr) {
        this.activity = activity;
        sessionNames = strArr;
    }

    @Override
    public final void onClick(Object obj) throws Exception {
        View view = (View) obj;
        if (activity.session == null || view == null) return;

        // An unmatched view id or a null or empty name array leaves the name as "" and sends no
        // button event, but the start still proceeds.
        String str = "";
        switch (view.getId()) {
            case R.id.tv_session1:
                if (sessionNames != null && sessionNames.length > 0) {
                    str = sessionNames[0];
                    TCAgent.onEvent(activity, "262");
                }
                break;
            case R.id.tv_session2:
                if (sessionNames != null && sessionNames.length > 0) {
                    str = sessionNames[1];
                    TCAgent.onEvent(activity, "263");
                }
                break;
            default:
                break;
        }
        int mMemberLevel = activity.session.mMemberLevel;
        int mMemberLevelLow = activity.session.mMemberLevelLow;
        String tags = activity.session.getTags();
        UserManager.getInstance();
        int userLevel = UserManager.getMemberLevel();
        UserManager.getInstance();
        boolean loggedIn = UserManager.isLogin();

        // Users who are not logged in get the login screen with request code 1, and none of the
        // level checks run.
        if (!loggedIn) {
            TCAgent.onEvent(activity, "loginpage_show", "planclass");
            Intent intent = new Intent(activity, NewLogInActivity.class);
            activity.startActivityForResult(intent, 1);
            return;
        }
        // Users below the session's minimum level see the member layout instead of starting
        switch (mMemberLevel) {
            case 0:
            case 1:
                SessionDetailActivity.startSession(activity, str);
                return;
            case 2:
            case 3:
                if (!CommonUtils.isEmpty(tags) && tags.contains("3") && userLevel >= mMemberLevelLow
                        && userLevel < mMemberLevel) {
                    break;
                }
                // A member layout that is already visible lets the click through to startSession,
                // even for a user below mMemberLevelLow.
                if (userLevel < mMemberLevelLow && activity.memberLayout.getVisibility() != View.VISIBLE) {
                    activity.showMemberLayout(0);
                    return;
                }
                SessionDetailActivity.startSession(activity, str);
                return;
            case 4:
            case 5:
                if (!CommonUtils.isEmpty(tags) && tags.contains("3") && userLevel >= mMemberLevelLow
                        && userLevel < mMemberLevel) {
                    break;
                }
                if (userLevel < mMemberLevelLow && activity.memberLayout.getVisibility() != View.VISIBLE) {
                    activity.showMemberLayout(0);
                    return;
                }
                SessionDetailActivity.startSession(activity, str);
                return;
            // Any level outside 0 to 5 starts the session directly.
            default:
                break;
        }
        SessionDetailActivity.startSession(activity, str);
    }
}
