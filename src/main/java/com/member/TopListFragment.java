/*
 * Hosts the member ranking screen. It has three periods (week, month, all) and two scopes:
 * everyone, or only followed members, chosen by the all_top radio button. Each change goes through
 * updateDataList, which releases the current AbcUpdateTable, builds the matching factory, takes
 * its sync table and syncs it at once. The title opens a popup to pick the period, and the update
 * button starts another sync; sync callbacks switch that button between its two children. onAttach
 * must supply _activity before onActivityCreated builds the first list. The chosen period is saved
 * to SharedPreferences in onDestroy and read back on the next start.
 */
package com.member;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rendalor.cn.R;

public class TopListFragment extends Fragment {
    /**
     * The table now bound to the list. onResume and onPause start and stop it, and it is released
     * whenever it is replaced.
     */
    AbcUpdateTable _currentList;
	AbcUpdateTable _allTopList;
	AbcUpdateTable _monthTopList;
	AbcUpdateTable _weekTopList;
    AbcUpdateTable _attTopList;
    AbcUpdateTable _mttTopList;
    AbcUpdateTable _wttTopList;
	MemberContentActivity _memberContentActivity;
	TextView _rankTextView;
	Activity _activity;
	ListView _listView;
	/**
	 * These values equal the popup row positions (week, month, all are added in that order), so a
	 * clicked position is used directly as the state.
	 */
	private static final int RANK_WEEK =0x0;
	private static final int RANK_MONTH = 0x01;
	private static final int RANK_ALL = 0x02;
	private int _currentState = RANK_WEEK;
	View _rootView;
    /**
     * The scope of the shown list (followed only or everyone), kept so that a period change from
     * the popup keeps the same scope.
     */
    private boolean _isCurrentFellowed = false;
	private void initActionBar() {
		_rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_memberContentActivity.showBehind();
			}
		});
		TextView t =  (TextView) _rootView.findViewById(R.id.titleName);
		t.setText(R.string.top_title);
		t.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_memberContentActivity.showBehind();
			}
		});
		// The update container has two children. Child 0 is visible while a sync runs, and child 1
		// shows the status image.
		_syc = (ViewGroup) _rootView.findViewById(R.id.update);
		_syc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored while child 0 is visible, which prevents a second sync from
				// starting while one is running.
				if(_syc.getChildAt(0).getVisibility() != View.VISIBLE)
					syncListe(_currentList);
			}
		});
		
	}
	ViewGroup _syc;
	private void syncListe(AbcUpdateTable table ){
		// The first callback switches the button to its busy state and disables it. The other two
		// hide the busy child and enable the button again, showing update_progress or
		// update_faile.
		table.sync(new Runnable() {
			
			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.VISIBLE);
				_syc.getChildAt(1).setVisibility(View.GONE);
				_syc.setEnabled(false);
			}
		}, new Runnable() {
			
			@Override
			public void run() {
				_syc.getChildAt(0).setVisibility(View.GONE);
				_syc.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView)_syc.getChildAt(1)).setImageResource(R.drawable.update_progress);
				_syc.setEnabled(true);
				
			}
		}, new Runnable() {
			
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		_rootView = inflater.inflate(R.layout.top_layout, null);
		// The header is inflated here so that it exists when onActivityCreated adds it to the
		// list.
		_top = inflater.inflate(R.layout.topseleted, null);
		return _rootView;
	}
    View _top;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		_memberContentActivity = (MemberContentActivity) this.getActivity();
		// Clears the post tasks pending in the shared BackgroundTaskManage before a new list is
		// loaded.
		BackgroundTaskManage.getInstance().clarePostTasks();
		initActionBar();
		// This is the same titleName view set up in initActionBar. Setting a new listener replaces
		// its showBehind click with the period popup.
		_rankTextView = (TextView) _rootView.findViewById(R.id.titleName);
		_rankTextView.setBackgroundResource(R.drawable.category_button);
		_rankTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initRankCategory(v);
            }
        });
		_listView = (ListView) _rootView.findViewById(R.id.list);
        _listView.addHeaderView(_top);
        // Restores the period saved by the previous instance. The list always starts in the
        // everyone scope.
        _currentState  = getRankType();
        updateDataList(_currentState, false);
        ((RadioButton)_rootView.findViewById(R.id.all_top)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               // Checked means everyone and unchecked means followed only; the current period is
               // kept.
               updateDataList(_currentState,!isChecked);
            }
        });
		super.onActivityCreated(savedInstanceState);
	}
    private void updateDataList(int state, boolean isMyFollow){
        // The previous table is released before it is replaced, so only one list is live at a
        // time.
        if(_currentList!=null)
            _currentList.release();
        if(isMyFollow){
            // The followed-only scope uses the Att, Mtt and Wtt factories, with the same period
            // labels as the everyone scope.
            switch (state) {
                case RANK_ALL:
                    _currentList = new AttTopFactory(_activity, _listView).getSyncTable();
                    _rankTextView.setText(getResources().getString(R.string.reek_all));
                    break;
                case RANK_MONTH:
                    _currentList = new MttTopFactory(_activity, _listView).getSyncTable();
                    _rankTextView.setText(getResources().getString(R.string.reek_month));
                    break;
                case RANK_WEEK:
                    _currentList = new WttTopFactory(_activity, _listView).getSyncTable();
                    _rankTextView.setText(getResources().getString(R.string.reek_week));
                    break;
            }
        }
        else {
            switch (state) {
                case RANK_ALL:
                    _currentList = new TopFactory(_activity, _listView).getSyncTable();
                    _rankTextView.setText(getResources().getString(R.string.reek_all));
                    break;
                case RANK_MONTH:
                    _currentList = new TopMonthFactory(_activity, _listView).getSyncTable();
                    _rankTextView.setText(getResources().getString(R.string.reek_month));
                    break;
                case RANK_WEEK:
                    _currentList = new TopWeekFactory(_activity, _listView).getSyncTable();
                    _rankTextView.setText(getResources().getString(R.string.reek_week));
                    break;
            }
        }
        // The state fields are updated only after the new list is built and its sync has started.
        syncListe(_currentList);
        _currentState = state;
        _isCurrentFellowed = isMyFollow;
    }
	/**
	 * 显示分类列表
	 * 
	 * @param parent
	 */
	private void initRankCategory(View parent) {
		// 布局 转换为View 对象
		LayoutInflater inflater = _activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.session_category, null);
		ListView listView = (ListView) view.findViewById(R.id.category);
		// 初始化 ListView 的适配器
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(_activity, 0) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = _activity.getLayoutInflater().inflate(R.layout.session_category_item, null);
				}
				TextView textView = (TextView) convertView.findViewById(R.id.session_category_item);
				textView.setText(getItem(position));
				return convertView;
			}
		};
		arrayAdapter.add(getResources().getString(R.string.reek_week));
		arrayAdapter.add(getResources().getString(R.string.reek_month));
		arrayAdapter.add(getResources().getString(R.string.reek_all));
		// 初始化 PopupWindow
		int density = (int) (200 * getResources().getDisplayMetrics().density);
		final PopupWindow pm = new PopupWindow(listView, density, ViewGroup.LayoutParams.WRAP_CONTENT);
		pm.setFocusable(true);
		pm.setBackgroundDrawable(getResources().getDrawable(R.drawable.popuback));
        // Drops the popup 2 dp below the title, scaled to pixels in the same way.
        pm.showAsDropDown(parent, 0, (int)(2*getResources().getDisplayMetrics().density));
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				pm.dismiss();
				// Choosing the period that is already shown only closes the popup and does not
				// reload the list.
				if(_currentState != position){
					updateDataList(position, _isCurrentFellowed);
				}
			}
		});
		pm.setOutsideTouchable(true);
	}


	@Override
	public void onAttach(Activity activity) {
		Log.d("CommunityListFragment", "onAttach");
		super.onAttach(activity);
		// Kept for the factories and preferences. onAttach runs before onActivityCreated, which
		// needs it.
		_activity = activity;
	}
	@Override
	public void onPause() {
		// Assumes onActivityCreated has already set _currentList, as onResume does too.
		_currentList.stop();
		super.onPause();
	}
	
	/**
	 * 保存到文件 _currentState 当前状态
	 */
	private void setRankType(int position) {
		SharedPreferences  sharedPreferences  =  _activity.getSharedPreferences("rankTypeList", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Written synchronously by commit under the key "rankType" in the "rankTypeList"
		// preferences. Only the period is stored, not the followed scope.
		editor.putInt("rankType", position);
		editor.commit();
	}
	/**
	 * 从文件读取
	 */
	private int getRankType() {
		SharedPreferences  sharedPreferences  =  _activity.getSharedPreferences("rankTypeList", Context.MODE_PRIVATE);
		// Falls back to RANK_WEEK when nothing has been saved yet.
		return sharedPreferences.getInt("rankType", RANK_WEEK);
	}
	
	@Override
	public void onResume() {
		
		_currentList.start();
		super.onResume();
	}
	@Override
	public void onDestroy() {
		if(_allTopList != null){
			Log.d("des","_allTopList");
			_allTopList.release();
		}
		if(_attTopList != null){
			Log.d("des","_attTopList");
			_attTopList.release();
		}
		if(_currentList != null){
			_currentList.release();
		}
		
		// Persisted on destroy, so the next instance opens on the same period through getRankType.
		setRankType(_currentState);
		super.onDestroy();
	}
}
