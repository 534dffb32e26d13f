/*
 * Declares no members of its own, so all of its behavior comes from BasicActivity.
 */
package com.pelvitix.bm.fragment;

import com.rendalor.cn.BasicActivity;

public class BmMusicSetActivity extends BasicActivity {

}
