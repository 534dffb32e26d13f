/*
 * Displays a fixed layout that loads no data. createIntent builds the launch intent, and the back
 * button, wired up in onCreate, finishes the activity.
 */
package com.rendalor.h2.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicActivity;

/**
 * 过期说明页
 */
public class LiveExpirationDescActivity extends BasicActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, LiveExpirationDescActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_expiration_desc);
        // The listener is attached after setContentView because findViewById needs the inflated
        // layout.
        ViewClickHelper.setClickListener(this::onBackClick, findViewById(R.id.iv_back));
    }

    private void onBackClick(View view) throws Exception {
        finish();
    }
}
