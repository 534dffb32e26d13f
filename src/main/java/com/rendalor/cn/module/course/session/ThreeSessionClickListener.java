/*
 * Click handler for the three session buttons of SessionDetailActivity. It picks the session name
 * for the tapped view and sends users who are not logged in to NewLogInActivity. For logged-in
 * users it compares the user's member level with the session's mMemberLevel, mMemberLevelLow and
 * tags to decide between startSessionAlt and the member layout.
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

final class ThreeSessionClickListener implements ClickBinder.ClickListener {
    final SessionDetailActivity activity;
    final String[] sessionNames;

    ThreeSessionClickListener(SessionDetailActivity activity, String[] strArr) {
        this.activity = activity;
        sessionNames = strArr;
    }

    @Override
    public final void onClick(Object obj) throws Exception {
        View view = (View) obj;
        if (activity.session == null || view == null) return;

        // An unmatched view id or a null or empty name array leaves the name as "", and the start
        // still goes ahead with that empty name.
        String str = "";
        switch (view.getId()) {
            case R.id.tv_session1:
                if (sessionNames != null && sessionNames.length > 0) {
                    str = sessionNames[0];
                }
                break;
            case R.id.tv_session2:
                if (sessionNames != null && sessionNames.length > 0) {
                    str = sessionNames[1];
                }
                break;
            case R.id.tv_session3:
                if (sessionNames != null && sessionNames.length > 0) {
                    str = sessionNames[2];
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

        // Login comes first, and the level checks below run only for a logged-in user; request
        // code 1 is used for the login screen.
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
                SessionDetailActivity.startSessionAlt(activity, str);
                return;
            case 2:
            case 3:
                if (!CommonUtils.isEmpty(tags) && tags.contains("3") && userLevel >= mMemberLevelLow
                        && userLevel < mMemberLevel) {
                    break;
                }
                // The member layout is shown only if it is not already visible. If it is visible,
                // the click starts the session even for a user below mMemberLevelLow.
                if (userLevel < mMemberLevelLow && activity.memberLayout.getVisibility() != View.VISIBLE) {
                    activity.showMemberLayout(0);
                    return;
                }
                SessionDetailActivity.startSessionAlt(activity, str);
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
                SessionDetailActivity.startSessionAlt(activity, str);
                return;
            // Levels outside 0 to 5 fall through to a plain start.
            default:
                break;
        }
        SessionDetailActivity.startSessionAlt(activity, str);
    }
}
