/*
 * A base list fragment that pages server data into the local ItemTable cache and shows the cached
 * rows through a CursorAdapter. onCreateView inflates the frame and loading views first, and
 * onActivityCreated then builds the post task and the list, because initListView adds the
 * subclass's list view into that frame. startLoad queues one reusable post task: prevUI shows the
 * loading state, running posts paging and subclass parameters and saves the reply, and postUI
 * requeries the cursor and picks the list, spinner or retry view. Subclasses supply the view, item
 * binding, URL, extra parameters, parsing and result callback.
 */
package com.member.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Activity;
import com.rendalor.cn.BasicTrackFragment;
import com.rendalor.cn.R;
import com.rendalor.cn.UserSpaceActivity;
import com.download.tooles.ServerRootURLConfigure;
import com.member.AbcUpdateTable;
import com.member.BackgroundTaskManage;
import com.member.MemberManager;
import com.tools.DailyyYogaTools;
import com.rendalor.cn.manager.PublicDBManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class BasicFragment extends BasicTrackFragment 
{
	/**
	 * Page size sent as "length"; a page that saves exactly this many rows marks more data as
	 * available.
	 */
	protected final static int mLength=10;
	

	Activity mActivity;
	ViewGroup     mFrameworkLayout;//框架图层
	ViewGroup     mLoadLayout;//加载图层
	View          mLoadingView;
	TextView      mLoadInfo;
	
	AbsListView   mAbsListView;//上放ListVIew或GridView
	CursorAdapter mCursorAdapter;
	Cursor        mCursor;
	/**
	 * Value of the "key" column that ties this fragment's rows in ItemTable; it is restored from
	 * saved state, and BoardsFragment sets it in onCreate.
	 */
	String        mKey;
	
	BackgroundTaskManage.PostTask   mPostTask;
	MemberManager                   mManageMemberManager;
	int                             mLoadState=0;//1 可继续加载 0 已加载到底部 -1 请求异常
	/**
	 * Offset of the next page, sent as "start" and advanced by the rows each page saves; while it
	 * is 0, the next valid reply replaces the cached rows.
	 */
	int                             mStart=0;
	/**
	 * Maps each item image view to the bitmap last set on it, so a subclass can recycle the old
	 * bitmap when the view is rebound; it is created anew on each onActivityCreated.
	 */
	HashMap<View,Bitmap>            mBitmapBuffer;
	Bitmap                          mDefaultIcon;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		if(savedInstanceState!=null)
		{
			mKey= savedInstanceState.getString("key");
		}
		// Reset so that the first load after creation replaces, rather than appends to, the cached
		// rows.
		mStart=0;
		mActivity=  getActivity();
		mManageMemberManager=MemberManager.getInstenc(mActivity);
		mBitmapBuffer= new HashMap<View, Bitmap>();
		// mActivity must be set before these two calls, since both use it; initListView also needs
		// mFrameworkLayout from onCreateView.
		initPostTask();
		initListView();
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * {@link #getAbsListView(LayoutInflater)}负责创建
	 * <br>
	 * {@link #newItemNew(LayoutInflater)}
	 * <br>
	 * {@link #bindView(View, Context, Cursor)}
	 * <br>
	 * {@link #getPostUrl()}链接
	 * <br>
	 * {@link #savePostResult(String)}负责更新数据库
	 * 
	 * */
	protected  void   initListView()
	{
		
		mAbsListView= getAbsListView(mActivity.getLayoutInflater());
		// Inserted at index 0, filling width and height with weight 1, so it sits ahead of the
		// frame's other children.
		mFrameworkLayout.addView(mAbsListView, 0,new LinearLayout.LayoutParams(-1, -1, 1.0f));
		// The cursor must exist before the adapter is built, because the adapter wraps it.
		initCursor();
		initAdapter();
		// setAdapter is called through the concrete type, so only ListView and GridView get the
		// adapter.
		if(mAbsListView instanceof ListView)
		{
			 ((ListView)mAbsListView).setAdapter(mCursorAdapter);
		}
		else if(mAbsListView instanceof GridView)
		{
			 ((GridView)mAbsListView).setAdapter(mCursorAdapter);
		}
		// getItemClickListener is called twice here; a subclass that builds a new listener on each
		// call creates two, and the second is the one installed.
		if(getItemClickListener()!=null)
		{
			mAbsListView.setOnItemClickListener(getItemClickListener());
		}
		
	}
	
	/**
	 * 删除指定key值的数据
	 * */
	protected  void  removeBufferData(){
		
		// Drops every cached row for this key; running calls it only after the first page's reply
		// has been validated.
		PublicDBManager.getInstence(mActivity).getSycSqlite().delete("ItemTable", "key=?",new String[]{mKey});
	
	}
	
	/**
	 * Cursor只会初始化一次，缓存数据都在ItemTable
	 * */
	protected void  initCursor(){
		
		System.out.println(mKey);
		// Distinct query returning only _id and date, so bindView reads column 0 as the row id and
		// column 1 as the stored text; no ordering clause is given.
		mCursor=PublicDBManager.getInstence(getActivity()).getSycSqlite().query(true, "ItemTable", new String[]{"_id","date"},
				"key=?", new String[]{mKey}, null, null,null, null);
	    
	}
	
	private   void   initAdapter()
	{
	
		// The true flag makes the adapter requery on content changes; newView and bindView simply
		// forward to the abstract hooks below.
		mCursorAdapter=new CursorAdapter(getActivity(),mCursor,true) {
			
			@Override
			public View newView(Context context, Cursor cursor, ViewGroup parent) {
			
				return    newItemNew(mActivity.getLayoutInflater());
			}
			
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				
				BasicFragment.this.bindView(view, context, cursor);
			}
		};
		
	}
	
	/**
	 * 加载列表项使用的资源
	 * */
	abstract protected  View   newItemNew(LayoutInflater inflater);
	
	/**
	 * 加绑定列表item相应数据
	 * */
	abstract protected  void   bindView(View view,Context context,Cursor cursor);
	
	abstract protected  AbsListView   getAbsListView(LayoutInflater inflater);
	
	/**
	 * 请求某网址
	 * */
	abstract protected  String  getPostUrl();
	
	/**
	 * 和getPostUrl一一对应
	 * */
	abstract  protected List<BasicNameValuePair>  getPostValuePairs();
	
	/**
	 * 是否含有效的数据
	 * */
	protected  boolean  checkPostResult(String result)
	{
		// True only when the body parses as a JSON object whose integer "status" is 0; any parse
		// error or missing field gives false.
		boolean  havealldate=false;
		try {
			JSONObject jsonobject=new JSONObject(result);
			havealldate=jsonobject.getInt("status")==0;
		} catch (Exception e) {
		}
		return havealldate;
	}
	
	/**
	 * 存储在服务器返回的数据
	 * 返回加载的条数
	 * */
	abstract  protected   int    savePostResult(String result);
	
	protected  Bitmap   getItemIcon()
	{
		return null;
	}
	
	abstract protected AdapterView.OnItemClickListener  getItemClickListener();
	
	/**
	 * Receives mLoadState after each request whose task was not stopped.
	 */
	abstract  protected void  loadingResult(int loadState);
	
	
	
	/**
	 * 开始请求
	 */
	public  void   startLoad()
	{
     	// The same task object is queued each time, so mStart and mLoadState carry over and a
     	// repeat call asks for the next page.
     	BackgroundTaskManage.getInstance().addPostTask(mPostTask);
	}
	 
      /**
       * 停止请求
       */
	 public  void   stopLoad()
	  {
		 BackgroundTaskManage.getInstance().removeTask(mPostTask);
	  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root the attach flag has no effect; the layout root itself is returned and
		// kept as the frame.
		mFrameworkLayout= (ViewGroup) inflater.inflate(R.layout.forum_basicloadfragment, null,true);
		mLoadLayout=(ViewGroup)mFrameworkLayout.findViewById(R.id.loadinglayout);
		mLoadingView=mFrameworkLayout.findViewById(R.id.loading);
		mLoadInfo=(TextView)mFrameworkLayout.findViewById(R.id.loadinginfo);
		return mFrameworkLayout;
	}
	
	
	/**
	 * 初始化一个请求
	 */
	private  void   initPostTask()
	{
		
		mPostTask=new BackgroundTaskManage.PostTask() {
			HttpClient     mClient;
			boolean        isStop;
			
			@Override
			public void stop() {
				
				// Shutting down the connection manager makes a pending execute fail into the catch
				// below; isStop keeps postUI from touching the views.
				if(mClient!=null)
				{
					mClient.getConnectionManager().shutdown();
				}
				isStop=true;
			}
			
			@Override
			public void running() {
				
				 try {
					// Server address is the community root followed by the subclass path, e.g. the
					// root plus "boards.php".
					String  url=new StringBuilder().append(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()).append(getPostUrl()).toString();
					Log.d("BasicFragment", "\n请求服务器 URL= "+url);
					   HttpPost httpRequest =new HttpPost(url);
					   List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
					   // The fixed language, timezone and paging values come first, followed by
					   // the subclass's pairs in their order.
					   params.add(new BasicNameValuePair("Lang", DailyyYogaTools.getServerLangKey()));//请求的语言
					   params.add(new BasicNameValuePair("timezone", DailyyYogaTools.getTimeOffset()));
					   params.add(new BasicNameValuePair("start", String.valueOf(mStart)));//请求的开始项
					   params.add(new BasicNameValuePair("length", String.valueOf(mLength)));//支持的数量
					   List<BasicNameValuePair>   postParams=getPostValuePairs();
					   if(postParams!=null)
					   {
						   for(BasicNameValuePair   tmpNameValuePair:postParams)
							   params.add(tmpNameValuePair);
					   }
				       Log.d("BasicFragment", "客户端参数\n\n");
					   for(BasicNameValuePair    namevalue:params)
					   {
						   Log.d("BasicFragment","\n\n"+namevalue.getName()+"="+namevalue.getValue());
					   }
					   HttpEntity httpentity=new UrlEncodedFormEntity(params, "utf-8");
					   httpRequest.setEntity(httpentity);
					   mClient= new DefaultHttpClient();
					   HttpResponse httpResponse= mClient.execute(httpRequest);
					   if(httpResponse.getStatusLine().getStatusCode()==200)
					   {
						   String result=EntityUtils.toString(httpResponse.getEntity(),"utf-8");
						   Log.d("BasicFragment", url+" 服务器返回 "+result);
						   if(checkPostResult(result))
						   {
							   Log.d("BasicFragment", "服务器返回数据合法");
							   // The old rows are deleted only after a valid reply, so a failed
							   // refresh keeps showing the previous data.
							   if(mStart==0)
							   {
								   removeBufferData();
							   }
							   // E.g. with mStart 0, saving 10 rows gives mStart 10 and state 1;
							   // saving 7 more then gives mStart 17 and state 0.
							   int loadcount=savePostResult(result);
							   mStart+=loadcount;
							   if(loadcount==mLength)
								   mLoadState=1;
							   else
								   mLoadState=0;
							   return;
						   }else{
							   Log.d("BasicFragment", "服务器返回数据非法");
						   }
					   }
				} catch (Exception e) {
					e.printStackTrace();
				 }
				 // Reached on a non-200 status, an invalid body or any exception.
				 mLoadState=-1;
			}
			
			@Override
			public void prevUI() {
				// Cleared so that a task restarted after stop can update the views again.
				isStop=false;
				startLoading();
				
			}
			
			@Override
			public void postUI() {
				
				if(!isStop)
				{
					// Requery picks up the rows written by running before the adapter is told to
					// redraw.
					mCursor.requery();
					mCursorAdapter.notifyDataSetChanged();
					// The error view appears only when nothing is cached and the request failed;
					// cached rows stay visible even after a failure. A tap requeues the same task
					// with its current mStart.
					if(mCursor.getCount()<=0&&mLoadState==-1)
					{
						mLoadLayout.setVisibility(View.VISIBLE);
						mLoadingView.setVisibility(View.GONE);
						mLoadInfo.setText(R.string.loading_error_retry);
						mLoadLayout.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
							
								BackgroundTaskManage.getInstance().addPostTask(mPostTask);
							}
						});
					}else{
						
						mLoadLayout.setVisibility(View.GONE);
						mAbsListView.setVisibility(View.VISIBLE);
					}
					loadingResult(mLoadState);
				}
				
			}
		};
		
	}
	
	
	/**
	 * 请求开始前显示加载状态
	 */
	protected  void   startLoading()
	{
		// Cached rows stay on screen during a refresh; the spinner appears only when the cache for
		// this key is empty.
		if(mCursor.getCount()>0)
		{
			Log.d("BasicFragment", getClass()+"显示后台数据");
			
			mLoadLayout.setVisibility(View.GONE);
			
		 }else{
			 Log.d("BasicFragment", getClass()+"后台无数据 显示载入");
			 mLoadLayout.setVisibility(View.VISIBLE);
			 mLoadingView.setVisibility(View.VISIBLE);
			 mLoadInfo.setText(R.string.loading);
		 }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	   
		// Saved so onActivityCreated can restore the key before querying the cache.
		outState.putString("key", mKey);
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * A text span without underline that, when tapped, queues a lookup of the given user's space.
	 */
	public class    Clickable     extends ClickableSpan
	{
		private  String   mUid;
		
		public Clickable(String uid)
		{
			Log.d("userID", "Clickable uid="+uid);
			mUid=uid;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View v) {
			BackgroundTaskManage.getInstance().addPostTask(getUserDate(mUid));

		}
	}
	
	
	/************************************点击用户信息*******************************/
    protected BackgroundTaskManage.PostTask getUserDate(final String uid) {

    	// Returns no task for the signed-in user's own id.
    	if(mManageMemberManager.getMyId().equals(uid)){
    		return null;
    	}
		// Posts the target uid and the own id as "aid" to userspace.php, then opens the user space
		// with the reply.
		return new BackgroundTaskManage.PostTask() {
			
			ProgressDialog mProgressDialog;
			HttpClient mClient;
			boolean isstop = false;
            String result;
            String mUserId=uid;
			@Override
			public void stop() {
				if(mClient!=null){
					 mClient.getConnectionManager().shutdown();				
				}
				isstop=true;
			}
			
			@Override
			public void running() {
				// Checked only once, before the request starts.
				if(!isstop){	
					try {
						 HttpPost httpRequest =new HttpPost(new StringBuilder().append(ServerRootURLConfigure.getServerRootURLConfigure(mActivity).getCommunityRootURl()).append("userspace.php").toString());
						    List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
						    params.add(new BasicNameValuePair("num", "10"));
						    params.add(new BasicNameValuePair("page", "0"));   
						    params.add(new BasicNameValuePair("lang", AbcUpdateTable.getLang()));
							params.add(new BasicNameValuePair("user","1"));							
							params.add(new BasicNameValuePair("timezone",DailyyYogaTools.getTimeOffset()));
							params.add(new BasicNameValuePair("uid",mUserId));
							Log.d("userID", "post="+mUserId);
							params.add(new BasicNameValuePair("aid",MemberManager.getInstenc(mActivity).getMyId()));
						
						   HttpEntity httpentity=new UrlEncodedFormEntity(params, "utf-8");
						
						   httpRequest.setEntity(httpentity);
						 
						   mClient= new DefaultHttpClient();
						   HttpResponse     httpResponse=mClient.execute(httpRequest);
						   if(httpResponse.getStatusLine().getStatusCode()==200)
						        { 					      
						    	   String strResult= EntityUtils.toString(httpResponse.getEntity(),"utf-8");
						    	   // The reply is kept only when its status is 0; otherwise result
						    	   // stays null and no activity opens.
						    	   if(new JSONObject(strResult).getInt("status")==0){
						    		result=strResult;
						    	   }
						        }				
					} catch (Exception e) {
					}
				}
				
			}
			
			@Override
			public void prevUI() {
			
				// Shown before the request; postUI cancels it whatever the outcome.
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(mActivity.getString(R.string.get_new));
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.show();		
				
			}
			
			@Override
			public void postUI() {

				mProgressDialog.setOnCancelListener(null);
				Log.d("CommnnityFactory", ">>>>>>>>>>>>>>>>>>>>>" + result);
				if (result != null) {
					// The raw JSON reply is handed over as the "data" extra.
					Intent in  = new Intent(mActivity, UserSpaceActivity.class);
					in.putExtra("data",result);
					mActivity.startActivity(in);

				} 
				mProgressDialog.cancel();					
				
			}
		};
	}

}
