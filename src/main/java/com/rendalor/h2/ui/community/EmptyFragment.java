/*
 * Blank placeholder that DiscoverFragment puts at page 0 until it becomes visible.
 */
package com.rendalor.h2.ui.community;

import com.rendalor.h2.basic.BasicFragment;

/**
 * 空fragment
 */
public class EmptyFragment extends BasicFragment {
    public static EmptyFragment newInstance(){
        return new EmptyFragment();
    }
}
