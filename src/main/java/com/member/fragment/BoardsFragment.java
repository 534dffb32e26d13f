/*
 * Shows forum boards in a grid, loaded from "boards.php" and cached under the key
 * "BoardsFragment". Each cached row holds one board's JSON. Binding fills name, description,
 * counts and a private marker, plus an unread badge measured against the post count stored when
 * the board was last opened. Icons come from a downloaded file or from a queued download that
 * writes the icon name back to the row. Tapping a board stores its current post count and may open
 * its posts; loading starts in onStart and stops in onStop.
 */
package com.member.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendalor.cn.ForumBoardPostsAcivity;
import com.rendalor.cn.R;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.rendalor.cn.manager.PublicDBManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BoardsFragment extends BasicFragment {
	

	
	public static  BoardsFragment   newInstance()
	{
		return new BoardsFragment();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, which runs before onActivityCreated queries ItemTable with this key.
		mKey = "BoardsFragment";

	}

	@Override
	protected GridView getAbsListView(LayoutInflater inflater) {

		return (GridView) inflater.inflate(R.layout.forum_boards_gridview,
				null, true);
	}

	@Override
	protected View newItemNew(LayoutInflater inflater) {

		return inflater.inflate(R.layout.forum_boards_item, null);
	}

	@Override
	protected void bindView(View view, Context context, Cursor cursor) {

		// The holder is cached in the view's tag so findViewById runs only once per item view.
		Holder mHolder = (Holder) view.getTag();
		if (mHolder == null) {

			mHolder = new Holder();
			mHolder.mIcon = (ImageView) view.findViewById(R.id.boards_icon);
			mHolder.mPrivIcon = (ImageView) view.findViewById(R.id.board_priv);
			mHolder.mTitle = (TextView) view.findViewById(R.id.boards_name);
			mHolder.mPostCount = (TextView) view.findViewById(R.id.postCount);
			mHolder.mUpdateTime = (TextView) view.findViewById(R.id.updatetime);
			mHolder.mSubTitle = (TextView) view.findViewById(R.id.description);
			mHolder.mNewPosts = (TextView) view.findViewById(R.id.newPost);
			view.setTag(mHolder);
		}
		try {
			// Column 1 is the "date" column, which holds the board JSON written by savePostResult;
			// column 0 is the row's _id.
			JSONObject data = new JSONObject(cursor.getString(1));
			mHolder.mTitle.setText(data.getString("Name"));
			mHolder.mSubTitle.setText(data
					.getString("Description"));
			mHolder.mPostCount.setText(data.getString("Posts"));
			mHolder.mUpdateTime.setText(data.getString("Updated"));
			int priv = data.getInt("Priv");
			if (priv == 0) {
				mHolder.mPrivIcon.setVisibility(View.GONE);
			} else {
				mHolder.mPrivIcon.setVisibility(View.VISIBLE);
			}
			String iconName = data.getString("Image");
			// Keeps only the text after the last slash, e.g. "a/b.png" becomes "b.png"; with no
			// slash, lastIndexOf gives -1 and the whole string is kept.
			iconName = iconName.substring(iconName.lastIndexOf("/") + 1);
			updateIcon(cursor.getString(0), iconName, mHolder.mIcon);

			// E.g. 120 posts against 100 stored gives "20+"; above 1000 shows "∞+", and zero or
			// fewer leaves the badge empty.
			int new_posts = data.getInt("Posts")
					- ForumsMassageManage.getForumsMassageManage(mActivity).getPostsCount("boardId:"+data.getInt("Id"));

			if (new_posts > 1000) {
				mHolder.mNewPosts.setText("∞+");
			} else if (new_posts > 0) {
				mHolder.mNewPosts.setText(new StringBuilder(
						String.valueOf(new_posts)).append("+").toString());
			} else {
				mHolder.mNewPosts.setText("");
			}

		} catch (Exception e) {

			// On a JSON error the remaining fields keep whatever the view showed before.
			e.printStackTrace();
		}

	}

	

	private void updateIcon(final String id,final String bitMapName,
			final ImageView imageView) {

		// The trailing underscore matches the file name under which DownloadIconTask saves the
		// image.
		Bitmap tmpbitmap = DownloadToole.getBigBitmap(bitMapName+"_");
		imageView.setImageBitmap(tmpbitmap);

		// The view's previous bitmap is recycled only after the new one is set; null is stored as
		// well while a download is pending.
		Bitmap    mBuffbitmap = mBitmapBuffer.get(imageView);
		if (mBuffbitmap != null) {
			mBuffbitmap.recycle();
		}
		mBitmapBuffer.put(imageView, tmpbitmap);
		if (tmpbitmap == null) {
			System.out.println("下载图标");
			// The default icon is decoded once and shared by every item still waiting for its
			// download.
			if (mDefaultIcon == null) {
				mDefaultIcon = BitmapFactory.decodeResource(
						mActivity.getResources(), R.drawable.user_defult_icon);

			}
			imageView.setImageBitmap(mDefaultIcon);
			BackgroundTaskManage.getInstance().addDownloadTask(
					new DownloadIconTask(bitMapName, new BackgroundTaskManage.TaskResult() {

						String mBitmap=bitMapName+"_",mId=id;
						@Override
						public void success() {

							System.out.println("success"+mBitmap);
							// On success the row's icon column is updated and the adapter redraws,
							// so the rebind finds the saved file.
							ContentValues iconValues=new ContentValues();
							iconValues.put("icon", mBitmap);
							PublicDBManager.getInstence(mActivity).getSycSqlite().update("ItemTable", iconValues,"_id=?", new String[]{mId});
							mCursorAdapter.notifyDataSetChanged();
						}

						@Override
						public void fail() {

						}
					}));
		} else {
			imageView.setImageBitmap(tmpbitmap);
			System.out.println("显示图标");
		}
	}

	/**
	 * Builds its address from a fixed base plus the file name and saves the image under that name
	 * plus "_".
	 */
	public static  class   DownloadIconTask  extends  BackgroundTaskManage.DownloadTask
	{

		public DownloadIconTask(String url, BackgroundTaskManage.TaskResult mTaskResult) {
			super("http://www.community-host.example/members/community130807/images/borads/" + url,
					mTaskResult);
			System.out.println("url"+"http://www.community-host.example/members/community130807/images/borads/" + url);
		}

		@Override
		public void download(String URl, String fileName) throws IOException {
			downloadBitMap(URl, fileName+"_");
		}

	}

	

	@Override
	protected String getPostUrl() {

		return "boards.php";
	}

	@Override
	protected List<BasicNameValuePair> getPostValuePairs() {

		List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("Orderby ", "ASC"));
		return valuePairs;
	}

	/**
	 * Expects a top-level JSON array and inserts one row per element with key, icon name and JSON;
	 * it returns the element count, or -1 on a parse error, keeping any rows already inserted.
	 */
	@Override
	protected int savePostResult(String result) {

		try {
			JSONArray jsonarray= new JSONArray(result);
			for(int i=0;i<jsonarray.length();i++)
			{
				JSONObject lisjson=jsonarray.getJSONObject(i);
				ContentValues values=new ContentValues();
				values.put("key", mKey);
				String iconName=lisjson.getString("Image");
				iconName=iconName.substring(iconName.lastIndexOf("/")+1)+"_";
				values.put("icon",iconName);
				values.put("date", lisjson.toString());
				PublicDBManager.getInstence(mActivity).getSycSqlite().insert("ItemTable", null, values);
			}
			return  jsonarray.length();
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Always true, because the base check parses a JSON object with a status field, which this
	 * array reply would fail.
	 */
	@Override
	protected boolean checkPostResult(String result) {
		return true;
	}

	@Override
	protected AdapterView.OnItemClickListener getItemClickListener() {

		return new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				try {
					
				// The shared cursor's position is saved and restored, since the adapter reads from
				// the same cursor.
				int tmp=mCursor.getPosition();
				mCursor.moveToPosition(position);
				Intent intent=new Intent(mActivity,ForumBoardPostsAcivity.class);
				intent.putExtra("ParentID", mCursor.getString(1));
				JSONObject jsonData=new JSONObject(mCursor.getString(1));
				ForumsMassageManage.getForumsMassageManage(mActivity).setPostsCount("boardId:"+jsonData.getInt("Id"), jsonData.getInt("Posts"));
				mCursor.moveToPosition(tmp);
				// A non-zero account type opens any board; otherwise only boards whose Priv is 0
				// open.
				if(mManageMemberManager.getAccountType()!=0)
				{
					startActivity(intent);
				}else if(jsonData.getInt("Priv")==0){
				
					startActivity(intent);
				}
			} catch (Exception e) {
			}
			}
		};
	}

	@Override
	protected void loadingResult(int loadState) {


	}

	@Override
	public void onStart() {

		// mStart is not reset here, so a later onStart asks for the page after the rows already
		// loaded.
		startLoad();

		super.onStart();
	}

	@Override
	public void onStop() {

		stopLoad();
		super.onStop();
	}

	/**
	 * Holds one item's views so bindView can skip repeated lookups.
	 */
	class Holder {

		ImageView mIcon;
		ImageView mPrivIcon;
		TextView mTitle;
		TextView mSubTitle;
		TextView mPostCount;
		TextView mUpdateTime;
		TextView mNewPosts;
	}

}
