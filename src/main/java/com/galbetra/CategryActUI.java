/*
 * Shows the pose library as a grid filtered by one category, picked from a drop-down list, and can
 * preselect an act whose id arrives in the launching intent. The constructor reads the intent's
 * act id, fills the category-to-label map, wires the category label and search button, and then
 * builds the grid through createGridView. initActAdapter does the querying; it runs again each
 * time a category is picked from the popup and when a plug install finishes. mAct and
 * _currentCategry are the state shared between these paths.
 */
package com.galbetra;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvitix.galbetra.data.GalbeTraManage;
import com.rendalor.cn.R;
import com.rendalor.cn.SearchGalbeTraActivity;
import com.rendalor.session.model.SessionManage;

import java.util.HashMap;

public class CategryActUI extends BasicActDislplayUI {
	/**
	 * Maps each category value stored in filterCategory to its display string resource; only
	 * categories present here are offered in the popup or adopted from an act.
	 */
	HashMap<String,Integer>mShowCategry;
	String _currentCategry="All Poses";

	TextView mCategryView;

	// act to select once the grid is built; cleared after use
	String  mAct;

	public CategryActUI(Activity activity, int id) {
		super(activity, id);
		// Taken before the grid is built so that the first initActAdapter call can switch to this
		// act's category and select it.
		mAct = mActivity.getIntent().getStringExtra("act_id");
		initCategryPragrams();
		initCategry();
		createGridView();
		initSearchBtn();
	}

	private void initSearchBtn() {
		mActivity.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops any install work registered through addInstallPlug before leaving for the
				// search screen.
				clearInstallPlug();
				Intent i = new Intent(mActivity,SearchGalbeTraActivity.class);
				mActivity.startActivity(i);
			}
		});
	}

	/**
	 * When the intent names a plug package, registers an installer that refreshes the grid while
	 * the install runs, then loads all plugs in every case.
	 */
	public void loading() {
		String plugpkg = mActivity.getIntent().getStringExtra("plugPackge");
		if(plugpkg!=null)
		{

			class InstallActReader extends ActPlugInstallApk
			{
				String mReaderAct;
				public InstallActReader(String pkg,String act) {
					super(pkg);
					mReaderAct = act;
				}

				public void installingActPlug(String act) {
					// Throttles UI refreshes to every tenth call: with mCount at 0, 10 and 20 a
					// refresh is posted, and the calls in between only count.
					if(mCount%10==0){
						mUpdatehandler.post(new Runnable() {

							@Override
							public void run() {
								if(mLoadingActView.getVisibility()==View.GONE)
									mLoadingActView.setVisibility(View.VISIBLE);
								String info  = SessionManage.getInstence(mActivity).getPlugTitle(mPkg);
								if(info!=null)
									mLoadingInfo.setText(mActivity.getString(R.string.searchInstallActPlugInfo).replace("%", SessionManage.getInstence(mActivity).getPlugTitle(mPkg)));
								// Requerying picks up acts written by the install so far; a cursor
								// already closed by a rebuild is skipped.
								if(mCursor!=null&&!mCursor.isClosed()){
									mCursor.requery();
									mCursorAdapter.notifyDataSetChanged();
								}
							}
						});
					}
					mCount++;
				}

				public void installActPlugComplate() {

					mUpdatehandler.post(new Runnable() {
						@Override
						public void run() {
							mLoadingActView.setVisibility(View.GONE);
							// Restores the intent's act id (mAct was cleared after the first
							// build) so that the rebuilt grid jumps to the newly installed act.
							mAct = mReaderAct;
							createGridView();
						}
					});
				}
			}

			InstallActReader reader = new InstallActReader(plugpkg,mActivity.getIntent().getStringExtra("act_id"));
			addInstallPlug(reader);
		}
		loadingAllPlug();
	}

	@Override
	public void initActAdapter() {
		// An act to preselect overrides the current category with its own filterCategory, but only
		// when that category is in mShowCategry.
		if(mAct!=null){
			Cursor cursor = GalbeTraManage.getGalbeTraManage(mActivity).getSycSqlite().query("act_lib_table_name", new String[]{
					"filterCategory","filterWeight"}, "id=?", new String[]{mAct}, null, null, null);
			if(cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				if(mShowCategry.get(cursor.getString(0))!=null){
					_currentCategry = cursor.getString(0);
				}
				cursor.close();
			}

		}
		// Grouping by id with MAX(filterWeight) returns one row per act even when the table has
		// several rows for the same id.
		if(_currentCategry.equals("All Poses")){
			mCursor=GalbeTraManage.getGalbeTraManage(mActivity).getSycSqlite().query("act_lib_table_name", new String[]{"_id",
					"packge_name", "icons", "id","MAX(filterWeight)"}, null, null, "id", null, null);
		}else{
			mCursor=GalbeTraManage.getGalbeTraManage(mActivity).getSycSqlite().query("act_lib_table_name", new String[]{"_id",
					"packge_name", "icons", "id","MAX(filterWeight)"},"filterCategory=?", new String[]{_currentCategry},
					"id", null, null);
		}

		if(mCursorAdapter!=null)
		mCursorAdapter.release();
		mCursorAdapter = new ActAdapter(mActivity, mCursor, true);
		int index = 0;
		int i = 0;
		// Walks the rows to find the preselected act's position; if there is no match, or mAct is
		// null, index stays 0 and the first cell is selected.
		while(mCursor.moveToNext()){
			if(mAct!=null&&mAct.equals(mCursor.getString(3))){
				index = i;
				break;
			}
			i++;
		}
		mActGridView.setAdapter(mCursorAdapter);
		mActGridView.setSelection(index);
		mCursorAdapter.setSelectedIndex(index);
		mCategryView.setText(mShowCategry.get(_currentCategry));
		// Cleared so later rebuilds, such as a category change, do not jump back to the original
		// act.
		mAct = null;
	}

	private void initCategryPragrams(){
		mShowCategry = new HashMap<String, Integer>();
		mShowCategry.put("All Poses", R.string.all_poses);
		mShowCategry.put("breathing", R.string.breathing);
		mShowCategry.put("warm-ups", R.string.warm_ups);
		mShowCategry.put("seated", R.string.seated);
		mShowCategry.put("standing", R.string.standing);
		mShowCategry.put("balancing", R.string.balancing);
		mShowCategry.put("inverted", R.string.inverted);
		mShowCategry.put("kneeling", R.string.kneeling);
		mShowCategry.put("lying", R.string.lying);
		mShowCategry.put("restorative", R.string.restorative);
	}

	private void initCategry(){

		mCategryView = (TextView)mActivity.findViewById(R.id.categry);
		mCategryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				displayCategery(v);
			}
		});
		mCategryView.setText(mShowCategry.get(_currentCategry));
	}

	private void displayCategery(View parent){
		// Builds the popup list: "All Poses" first, then each distinct filterCategory from the
		// table that has a label in mShowCategry.
		ListView listView = (ListView) mActivity.getLayoutInflater().inflate(R.layout.popwindow, null);
		final ArrayAdapter<String> _adapter = new ArrayAdapter<String>(mActivity, R.layout.categry_item){
			public View getView(int position,View convertView,ViewGroup parent) {
				if(convertView==null){
					convertView = mActivity.getLayoutInflater().inflate(R.layout.categry_item, null);
				}
				String categery=getItem(position);
				// The selected marker uses INVISIBLE rather than GONE, so every row keeps the same
				// layout whether or not it is the current category.
				if(_currentCategry.equals(categery)){
					convertView.findViewById(R.id.selectd).setVisibility(View.VISIBLE);

				}else{
					convertView.findViewById(R.id.selectd).setVisibility(View.INVISIBLE);
				}
				TextView nameView = (TextView)convertView.findViewById(R.id.categry_item_name);
				Integer showId;
				// A category without a label resource is shown by its raw name with a fixed
				// suffix.
				if((showId = mShowCategry.get(categery))==null){
					nameView.setText(categery+"\ufffd\u01f7\ufffd\ufffd\ufffd\ufffd\ufffd");
				}else{
					nameView.setText(showId);
				}
				return convertView;
			}
		};
		Cursor cursor=GalbeTraManage.getGalbeTraManage(mActivity).getSycSqlite().query("act_lib_table_name", new String[]{"filterCategory"},
				null,null,"filterCategory", null, null);
		Log.d("categry", "size="+cursor.getCount());
		int index = 0, seIndex = 0;
		 _adapter.add("All Poses");
		while (cursor.moveToNext()) {
			String categry = cursor.getString(0);
			if (mShowCategry.get(categry) != null) {
				_adapter.add(categry);
				if (_currentCategry.equals(categry)) {
					seIndex = index;
				}
				index++;
			}
		}
		// 200 dp converted to pixels: at a density of 2.0 the popup is 400 px wide; the drop-down
		// offset below is 2 dp the same way.
		int w = (int)(200*mActivity.getResources().getDisplayMetrics().density);
		final PopupWindow pm = new PopupWindow(listView, 
				w, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the list take clicks and key events; together with setOutsideTouchable, a
		// touch outside the popup dismisses it.
		pm.setFocusable(true);	
		pm.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.popuback));
		pm.showAsDropDown(parent,0,(int)(2*mActivity.getResources().getDisplayMetrics().density));
		listView.setAdapter(_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking an item rebuilds the grid right away; mAct is null by then, so the new
				// grid starts at index 0.
				_currentCategry=_adapter.getItem(position);
				mCategryView.setText(mShowCategry.get(_currentCategry));
				initActAdapter();
				pm.dismiss();
			}
		});
		pm.setOutsideTouchable(true);
		listView.setSelection(seIndex);
	}
}
