package com.rendalor.h2.ui.active;

import com.rendalor.cn.model.bean.Challenge;

/**
 * Clicks of the activity-centre rows: the top entry, a section's "more" footer and a challenge card.
 */
public interface ActiveActionListener {

    void onTopEntryClick();

    void onShowMore(ActiveCenterItem item);

    void onChallengeClick(Challenge challenge, int position);
}
