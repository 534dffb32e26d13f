package com.rendalor.h2.ui.practice.holder;

import com.rendalor.h2.ui.practice.PracticeContext;

/**
 * A section of the practice tab's header card (see BaseHolder).
 */
public abstract class PracticeBaseViewHolder extends BaseHolder {

    public PracticeBaseViewHolder(PracticeContext practiceContext) {
        super(practiceContext);
    }
}
