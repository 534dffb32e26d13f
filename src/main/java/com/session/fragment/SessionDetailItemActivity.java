/*
 * Shows a session's title, description, logo and teacher details for the id passed in the intent
 * under "id". onCreate fetches the session from SessionManageNew and fills views that are bound
 * beforehand. The title bar's back button closes the screen.
 */
package com.session.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.login.MemberManager;
import com.rendalor.cn.BasicActivity;
import com.session.data.SessionManageNew;
import com.session.model.Session;

/**
 * session 详情界面
 */
public class SessionDetailItemActivity extends BasicActivity implements
		View.OnClickListener {

	TextView sessionDesc;
	ImageView sessionIcon;
	TextView sessionTitle;

	ImageView teacher_icon;
	TextView teacher_name;

	TextView teacher_desc;

	String sessionId = "";

	MemberManager mMemberManager;

	Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_detail_item);
		initTiltBar();
		sessionId = getIntent().getStringExtra("id");
		mMemberManager = MemberManager.getInstance();
		// setTitle must run before setSessionDate: both write R.id.title, so the session title
		// replaces the fixed header text once loading succeeds.
		setTitle();
		initUi();
		setSessionDate();
	}

	private void setTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView next = (TextView) findViewById(R.id.next);
		next.setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		title.setText(getString(R.string.session_info_title_item));
	}

	private void initUi() {
		sessionDesc = (TextView) findViewById(R.id.session_desc);
		sessionIcon = (ImageView) findViewById(R.id.session_icon);
		// This is the same view as the header title in setTitle, not a separate field.
		sessionTitle = (TextView) findViewById(R.id.title);

		teacher_icon = (ImageView) findViewById(R.id.teacher_icon);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		teacher_desc = (TextView) findViewById(R.id.teacher_desc);

	}

	private void setSessionDate() {

		// A failed lookup or missing fields is only logged, leaving the views at their layout
		// defaults and the header text in place.
		try {

			Session sess = SessionManageNew.getInstence(mActivity)
					.getSessionDetail(sessionId);
			sessionTitle.setText(sess.getTitle());
			sessionDesc.setText(sess.getSession_desc());

			teacher_name.setText(sess.getAuthor_name());
			teacher_desc.setText(sess.getAuthor_desc());
			imageLoader.displayImage(sess.getLogo(), sessionIcon, options);
			imageLoader.displayImage(sess.getAuthor_logo(), teacher_icon,
					ImageLoaderOptions.getDefaultAvatorOption(10));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Without a break this falls through to default, which only breaks.
			finish();
		default:
			break;
		}
	}

}
