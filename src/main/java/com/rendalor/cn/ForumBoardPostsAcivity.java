/*
 * Hosts the topic list of one forum board. The board is given by ParentID, a JSON string taken
 * from the intent or from saved state. It supplies the title's Name field and is passed to
 * BoardsTopicListFragment. The create-post button delegates to that fragment, and every close
 * reports result -1.
 */
package com.rendalor.cn;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.member.fragment.BoardsTopicListFragment;

import org.json.JSONObject;

public class ForumBoardPostsAcivity extends BasicActivity {
	BoardsTopicListFragment mBoardsTopicListFragment;
	String mParentID;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps ParentID so a recreated activity does not depend on the launching intent.
		outState.putString("ParentID", mParentID);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_posts_board_layout);
		// Saved state wins over the intent extra.
		if (savedInstanceState != null) {
			mParentID = savedInstanceState.getString("ParentID");
		} else {
			mParentID = getIntent().getStringExtra("ParentID");
		}
		initTitle();
		initBoardTopicListFragment();		
		creatPost() ;
		initBack();
	}

	private void initBack() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initTitle() {
		try {
			TextView title = (TextView) findViewById(R.id.title_name);
			// If ParentID is null, not JSON, or has no Name, the exception is swallowed and the
			// layout's title text stays.
			title.setText(new JSONObject(mParentID).getString("Name"));
		} catch (Exception e) {
		}

	}

	private void initBoardTopicListFragment() {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		mBoardsTopicListFragment = BoardsTopicListFragment
				.newInstance(mParentID);
		// replace, not add, so a fragment restored after recreation is swapped out instead of
		// stacked under the new one.
		t.replace(R.id.posts, mBoardsTopicListFragment);
		t.commit();

	}
	private void creatPost() {
		findViewById(R.id.creat_post).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment is set in onCreate before this listener is installed, so it is
				// never null here.
				mBoardsTopicListFragment.creatPost();		
			}
		});
	}
	@Override
	public void finish() {
		// -1 is the value of RESULT_OK, so the back button and every other close report success.
		setResult(-1);
		super.finish();
	}
}
