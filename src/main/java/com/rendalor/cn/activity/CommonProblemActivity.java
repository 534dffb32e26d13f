package com.rendalor.cn.activity;

import com.rendalor.cn.module.webbrowser.HuodongWebviewActivity;

/**
 * A help page (common questions, points rules): the web page given as "base_url", under the
 * "title" given, shown like the activity pages.
 */
public class CommonProblemActivity extends HuodongWebviewActivity {

    @Override
    public void initData() {
        getIntent().putExtra("url", getIntent().getStringExtra("base_url"));
        super.initData();
        setMiddleTitle((Object) getIntent().getStringExtra("title"));
    }
}
