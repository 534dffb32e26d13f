/*
 * Hosts the PersonalFragment from com.rendalor.h2.ui.user in R.id.content of profile_layout,
 * without setting up a title bar of its own.
 */
package com.rendalor.cn.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.h2.ui.user.PersonalFragment;

public class ProfileActivity extends BasicActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_layout);
		FragmentManager fm = getSupportFragmentManager();
		// The fragment is added only when the activity is first created.
		if (savedInstanceState == null) {
			fm.beginTransaction()
			.add(R.id.content, new PersonalFragment()).commit();
		}
	}
}
