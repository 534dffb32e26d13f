package com.rendalor.cn.activity;

import com.rendalor.cn.R;
import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;

/**
 * The points mall: the web page given as "url" (KYGDUIBAURL, the mall's sign-in address, for the
 * mall's front page), shown like the activity pages.
 */
public class CreditActivity extends HuodongWebviewActivity {

    public static final String KYGDUIBAURL = ApiUrls.getDuibaLoginUrl();

    @Override
    public void initData() {
        super.initData();
        setMiddleTitle((Object) getString(R.string.cn_credit_title));
    }
}
