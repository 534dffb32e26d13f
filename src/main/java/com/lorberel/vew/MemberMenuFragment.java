/*
 * Builds a slide-out member menu whose entries each swap a new fragment into the host activity's
 * front pane and then slide that pane into view. onCreateView inflates the menu, wires the four
 * entries, installs a default MySpaceFragment, and after one second reveals the menu behind. The
 * shared _current field records the last entry tapped. Tapping that same entry again only reveals
 * the front pane, without replacing its fragment.
 */
package com.lorberel.vew;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.R;
import com.member.CommunityListFragment;
import com.member.MemberContentActivity;
import com.member.MyInfoEditeFragment;
import com.member.MySpaceFragment;
import com.member.TopListFragment;

public class MemberMenuFragment extends Fragment {

	MemberContentActivity _frameActivity;

	public MemberMenuFragment() {
	}

	public MemberMenuFragment(MemberContentActivity frameActivity) {
		_frameActivity = frameActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-argument constructor leaves the host null, so it is taken from the attached
		// activity, which must be a MemberContentActivity or the cast fails.
		if (_frameActivity == null) {
			_frameActivity = (MemberContentActivity) getActivity();
		}
		ViewGroup view = (ViewGroup) inflater
				.inflate(R.layout.member_menu, null);
		initComment(view);
		initMyInfoEditeFragment(view);
		initMySpace(view);
		initTopListFragment(view);
		// _current is still null after this default is installed, so the first tap on any entry,
		// including myspace, creates a fresh fragment.
		_frameActivity.setAboveFragment(new MySpaceFragment());
		Handler handler = new Handler();
		// One second after the view is built, the menu behind is revealed, so the menu is shown to
		// the user on start.
		handler.postDelayed(new Runnable() {
			public void run() {
				_frameActivity.showBehind();
			};
		}, 1000);
		return view;
	}

	private void initMySpace(View view) {
		view.findViewById(R.id.myspace).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap on a different entry installs the new fragment and reveals the
						// pane after 1000 ms; a repeat tap reveals it immediately, keeping the
						// existing fragment.
						if (_current != v) {
							_frameActivity.setAboveFragment(new MySpaceFragment());
							showContent(v, 1000);
						} else {
							showContent(v, 0);
						}
						_current = v;
					}
				});
	}

	MySpaceFragment _mSpaceFragment;

	private void initComment(View view) {
		view.findViewById(R.id.community).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_current != v) {
							_frameActivity
									.setAboveFragment(new CommunityListFragment());
							showContent(v, 1000);
						} else {
							showContent(v, 0);
						}
						_current = v;
					}
				});
	}

	/**
	 * The reveal is posted through the tapped view, so even a delay of 0 runs after the click
	 * handler returns.
	 */
	private void showContent(View v, long time) {
		v.postDelayed(new Runnable() {
			public void run() {
				_frameActivity.showAbove();
			};
		}, time);
	}

	CommunityListFragment _communityListFragment;
	View _current;

	private void initTopListFragment(View view) {
		view.findViewById(R.id.top).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_current != v) {
							_frameActivity
									.setAboveFragment(new TopListFragment());
							showContent(v, 1000);
						} else {
							showContent(v, 0);
						}
						_current = v;
					}
				});
	}

	TopListFragment _topListFragment;

	private void initMyInfoEditeFragment(View view) {
		view.findViewById(R.id.account_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_current != v) {
							_frameActivity.setAboveFragment(new MyInfoEditeFragment());
							showContent(v, 1000);
						} else {
							showContent(v, 0);
						}
						_current = v;
					}
				});
	}

	int index;
	MyInfoEditeFragment _InfoEdite;
}
