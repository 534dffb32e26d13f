/*
 * Base for list fragments that load pages in the background and show a footer whose text follows
 * the load state. A static map records when each key last loaded successfully, so a recreated
 * fragment with a recorded key skips the initial load and only restores its footer.
 * onActivityCreated starts or skips loading, startLoading and loadingResult update the footer, and
 * clicking the footer queues mPostTask for the next page. User icons come from cached files, or
 * their download is queued.
 */
package com.member.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.member.BackgroundTaskManage;
import com.member.DownloadToole;
import com.member.IconLoding;
import com.rendalor.plaview.XListView;

import java.util.HashMap;

public abstract class BaseListFragments extends BasicFragment {
	/**
	 * May return null, in which case no header is added.
	 */
	protected abstract ViewGroup getHeaderView(LayoutInflater inflater);
	ViewGroup mHeaderView;
	ViewGroup mFooterView;
	ListView mListView;
	boolean isDropDown=false;
	@Override
	protected AbsListView getAbsListView(LayoutInflater inflater){
		// The first call creates and stores the list, inflates the header and footer and
		// attaches the header.
		if(mListView==null){
		    mListView=(XListView)inflater.inflate(R.layout.forum_posts_replay_list, null);
		    ((XListView)mListView).setonRefreshListener(new XListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
				
				}
			});
		    Log.d("XListView","getAbsListViewXListView");
		}
		// Header and footer are created together exactly once, guarded by the footer; the footer
		// is only attached later, when paging is needed.
		if(mFooterView==null){
			
			mHeaderView=getHeaderView(inflater);
			mFooterView=(ViewGroup)inflater.inflate(R.layout.foot_layout, null);
			if(mHeaderView!=null){
				mListView.addHeaderView(mHeaderView);
			}
		}
	   return mListView;
	}

	// 避免重复请求
	static private HashMap<String, Long> mLoadBuffer;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(mLoadBuffer==null){
			mLoadBuffer=new HashMap<String, Long>();
			Log.d("mLoadBuffer", getClass().getSimpleName());
		}
		// 从缓存中判断是否需要重新加载数据

		if (mLoadBuffer.get(mKey) == null) {
			mStart = 0;
			startLoad();
		} else if (mCursorAdapter.getCount() > 9) {
			mFooterView.findViewById(R.id.loding_more).setVisibility(
					View.GONE);
			((TextView) mFooterView.findViewById(R.id.lodinginfo))
					.setText(R.string.more);
			// Checking the footer count keeps the footer and its listener from being added twice;
			// the adapter is set again after the footer is added.
			if (mListView.getFooterViewsCount() == 0) {
				mListView.addFooterView(mFooterView);
				mListView.setAdapter(mCursorAdapter);
				mFooterView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first click at offset 0 moves it to 10, so the request starts after
						// the first ten rows; any other value of mStart is left as it is.
						if (mStart == 0) {
							mStart = 10;
						}
						BackgroundTaskManage.getInstance().addPostTask(
								mPostTask);
					}
				});
			}
		}
		Log.d("mLoadBuffer",getClass().getSimpleName()+mCursorAdapter.getCount());
	}

	@Override
	protected void startLoading() {
		super.startLoading();
		mFooterView.setVisibility(View.VISIBLE);
		mFooterView.findViewById(R.id.loding_more)
		.setVisibility(View.VISIBLE);
       ((TextView)mFooterView.findViewById(R.id.lodinginfo)).setText(R.string.loading);
	}

	@Override
	protected void loadingResult(int state) {
		if(mListView instanceof XListView){
		   ((XListView) mListView).onRefreshComplete();
		}
		// The footer is added once the offset has reached 10 and no footer is attached yet.
		if (mStart == 10&&mListView.getFooterViewsCount()==0) {
			// 部分下拉后显示footview
			mListView.addFooterView(mFooterView);
			mListView.setAdapter(mCursorAdapter);
			mFooterView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mStart == 0) {
						mStart = 10;
					}
					BackgroundTaskManage.getInstance().addPostTask(mPostTask);
				}
			});
		}

		// 更新缓存
		if (state != -1) {
			mAbsListView.setVisibility(View.VISIBLE);
			mLoadBuffer.put(mKey,System.currentTimeMillis());
			Log.d("load",mKey+"缓存"+mLoadBuffer.hashCode());
		}

		switch (state) {
		case -1:
			// On failure the loading_error_retry text is shown only when some rows are already
			// listed.
			if (mCursor.getCount() > 0) {
				mFooterView.findViewById(R.id.loding_more).setVisibility(
						View.GONE);
				((TextView) mFooterView.findViewById(R.id.lodinginfo))
						.setText(R.string.loading_error_retry);
			}
			break;
		case 1:
			mFooterView.findViewById(R.id.loding_more).setVisibility(
					View.GONE);
			((TextView) mFooterView.findViewById(R.id.lodinginfo))
					.setText(R.string.more);
			break;
		// State 0 removes the footer, so no further page can be requested from it; state 1 keeps
		// it showing the "more" text.
		case 0:
			mListView.removeFooterView(mFooterView);
			break;
		default:
			break;
		}
	
	}
	
	//显示用户头像
	 DownloadToole mDownloadToole;
	public void updateUserIcon(ImageView userIcon,String userIconUrl){
		if(mDownloadToole==null){
			mDownloadToole=new DownloadToole(null);
		}
		// Only the part after the last "/" names the cached file: "a/b/c.png" becomes "c.png". If
		// reading it throws, the full URL is queued for download and the default icon is shown
		// meanwhile.
		String regz=userIconUrl;
		try {
			regz=regz.substring(regz.lastIndexOf("/")+1);
			Bitmap bitmap=mDownloadToole.getBitmap(regz);
			userIcon.setImageBitmap(bitmap);
			// The bitmap this view last received through mBitmapBuffer is recycled before the new
			// one takes its place there.
			Bitmap temp=mBitmapBuffer.get(userIcon);
			if(temp!=null){
			temp.recycle();
			}	
			mBitmapBuffer.put(userIcon, bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			if(mIconLoding==null){
				// Created lazily and reused for every download queued by this fragment.
				mIconLoding=new IconLoding(mCursorAdapter);
			}		
			  BackgroundTaskManage.getInstance().addDownloadTask(new BackgroundTaskManage.DownloadTask(userIconUrl, mIconLoding));
		if (mDefaultIcon == null) {
			mDefaultIcon = BitmapFactory.decodeResource(
					mActivity.getResources(), R.drawable.user_defult_icon);
				}
			userIcon.setImageBitmap(mDefaultIcon);
		 }	
	}
	  IconLoding mIconLoding;
	  /**
	   * Same as the two-argument form, but the download result goes to the given callback instead
	   * of the shared IconLoding.
	   */
	  public void updateUserIcon(ImageView userIcon,String userIconUrl,BackgroundTaskManage.TaskResult callback){
		    if(mDownloadToole==null){
			   mDownloadToole=new DownloadToole(null);
		        }
		    String regz=userIconUrl;
			try {
				regz=regz.substring(regz.lastIndexOf("/")+1);
				Bitmap bitmap=mDownloadToole.getBitmap(regz);
				userIcon.setImageBitmap(bitmap);
				Bitmap temp=mBitmapBuffer.get(userIcon);
				if(temp!=null){
				temp.recycle();
				}	
				mBitmapBuffer.put(userIcon, bitmap);
			} catch (Exception e) {
				  BackgroundTaskManage.getInstance().addDownloadTask(new BackgroundTaskManage.DownloadTask(userIconUrl, callback));
			if (mDefaultIcon == null) {
				mDefaultIcon = BitmapFactory.decodeResource(
						mActivity.getResources(), R.drawable.user_defult_icon);
					}
				userIcon.setImageBitmap(mDefaultIcon);
			  }
	  }
	  Bitmap mDefaultIcon;
      /**
       * Returns count minus one, never below zero: 5 gives "4", 0 gives "0".
       */
      public String getReplyCount(int count) {
	    int i = count - 1;
	    if (i < 0) {
		  i = 0;
	         }
	     return new StringBuilder(String.valueOf(i)).toString();
         }
      
      /**
       * Forgets every recorded load, so each fragment starts again from offset 0 on its next
       * onActivityCreated.
       */
      public static void clearBuffer(){
    	if(mLoadBuffer!=null){
    	  mLoadBuffer.clear();
    	}
      }
      
}
