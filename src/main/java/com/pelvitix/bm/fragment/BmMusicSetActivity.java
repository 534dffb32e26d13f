package com.pelvitix.bm.fragment;

import com.rendalor.common.BasicActivity;

/**
 * Adds nothing to BasicActivity.
 */
public class BmMusicSetActivity extends BasicActivity {

}
