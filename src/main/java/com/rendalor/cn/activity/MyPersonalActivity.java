/*
 * Wraps PersonalFragment in a screen whose title comes from R.string.my_page_title, with a back
 * icon that finishes the activity.
 */
package com.rendalor.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.fragment.PersonalFragment;

public class MyPersonalActivity extends BasicActivity implements
        View.OnClickListener {
    /**************
     * views
     **************/
    private LinearLayout myperson_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypersonactivity);
        initTiltBar();
        initActionBar();
        initView();
    }

    private void initActionBar() {
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        TextView titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText(getString(R.string.my_page_title));
        titleName.setVisibility(View.VISIBLE);

    }

    public void initView() {
        myperson_ll=(LinearLayout) findViewById(R.id.myperson_ll);
        // commit only schedules the transaction, so hideOprationBar runs on the new instance
        // before it is attached. Any exception is swallowed, which leaves the container empty.
        // replace runs on every onCreate, so after recreation a restored fragment is swapped for a
        // fresh one.
        try {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			PersonalFragment mPersonalFragment = new PersonalFragment();
			t.replace(R.id.myperson_ll, mPersonalFragment);
			t.commit();
			mPersonalFragment.hideOprationBar();
		} catch (Exception e) {
			
		}
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results straight to the superclass, which is what dispatches results of requests
		// started by fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
