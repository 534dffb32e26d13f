/*
 * Side menu for the member area, where each menu entry swaps the activity's upper content and then
 * reveals it. On a click, a handler records the entry's position with setIndex, puts a new
 * fragment above if the clicked view differs from _current, and calls showContent with a 1000 ms
 * delay (0 ms when the same view is clicked again). The my-space, find-people and messages entries
 * first check for a member id. Without one, those steps run in a Runnable handed to
 * executionCheckMemberIntent. onActivityCreated wires every listener before restoring the fragment
 * that matches the activity's stored index.
 */
package com.member;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.cn.R;
import com.download.tooles.ServerRootURLConfigure;
import com.member.fragment.ForumFragment;

/**
 * 会员导航栏
 *
 */
public class MemberMenuFragment extends BasicTrackFragment{

	MemberContentActivity mMemberContentActivity;
	ForumFragment mForumFragment;
	MySpaceFragment _mSpaceFragment;
	CommunityListFragment _communityListFragment;
	TopListFragment _topListFragment;
	MyInfoEditeFragment _InfoEdite;
	/**
	 * Last clicked menu view, shared by all listeners and compared by reference. It starts null
	 * and the restore in onActivityCreated leaves it unset, so the first click on any entry always
	 * builds a new fragment.
	 */
	View _current;
	ViewGroup mRootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept because the init methods look up the menu entries in it later,
		// in onActivityCreated.
		mRootView = (ViewGroup) inflater.inflate(R.layout.member_menu, null);
		return mRootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a MemberContentActivity or this cast throws ClassCastException; every
		// handler below relies on this reference.
		mMemberContentActivity =(MemberContentActivity) getActivity();
		initComment(mRootView);
		initMyMassgeFragment(mRootView);
		initMySpace(mRootView);
		initTopListFragment(mRootView);
		initForum(mRootView);
		initFindPeople(mRootView);
		// The index maps 0 to my space, 1 to community, 2 to top list, 3 to messages, 4 to forum
		// and 5 to find people, the same values the click handlers pass to setIndex. Any other
		// value leaves the upper content unset.
		switch (mMemberContentActivity.getIndex()) {
		case 0:
			mMemberContentActivity.setAboveFragment(new MySpaceFragment());
			break;
		case 1:
			mMemberContentActivity.setAboveFragment(new CommunityListFragment());
			break;
		case 2:
			mMemberContentActivity.setAboveFragment(new TopListFragment());
			break;
		case 3:
			mMemberContentActivity.setAboveFragment(new MessagesFragment());
			break;
		case 4:
			mMemberContentActivity.setAboveFragment(new ForumFragment());
			break;
		case 5:
			mMemberContentActivity.setAboveFragment(new FindPeopleFragment());
			break;
		default:
			break;
		}
	}
	private void initMySpace(View v){
		v.findViewById(R.id.myspace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A null member id means no one is signed in. The index, fragment and _current
				// updates then happen only inside the Runnable given to
				// executionCheckMemberIntent.
				if(MemberManager.getInstenc(mMemberContentActivity).getMyId()==null){
					MemberManager.getInstenc().executionCheckMemberIntent(mMemberContentActivity, new Runnable() {
						public void run() {
							mMemberContentActivity.setIndex(0);
						// For example, the first tap on my space builds a MySpaceFragment and
						// shows it after 1000 ms. A second tap finds _current equal to v, so it
						// reuses that fragment and shows it with 0 delay.
						if(_current!=v){
							mMemberContentActivity.setAboveFragment(new MySpaceFragment());;
							showContent(v, 1000);
						}else{
							showContent(v, 0);
						}
						_current = v;
					}
				}, null);
				}else{
					mMemberContentActivity.setIndex(0);
					if(_current!=v){
						mMemberContentActivity.setAboveFragment(new MySpaceFragment());;
						showContent(v, 1000);
					}else{
						showContent(v, 0);
					}
					_current = v;
				}
			}
		});
	}
	/**初始化找孩友**/
	private void initFindPeople(View v){
		v.findViewById(R.id.find_people);
		v.findViewById(R.id.find_people).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(MemberManager.getInstenc(mMemberContentActivity).getMyId()==null){
					MemberManager.getInstenc().executionCheckMemberIntent(mMemberContentActivity, new Runnable() {
						public void run() {
							mMemberContentActivity.setIndex(5);
							if(_current!=v){
								mMemberContentActivity.setAboveFragment(new FindPeopleFragment());
								showContent(v, 1000);
							}else{
								showContent(v, 0);
							}
							_current = v;
						}
					}, null);
				}else{
					mMemberContentActivity.setIndex(5);
					if(_current!=v){
						mMemberContentActivity.setAboveFragment(new FindPeopleFragment());
						showContent(v, 1000);
					}else{
						showContent(v, 0);
					}
					_current = v;
				}
			}
		});
	}
	private void initForum(View v){
		v.findViewById(R.id.forum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				mMemberContentActivity.setIndex(4);
				if(_current!=v){
					// The extra is written on the activity's intent before the new ForumFragment
					// is set, so the intent already carries child index 0 when that fragment is
					// added.
					mMemberContentActivity.getIntent().putExtra("childIndex", 0);//社区首页
					mMemberContentActivity.setAboveFragment(new ForumFragment());
					showContent(v, 1000);
				}else{
					showContent(v, 0);
				}
				_current = v;
			}
		});
		// Visibility follows the server configuration's forum flag, but the click listener is
		// attached whichever way the flag is set.
		if(ServerRootURLConfigure.getServerRootURLConfigure(mMemberContentActivity).isForumOpen()){
			v.findViewById(R.id.forum).setVisibility(View.VISIBLE);
		}else{
			v.findViewById(R.id.forum).setVisibility(View.GONE);
		}
	}
	/**
	 * 初始化评论的点击事件
	 */
	private void initComment(View v){
		v.findViewById(R.id.community).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
					mMemberContentActivity.setIndex(1);
					if(_current!=v){
						mMemberContentActivity.setAboveFragment(new CommunityListFragment());
						showContent(v,1000);
					}else{
						showContent(v, 0);
					}
					_current = v;
				
			}
		});
	}
	private void showContent(View v,long delayedtime){
		// postDelayed queues showAbove on the view's message loop, so even a 0 ms delay runs after
		// the current click handling returns, not inline.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				mMemberContentActivity.showAbove();
			}
		},delayedtime);
	}
	/**
	 * 排行榜
	 */
	private void initTopListFragment(View v){
		v.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
					mMemberContentActivity.setIndex(2);
					if(_current!=v){
						mMemberContentActivity.setAboveFragment(new TopListFragment());
						showContent(v,1000);
					}else{
						showContent(v, 0);
					}
			_current = v;
			}
		});
	}
	/**
	 * 消息
	 */
	private void initMyMassgeFragment(View v) {
		v.findViewById(R.id.massge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(MemberManager.getInstenc(mMemberContentActivity).getMyId()==null){
					MemberManager.getInstenc().executionCheckMemberIntent(mMemberContentActivity, new Runnable() {
						public void run() {
							mMemberContentActivity.setIndex(3);
							if(_current!=v){
								mMemberContentActivity.setAboveFragment(new MessagesFragment());
								showContent(v, 1000);
							}else{
								showContent(v, 0);
							}
							_current = v;
						}
					}, null);
				}else{
					mMemberContentActivity.setIndex(3);
					if(_current!=v){
						mMemberContentActivity.setAboveFragment(new MessagesFragment());;
						showContent(v, 1000);
					}else{
						showContent(v, 0);
					}
					_current = v;
				}
			}
		});
	};
}
