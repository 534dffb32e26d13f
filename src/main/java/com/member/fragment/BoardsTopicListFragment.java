/*
 * Shows the topics of one forum board in a pull-to-refresh list. The key passed to newInstance is
 * parsed as JSON, and its "Id" field gives the board ID. That board ID and the user's ID are
 * posted to postsBoard.php, and each returned topic is stored as its own ItemTable row under the
 * key, which bindView later parses to fill a list row. Tapping a row or calling creatPost opens
 * another activity with request code 2, and a RESULT_OK return requeries the cursor and scrolls to
 * the last row. The scroll position is saved in onPause and restored in onResume.
 */
package com.member.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.ForumPostReplyActivity;
import com.rendalor.cn.ForumUploadPostActivity;
import com.rendalor.cn.R;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.rendalor.plaview.XListView;
import com.tools.RendaLorTools;
import com.rendalor.cn.manager.PublicDBManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BoardsTopicListFragment extends BaseListFragments {
	/**
	 * Board ID taken from the key's "Id" field in onActivityCreated; it stays null if the key is
	 * not such JSON, and is then posted as the BoardID value.
	 */
	String mBoardsID;
	
	/**
	 * Inflates the board header and hands it to updateHeaderView, but returns null rather than the
	 * inflated view.
	 */
	@Override
	protected ViewGroup getHeaderView(LayoutInflater inflater) {
		ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.forum_header_boards_topic_list, null);
		updateHeaderView(headerView);
		return null;
	}
	
	private void updateHeaderView(View headerView){
		// Any exception from the removal is printed and otherwise ignored.
		try {
			mListView.removeHeaderView(headerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Shows the cached bitmap stored under the image name plus "_", or the default icon while a
	 * download is queued. The bitmap previously held for this ImageView in mBitmapBuffer is
	 * recycled before being replaced, even when the replacement is null. On download success, the
	 * icon column of the ItemTable row whose _id equals mKey is set to the cache name, and the
	 * method calls itself again so it can find and show the new bitmap.
	 */
	protected void updateHeaderIcon(final String image, final ImageView headerIcon) {
		Bitmap bitmap = DownloadToole.getBigBitmap(image+"_");
		Bitmap mBeforeBitmap = mBitmapBuffer.get(headerIcon);
    	if (mBeforeBitmap!=null) {
    		mBeforeBitmap.recycle();
		}
    	mBitmapBuffer.put(headerIcon, bitmap);
    	if (bitmap==null) {
    		System.out.println("下载图标");
    		// The default icon is decoded only once and then reused.
    		if (mDefaultIcon==null) {
    			mDefaultIcon = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.user_defult_icon);
			}
    		headerIcon.setImageBitmap(mDefaultIcon);
    		BackgroundTaskManage.getInstance().addDownloadTask(new BoardsFragment.DownloadIconTask(image, new BackgroundTaskManage.TaskResult() {
				String mBitmap = image+"_";
				@Override
				public void success() {
					System.out.println("success"+mBitmap);
					ContentValues cv = new ContentValues();
					cv.put("icon", mBitmap);
					PublicDBManager.getInstence(mActivity).getSycSqlite().update("ItemTable", cv , "_id=?", new String[]{mKey});
					updateHeaderIcon(image, headerIcon);
				}
				@Override
				public void fail() {
					
				}
			}));
		} else{
			headerIcon.setImageBitmap(bitmap);
			System.out.println("显示图标");
		}
	}
	
	/**
	 * The key is stored before the fragment is attached; it is both the JSON that holds the board
	 * ID and the ItemTable key for stored topics.
	 */
	public static BoardsTopicListFragment newInstance(String key){
		BoardsTopicListFragment fragment = new BoardsTopicListFragment();
		fragment.mKey = key;
		return fragment;
	}
	
	@Override
	protected AbsListView getAbsListView(LayoutInflater inflater) {
		// The XListView is built only once, so the refresh listener is attached once and later
		// calls reuse the same list.
		if (mListView==null) {
			mListView = (XListView) inflater.inflate(R.layout.forum_posts_replay_list, null);
			((XListView)mListView).setonRefreshListener(new XListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// A refresh resets the paging start to 0 before loading again.
					mStart = 0;
					startLoad();
				}
			});
		}
		return super.getAbsListView(inflater);
	}
	
	@Override
	protected View newItemNew(LayoutInflater inflater) {
		return inflater.inflate(R.layout.forum_post_item_layout, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The board ID is parsed before calling super, so it is already set when the base class's
		// setup runs.
		try {
			JSONObject jsonObject = new JSONObject(mKey);
			mBoardsID = jsonObject.getString("Id");
		} catch (Exception e) {
		}
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// Pending loads are stopped before the fragment is torn down.
		stopLoad();
		super.onDestroy();
	}

	@Override
	protected void bindView(View view, Context context, Cursor cursor) {
		// Looks up the row's child views when the view carries no holder tag.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder==null) {
			viewHolder = new ViewHolder();
			viewHolder.mUserIcon = (ImageView) view.findViewById(R.id.user_icon);
			viewHolder.mUserType = (ImageView) view.findViewById(R.id.user_icon_pro);
			viewHolder.mUserName = (TextView) view.findViewById(R.id.user_name);
			viewHolder.mPostTitle = (TextView) view.findViewById(R.id.post_title);
			viewHolder.mUpdateTime = (TextView) view.findViewById(R.id.updatetime);
			viewHolder.mPostCount = (TextView) view.findViewById(R.id.postCount);
			viewHolder.mPostContent = (TextView) view.findViewById(R.id.post_content);
		}
		try {

			// Column 1 is parsed as one topic's JSON object; a missing field or bad JSON throws,
			// the exception is ignored, and the row stays partly filled.
			JSONObject jsonObject = new JSONObject(cursor.getString(1));
			// An AccountType of 0 hides the badge, and any other value shows it.
			if (jsonObject.getInt("AccountType")==0) {
				viewHolder.mUserType.setVisibility(View.GONE);
			}else {
				viewHolder.mUserType.setVisibility(View.VISIBLE);
			}
			
			
			viewHolder.mPostTitle.setText(getTitle(jsonObject.getString("Title").trim(),jsonObject.getInt("IsTop"),jsonObject.getInt("IsDigest"),jsonObject.getString("FirstName"),jsonObject.getString("LastName")));;
			viewHolder.mUpdateTime.setText(RendaLorTools.formatCountdown(jsonObject.getString("Reply_Date"),mActivity));
           	
			updateUserIcon(viewHolder.mUserIcon, jsonObject.getString("Thumbnail"));
			viewHolder.mPostCount.setText(getReplyCount(jsonObject.getInt("ReplyCount")));
			viewHolder.mPostContent.setText(jsonObject.getString("Content").trim().replaceAll("\n", ""));
		} catch (Exception e) {
		}
		
	}
	
	@Override
	public void startLoading() {
		super.startLoading();
	}
	
	@Override
	protected String getPostUrl() {
		return "postsBoard.php";
	}

	@Override
	protected List<BasicNameValuePair> getPostValuePairs() {
		// Returns null instead of a list if any step throws.
		List<BasicNameValuePair> valuePairs;
		try {
			valuePairs = new ArrayList<BasicNameValuePair>();
			valuePairs.add(new BasicNameValuePair("UserID", mManageMemberManager.getMyId()));
			valuePairs.add(new BasicNameValuePair("BoardID", mBoardsID));
		} catch (Exception e) {
			valuePairs = null;
		}
		return valuePairs;
	}
	
	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			int position = 0;
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item, long id) {
				position = item;
				// The adapter position counts header rows, so they are subtracted; a tap on a
				// header gives a negative index and is ignored.
				position = position - mListView.getHeaderViewsCount();
				if (position>=0) {
					// The shared cursor's position is saved and restored, so reading the tapped
					// row does not move the cursor the adapter is using.
					int tmp = mCursor.getPosition();
					mCursor.moveToPosition(position);
					Intent intent = new Intent(mActivity, ForumPostReplyActivity.class);
					// The topic's JSON text from column 1 is passed on as ParentID.
					intent.putExtra("ParentID", mCursor.getString(1));
					Log.d("putExtr", "putExtr="+mCursor.getString(1));
					mCursor.moveToPosition(tmp);
					startActivityForResult(intent, 2);
				}
			}
		};
	}
	
	/**
	 * Inserts one ItemTable row per array element, holding the fragment key and the element's JSON
	 * text in the date column, and returns the array length. An empty array gives 0. If parsing or
	 * any insert throws, it returns -1, and rows inserted before the failure remain.
	 */
	@Override
	protected int savePostResult(String resultString) {
		int count = -1;
		try {
			JSONArray jsonArray = new JSONArray(resultString);
			for (int i=0;i<jsonArray.length();i++) {
				System.out.println("item="+jsonArray.getJSONObject(i).toString());
				ContentValues cv = new ContentValues();
				cv.put("key", mKey);
				cv.put("date", jsonArray.getJSONObject(i).toString());
				PublicDBManager.getInstence(mActivity).getSycSqlite().insert("ItemTable", null, cv);
			}
			count = jsonArray.length();
		} catch (Exception e) {}
		return count;
	};
	
	@Override
	protected boolean checkPostResult(String resultString) {
		// Every response is accepted, so savePostResult's parsing alone decides what gets stored.
		return true;
	}
	
	/**
	 * Opens the new-topic screen with the board ID and key; request code 2 makes onActivityResult
	 * refresh the list when that screen returns RESULT_OK.
	 */
	public void creatPost(){
		try {
			Intent intent = new Intent(mActivity, ForumUploadPostActivity.class);
			intent.putExtra("action", "action_creat_topic");
			intent.putExtra("BoardID", mBoardsID);
			intent.putExtra("key", mKey);
			startActivityForResult(intent, 2);
		} catch (Exception e) {
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is shared by a row tap and creatPost; on success the cursor is requeried
		// and the list jumps to its last item.
		if (requestCode==2 && resultCode==Activity.RESULT_OK) {
			mCursor.requery();
			mCursorAdapter.notifyDataSetChanged();
			mListView.setSelection(mListView.getCount()-1);
		}
	}
	
	private class ViewHolder{
		ImageView mUserIcon;
		ImageView mUserType;
		TextView mUserName;
		TextView mPostTitle,mPostContent,mUpdateTime,mPostCount;
	}
	
	/**
	 * Prepends the digest mark first and then the top mark, so a pinned digest topic reads top,
	 * then digest, then title. end marks the length of this prefixed title, and only that part is
	 * made bold and 1.1 times larger. The publish label and then the first and last names are
	 * appended, and each name is skipped if it contains the forumsqq or forumssina text. Example:
	 * title "Hi" with isTop 1 and isDigest 0 gives the top mark plus "Hi" in bold, followed by the
	 * label and names.
	 */
	public SpannableString getTitle(String title,int isTop,int isDigest,String FirstN,String LastN){
		String top = mActivity.getString(R.string.forumsTop);
    	String Digest = mActivity.getString(R.string.forumsDigest);
		if (isDigest==1) {
    		 title = Digest+title;
		}
    	int max = 0;
    	if (isTop==1) {
    		 title = top+title;
    	}
    	int end = title.length();
    	title = title +mActivity.getString(R.string.publishPost);
    	if (!FirstN.contains(mActivity.getText(R.string.forumsqq))&&!FirstN.contains(mActivity.getText(R.string.forumssina))) {
    		title = title + FirstN.trim();
    	}
    	if (!LastN.contains(mActivity.getText(R.string.forumsqq))&&!LastN.contains(mActivity.getText(R.string.forumssina))) {
    		title = title + LastN.trim();
    	}
    	SpannableString spannableString = new SpannableString(title);
    	spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, end, 24);
    	spannableString.setSpan(new RelativeSizeSpan(1.1f), 0, end, 24);
    	spannableString.setSpan(new ForegroundColorSpan(0xAA2D2D2D), max, end, 24);
    	spannableString.setSpan(new ForegroundColorSpan(0xAAE63333), 0, max, 24);
		return spannableString;
	}
	/**
	 * First visible position and its top offset, saved in onPause; -1 means nothing has been saved
	 * yet.
	 */
	int mIndex = -1,mTop=-1;
	@Override
	public void onResume() {
		super.onResume();
		// The scroll position is restored only after a pause has recorded one.
		if (mIndex!=-1) {
			mListView.setSelectionFromTop(mIndex,mTop);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			mIndex = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(0);
			// With no child rows, the offset falls back to 0.
			mTop = (v==null)?0 : v.getTop();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
}
