/*
 * Live search screen that rebuilds the pose grid on every text change, matching the typed phrase
 * against the searkeywords column. Both the constructor and afterTextChanged go through
 * createGridView, which uses initActAdapter for the query. A "no result" message is shown when
 * nothing matches. Clearing the field brings the full list back.
 */
package com.galbetra;

import android.app.Activity;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitix.galbetra.data.GalbeTraManage;
import com.rendalor.cn.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActUI extends BasicActDislplayUI {
	EditText mSearchKeyWords;

	String mkeyWorks;

	TextView mNotResult;
	public SearchActUI(Activity activity, int id) {
		super(activity, id);
		initEditText();
		initClear();
		createGridView();
		loadingAllPlug();
	}

	private void showNotResult(){
		if(mNotResult==null)
			mNotResult = (TextView)mActivity.findViewById(R.id.notSearchResult);
		// The message's "%" placeholder is replaced with the normalised keyword text.
		mNotResult.setText(mActivity.getString(R.string.notSearchResult).replace("%", mkeyWorks));
		mNotResult.setVisibility(View.VISIBLE);
	}

	private void hideNotResult(){
		if(mNotResult==null)
			mNotResult = (TextView)mActivity.findViewById(R.id.notSearchResult);
		mNotResult.setVisibility(View.GONE);
	}

	private void initClear(){
		mActivity.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which rebuilds the grid with all
				// acts.
				mSearchKeyWords.setText("");
			}
		});
	}
	private void initEditText(){
		mSearchKeyWords = (EditText)mActivity.findViewById(R.id.searchKeyword);
		mSearchKeyWords.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the grid on every keystroke, so each edit runs a new query.
				createGridView();
			}
		});
	}
	
	@Override
	public void initActAdapter() {
		// The input is trimmed and lower-cased before matching, so "  Tree " searches for "tree".
		mkeyWorks = mSearchKeyWords.getText().toString();
		mkeyWorks = mkeyWorks.trim();
		mkeyWorks = mkeyWorks.toLowerCase();
		if(mkeyWorks!=null&&mkeyWorks.length()>=1){
			try {
				// match the whole phrase or any of its single words
				List<String> args = new ArrayList<String>();
				String command = "searkeywords Like ?";
				args.add("%"+mkeyWorks+"%");
				String[] strings =  mkeyWorks.split(" ");
				for (int i = 0; i < strings.length; i++) {
					String string = strings[i].trim();
					// Empty tokens from repeated spaces are skipped, and so is a token equal to
					// the whole phrase; a single word such as "tree" therefore yields just one
					// LIKE clause.
					if(string.length()<=0||mkeyWorks.equals(string))
						continue;
					command += " or ";
					command += "searkeywords Like ?";
					args.add("%"+string+"%");
				}
				Log.d("command", "command="+command);

				// For "warrior pose" the selection becomes three ORed LIKE clauses with the
				// arguments %warrior pose%, %warrior% and %pose%, grouped by id so each act
				// appears once.
				Cursor cursor = GalbeTraManage
				.getGalbeTraManage(mActivity)
				.getSycSqlite()
				.query("act_lib_table_name",
						new String[] { "_id",
								"packge_name",
								"icons",
								"id",
								"MAX(filterWeight)" }, command,
						args.toArray(new String[args.size()]),
						"id", null, null);
				mCursor = cursor;
			} catch (Exception e) {
			}
		}else{
			mCursor = GalbeTraManage
					.getGalbeTraManage(mActivity)
					.getSycSqlite()
					.query("act_lib_table_name",
							new String[] { "_id",
									"packge_name",
									"icons",
									"id",
									"MAX(filterWeight)" }, null, null,
							"id", null, null);
		}
		
		if(mCursor.getCount()<1){
			showNotResult();
		}else{
			hideNotResult();
		}
		if (mCursorAdapter != null)
			mCursorAdapter.release();
		mCursorAdapter = new ActAdapter(mActivity, mCursor, true);
		mActGridView.setAdapter(mCursorAdapter);
		mActGridView.setSelection(0);
		mCursorAdapter.setSelectedIndex(0);
		// Focus is requested again after a one-second delay, so the user can keep typing once the
		// grid has been rebuilt.
		mUpdatehandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mSearchKeyWords.requestFocus();
			}
		}, 1000);
	}
}
