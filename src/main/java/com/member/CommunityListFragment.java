/*
 * Shows two switchable community lists, each a ListView fed by an AbcUpdateTable from a factory.
 * The all-community table is built on creation, and the followed-users table is built only when
 * the all radio button is first unchecked. One header view holding the radio buttons is moved into
 * the header of whichever list is visible. mCurrentListe tracks the shown table: switching tabs,
 * onPause and onResume stop and start it, and the action-bar sync button re-syncs it. onAttach
 * must run before onActivityCreated, because the headers and factories are built with mActivity.
 */
package com.member;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendalor.cn.R;

public class CommunityListFragment extends Fragment {
    View            _rootView;

    /** 自定义 对象 **/
    MemberContentActivity _memberContentActivity;

    /**
     * After onActivityCreated, mCurrentListe points at one of the other two tables, and the
     * lifecycle callbacks start and stop only that one.
     */
    AbcUpdateTable  mCurrentListe, mAllCommunityListe, mMyFriendListe;

    ListView        _allListView, _friendView;

    Activity        mActivity;

    View _top;
    /**
     * This is the sync button group. Child 0 shows while a sync runs, and child 1 is an ImageView
     * showing the last result.
     */
    ViewGroup _syc;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        _rootView = inflater.inflate(R.layout.community_layout, null);
        // The header view is moved into whichever list view is shown, so toggling its radio buttons
        // works from either list.
        _top = inflater.inflate(R.layout.communityseleted, null);
        return _rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This cast throws ClassCastException if the fragment is hosted by any other activity. The
        // back and title clicks need it.
        _memberContentActivity = (MemberContentActivity) getActivity();
        //清除评论的等的下载线程
        BackgroundTaskManage.getInstance().clarePostTasks();
        initActionBar();
        _allListView = (ListView) _rootView.findViewById(R.id.all_list);
        // Each list gets a FrameLayout header, so _top can later be moved between lists without
        // adding or removing ListView headers.
        final FrameLayout allHeader = new FrameLayout(mActivity);
        allHeader.addView(_top);
        _allListView.addHeaderView(allHeader);
        CommnnityFactory commnnityFactory = new CommnnityFactory(mActivity,
                _allListView);
        mAllCommunityListe = commnnityFactory.getSyncTable();
        mCurrentListe = mAllCommunityListe;

        _friendView = (ListView) _rootView.findViewById(R.id.attention_list);
        final FrameLayout friendHeader = new FrameLayout(mActivity);
        // This header starts empty; _top is moved here when the friend tab is chosen.
        _friendView.addHeaderView(friendHeader);
        RadioButton allButton = (RadioButton) _top.findViewById(R.id.all_conmunity);
        allButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The outgoing table is stopped before switching, so only the shown one keeps
                // running.
                mCurrentListe.stop();
                if(isChecked){//all
                    _friendView.setVisibility(View.GONE);
                    _allListView.setVisibility(View.VISIBLE);
                    mCurrentListe = mAllCommunityListe;
                }else{//my friend
                    // The friend table is created and synced on the first switch only. Later
                    // switches reuse it without a new sync.
                    if(mMyFriendListe==null){
                        AttentCommnityFactory attentCommnityFactory = new AttentCommnityFactory(
                                mActivity, _friendView);
                        mMyFriendListe = attentCommnityFactory.getSyncTable();
                        syncListe(mMyFriendListe);
                    }
                    _friendView.setVisibility(View.VISIBLE);
                    _allListView.setVisibility(View.GONE);
                    mCurrentListe = mMyFriendListe;
                }
                ((ViewGroup) _top.getParent()).removeView(_top);
                (isChecked ? allHeader : friendHeader).addView(_top);
                // _top was just detached from its old parent, since addView throws for a view that
                // already has one, and placed in the shown list's header. Only then is the new
                // table started.
                mCurrentListe.start();
            }
        });

        // This is the first sync of the all-community table.
        syncListe(mCurrentListe);
    }

    /**
     * 初始化导航栏
     */
    private void initActionBar() {
        _rootView.findViewById(R.id.back).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        _memberContentActivity.showBehind();
                    }
                });
        TextView titleView = (TextView) _rootView.findViewById(R.id.titleName);
        titleView.setText(R.string.user_center_community_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                _memberContentActivity.showBehind();
            }
        });
        _syc = (ViewGroup) _rootView.findViewById(R.id.update);
        _syc.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A visible child 0 means a sync is running, the state set by syncListe's first
                // callback, so clicks are ignored until a later callback hides it.
                if (_syc.getChildAt(0).getVisibility() != View.VISIBLE) {
                    syncListe(mCurrentListe);
                }
                
            }
        });
    }

    /**
     * Three callbacks are passed to sync. The first shows child 0 and disables the button. The
     * other two hide it, show child 1 with the update_progress or update_faile image, and
     * re-enable the button.
     */
    private void syncListe(AbcUpdateTable abcUpdateTable) {
        abcUpdateTable.sync(new Runnable() {

            @Override
            public void run() {
                _syc.getChildAt(0).setVisibility(View.VISIBLE);
                _syc.getChildAt(1).setVisibility(View.GONE);
                _syc.setEnabled(false);
            }
        }, new Runnable(){
            
            @Override
            public void run() {
                _syc.getChildAt(0).setVisibility(View.GONE);
                _syc.getChildAt(1).setVisibility(View.VISIBLE);
                ((ImageView)_syc.getChildAt(1)).setImageResource(R.drawable.update_progress);
                _syc.setEnabled(true);
            }
        }, new Runnable(){
            
            @Override
            public void run() {
                _syc.getChildAt(0).setVisibility(View.GONE);
                _syc.getChildAt(1).setVisibility(View.VISIBLE);
                ((ImageView)_syc.getChildAt(1)).setImageResource(R.drawable.update_faile);
                _syc.setEnabled(true);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d("CommunityListFragment", "onAttach");
        super.onAttach(activity);
        // mActivity is kept for onActivityCreated, which builds the headers and factories with it.
        mActivity = activity;
    }

    @Override
    public void onPause() {
         // This relies on onActivityCreated having already set mCurrentListe.
         mCurrentListe.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        mCurrentListe.start();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The friend table exists only once the friend tab was chosen.
        mAllCommunityListe.release();
        if (mMyFriendListe != null) {
            mMyFriendListe.release();
        }
        super.onDestroy();
    }

}
