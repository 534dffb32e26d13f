package com.rendalor.cn.module.course.session;

import com.rendalor.cn.module.course.plan.PlanSessionFragment;

/**
 * What a plan's session row asks of its screen: a tap on the row, and the unlock, VIP and start
 * calls that the session sheet makes too.
 */
public interface SessionActionCallback extends PlanSessionFragment.InteractionListener {
    void onSessionItemClick(Object data, int position);
}
