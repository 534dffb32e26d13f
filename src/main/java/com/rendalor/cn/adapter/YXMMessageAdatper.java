/*
 * Binds a list of YxmInfo chat rows to a two-sided chat layout. Rows whose uid matches the
 * logged-in member are drawn on the right with a send state, and all other rows are drawn on the
 * left with optional link-parsed text and an image. sendMessage writes a "sending" row to the
 * local message database, hands it to PostMessageData for the network task, and reloads the list
 * from the database. The task callbacks then mark that row "succ" or "failed" and reload again. A
 * broadcast receiver registered in the constructor also reloads on incoming pushes, and release
 * must be called to unregister it.
 */
package com.rendalor.cn.adapter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.activity.MyPersonalActivity;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.activity.YXMActivity;
import com.rendalor.cn.common.ImageLoaderOptions;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.MessageInfo;
import com.rendalor.cn.model.bean.YxmInfo;
import com.rendalor.cn.netrequest.YxmPushUrlTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YXMMessageAdatper extends BaseAdapter {
	/**
	 * These three member values are read only once, when the adapter is built, so a later change
	 * of the logged-in member is not seen by rows drawn afterwards.
	 */
	private String UID = MemberManager.getInstance().getUid();
	private String userLogoUrl = MemberManager.getInstance().getAvatar();
	private String MisAuth=MemberManager.getInstance().getAuth();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The constructor replaces a null list with an empty one so getCount starts at 0. After that,
	 * setData and every database reload replace this reference outright instead of editing it.
	 */
	private ArrayList<YxmInfo> data;
	private ImageLoader imageLoader;
	private ListView mlistview;
	/**
	 * Created and registered by reg during construction; only release unregisters it.
	 */
	BroadcastReceiver mReceiver;
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(ArrayList<YxmInfo> data) {
		this.data = data;
	}
	public YXMMessageAdatper(Context context, ArrayList<YxmInfo> data,
			ImageLoader imageLoader, ListView mlistview) {
		super();
		this.context = context;
		this.imageLoader = imageLoader;
		this.mlistview = mlistview;
		if (data == null) {
			this.data = new ArrayList<YxmInfo>();
		} else {
			this.data = data;
		}
		inflater = LayoutInflater.from(context);
		// Registering here ties the receiver to the given context, so each adapter instance needs
		// a matching release call.
		reg();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever a reload inserts rows above a
		// position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated and its children are cached in a ViewHolder only when no
		// recycled view is offered. Otherwise the holder stored as the tag is reused, so every
		// branch below must reset any visibility or text it depends on.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yxm_chat_item, parent,false);
			holder.left_ll = (LinearLayout) convertView.findViewById(R.id.left_ll);
			holder.left_icon = (ImageView) convertView.findViewById(R.id.left_icon);
			holder.left_content_tv = (TextView) convertView.findViewById(R.id.left_content_tv);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.yxm_chat_iv);
			holder.lin_tv=(TextView) convertView.findViewById(R.id.yxm_link_tv);
			holder.left_ime = (TextView) convertView.findViewById(R.id.left_ime);
			holder.rigth_ll = (LinearLayout) convertView.findViewById(R.id.right_ll);
			holder.right_icon = (ImageView) convertView.findViewById(R.id.right_icon);
			holder.mpProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_progress);
			holder.mFaileTextView = (ImageView) convertView.findViewById(R.id.faile_tv);
			holder.right_content=(TextView) convertView.findViewById(R.id.right_content);
			holder.right_time = (TextView) convertView.findViewById(R.id.right_time);
			holder.right_auth_icon = (ImageView) convertView.findViewById(R.id.right_user_icon_auth);
			holder.right_img=(SimpleDraweeView) convertView.findViewById(R.id.right_img);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		final YxmInfo info = data.get(position);
		// Own-message branch: info.uid is compared with the uid captured at construction, and its
		// avatar comes from the member's avatar URL, not from the row.
		if (info.uid.equals(UID)) {
			
			holder.left_ll.setVisibility(View.GONE);
			holder.rigth_ll.setVisibility(View.VISIBLE);
			holder.rigth_ll.setVisibility(View.VISIBLE);
			holder.right_icon.setVisibility(View.VISIBLE);
			imageLoader.displayImage(userLogoUrl,
					 holder.right_icon, ImageLoaderOptions.getDefaultAvatorOption(100));
			holder.left_icon.setVisibility(View.GONE);
			// The auth badge shows only when the cached auth value is exactly "1".
			if (MisAuth.equals("1")) {
				holder.right_auth_icon.setVisibility(View.VISIBLE);
			}else {
				holder.right_auth_icon.setVisibility(View.GONE);
			}
			// createtime is read as epoch milliseconds, formatted as "yyyy-MM-dd HH:mm:ss", and
			// turned into display text by CommonUtil.getIntervals. A non-numeric createtime throws
			// and is caught here, leaving right_time with whatever text the recycled view already
			// had.
			try {
			SimpleDateFormat dm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String re_strs = dm.format(new java.util.Date(Long
					.parseLong(info.createtime)));
			String isTodays = CommonUtil.getIntervals(re_strs);
			// Any interval text containing "1970" is shown as an empty time.
			if (isTodays.contains("1970")) {
				holder.right_time.setText("");
			} else {
				holder.right_time.setText(isTodays);
			}
			} catch (Exception e) {
						e.printStackTrace();
			}
			holder.right_icon.setTag(info.uid);
			holder.right_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The profile screen opens only while a non-empty session id exists; otherwise
					// the tap does nothing.
					String sid = MemberManager.getInstance().getSid();

					if (!CommonUtil.isEmpty(sid)) {

						Intent intent = new Intent();
						intent.setClass(context, MyPersonalActivity.class);
						context.startActivity(intent);
					}
				}
			});
			// The send state picks the indicator: "sending" shows the progress bar, "failed" shows
			// the retry icon, and any other value, null included, hides both. In every branch, an
			// empty content means an image message, and a non-empty content means a text message.
			if (info.state!=null&&info.state.equals("sending")) {
				holder.mpProgressBar.setVisibility(View.VISIBLE);
				holder.mFaileTextView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(info.content)) {
					if (info.images.equals("image_path")) {
						 Uri uri = Uri.parse("res://"+context.getPackageName()+"/2130837763");
						 holder.right_img.setImageURI(uri);
					}else{
						holder.right_img.setImageURI(Uri.parse(info.images));
						 holder.right_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View p1) {
								Intent intent = new Intent(context,
										ShowPictureActivity.class);
								intent.putExtra("piction_path", info.images);
								context.startActivity(intent);
							}
						});
					}
					holder.right_content.setVisibility(View.GONE);
					holder.right_img.setVisibility(View.VISIBLE);
				}else{
					holder.right_content.setVisibility(View.VISIBLE);
		            holder.right_img.setVisibility(View.GONE);
		            holder.right_content.setText(info.content);
				}
			}else if (info.state!=null&&info.state.equals("failed")) {//失败的消息
				holder.mFaileTextView.setVisibility(View.VISIBLE);
				holder.mpProgressBar.setVisibility(View.GONE);
				if (TextUtils.isEmpty(info.content)) {
					if (info.images.equals("image_path")) {
						 Uri uri = Uri.parse("res://"+context.getPackageName()+"/2130837763");
						 holder.right_img.setImageURI(uri);
					}else{
						holder.right_img.setImageURI(Uri.parse(info.images));
						 holder.right_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View p1) {
								Intent intent = new Intent(context,
										ShowPictureActivity.class);
								intent.putExtra("piction_path", info.images);
								context.startActivity(intent);
							}
						});
					}
					holder.right_content.setVisibility(View.GONE);
					holder.right_img.setVisibility(View.VISIBLE);
					// Content is stored as the tag in both failed sub-branches because the retry
					// listener below reads it back as the text to resend.
					holder.right_content.setText(info.content);
					holder.right_content.setTag(info.content);
				}else{
					holder.right_content.setVisibility(View.VISIBLE);
		            holder.right_img.setVisibility(View.GONE);
		            holder.right_content.setText(info.content);
		            holder.right_content.setTag(info.content);
				}

				// The retry icon carries the database row id. The content tag is read now, so the
				// listener resends the text as it was when the row was drawn.
				holder.mFaileTextView.setTag(info.id);
				final String tag=holder.right_content.getTag().toString();
				holder.mFaileTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Retry first clears the row's link column. A text row (empty images) is
						// resent through PostMessageData with the row id parsed from the tag. An
						// image row is handed to YXMActivity.getBitmapAndUpload with the same id,
						// which requires the context to be a YXMActivity.
						ContentValues values = new ContentValues();
						values.put("link", "");
						Dao.getYxmMessageDataBaseHelper().updateInfo(values,
								"" + v.getTag());
						if (TextUtils.isEmpty(info.images)) {
							PostMessageData(tag,Long.valueOf(v.getTag().toString()),info.images);
						}else  {
							try {
								((YXMActivity)context).getBitmapAndUpload(v.getTag().toString()); 
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}else{
				// Sent rows hide both indicators but still set the content tag, keeping the
				// holder's tag current when this view is recycled into a failed row.
				holder.mpProgressBar.setVisibility(View.GONE);
				holder.mFaileTextView.setVisibility(View.GONE);
				if (TextUtils.isEmpty(info.content)) {
					if (info.images.equals("image_path")) {
						 Uri uri = Uri.parse("res://"+context.getPackageName()+"/2130837763");
						 holder.right_img.setImageURI(uri);
					}else{
						holder.right_img.setImageURI(Uri.parse(info.images));
						 holder.right_img.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View p1) {
								Intent intent = new Intent(context,
										ShowPictureActivity.class);
								intent.putExtra("piction_path", info.images);
								context.startActivity(intent);
							}
						});
					}
					holder.right_content.setVisibility(View.GONE);
					holder.right_img.setVisibility(View.VISIBLE);
					holder.right_content.setText(info.content);
					holder.right_content.setTag(info.content);
				}else{
					holder.right_content.setVisibility(View.VISIBLE);
		            holder.right_img.setVisibility(View.GONE);
		            holder.right_content.setText(info.content);
		            holder.right_content.setTag(info.content);
				}
			}
			
		} else {
			// Incoming branch: the right-hand views are hidden, and the auth badge and right icon
			// are cleared explicitly because a recycled view may have shown them.
			holder.rigth_ll.setVisibility(View.GONE);
			holder.left_ll.setVisibility(View.VISIBLE);
			// Only extshow values "1" and "2" send the text through
			// CommonUtil.HtmlParserToQuestion with the row's link, link type and object id. That
			// path casts the context to YXMActivity; every other value sets the content as plain
			// text.
			if(!TextUtils.isEmpty(info.extshow)&&(info.extshow.equals("1")||info.extshow.equals("2"))){
				CommonUtil.HtmlParserToQuestion(holder.left_content_tv, info.content, info.link, info.linktype,info.objid,
						(YXMActivity)context, info.extshow);
			}else{
				holder.left_content_tv.setText(info.content);
			}
			holder.left_icon.setVisibility(View.VISIBLE);
			// An empty URI makes the loader fall back to the empty-URI image from getYxmAvatar, so
			// every incoming row shows the same rounded icon.
			imageLoader.displayImage("",
					 holder.left_icon, getYxmAvatar());
			
			holder.right_auth_icon.setVisibility(View.GONE);
			
			holder.right_icon.setVisibility(View.GONE);

			try {
				SimpleDateFormat dm1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String re_strs1 = dm1.format(new java.util.Date(Long
						.parseLong(info.createtime)));
				String isTodays = CommonUtil.getIntervals(re_strs1);
				if (isTodays.contains("1970")) {
					holder.left_ime.setText("");
				} else {
					holder.left_ime.setText(isTodays);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// An image is shown only when the images string is non-empty, with post_image_default
			// as the stub, empty and failure image. Tapping it opens ShowPictureActivity with that
			// path.
			holder.mImageView.setTag(info.images);
			if (!TextUtils.isEmpty(info.images) ) {
				holder.mImageView.setVisibility(View.VISIBLE);
				holder.mImageView.setAdjustViewBounds(true);
				ImageLoader.getInstance().displayImage(info.images, holder.mImageView,
						  ImageLoaderOptions.getCommonOption(R.drawable.post_image_default,
								R.drawable.post_image_default,
								R.drawable.post_image_default));
				holder.mImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View p1) {
						Intent intent=new Intent();
						intent.putExtra("piction_path", info.images);
						intent.setClass(context, ShowPictureActivity.class);
						context.startActivity(intent);
					}
				});
			}else{
				holder.mImageView.setVisibility(View.GONE);
			}
			holder.left_icon.setTag(info.uid);
		}

		
		return convertView;
	}
	/**
	 * Builds a YxmPushUrlTask for the content, current uid and image and queues it on
	 * ProjTaskHandler. Both callbacks bail out when context is null, cast it to YXMActivity, and
	 * post their work with runOnUiThread, because they touch the database, data and the ListView.
	 */
	public void PostMessageData(final String content, final long id,String img){
		YxmPushUrlTask yxmPushUrlTask = new YxmPushUrlTask(new ProjJSONNetTaskListener() {

			@Override
			public void onConnectionRecieveData(ProjProtocolTask task,
					final String result, long msgId) {
				if (context != null) {
					((YXMActivity)context).runOnUiThread(new Runnable() {

						@Override
						public void run() {

							try {
								// The response must be JSON whose "result" field is itself a JSON
								// string. If that inner string does not parse, the log line throws
								// before the status check, the catch below swallows it, and the
								// row keeps its current state.
								JSONObject jsonObject = new JSONObject(
										result);
								String returnResult = jsonObject
										.getString("result");
								int status = jsonObject
										.optInt("status");

								Log.i("========", "" + new JSONObject(
										returnResult));
								// On status 1 the row becomes "succ", and its time is reset from
								// the server's messagetime, given in seconds (for example, 1500
								// becomes 1500000 ms). "action" must be present or getString
								// throws before the update, leaving the row as it was.
								if (status == 1) {
								
									// 更新状态
									ContentValues values = new ContentValues();
									values.put("state", "succ");

									long messagetime = new JSONObject(returnResult).optLong("messagetime");

									String action = new JSONObject(
											returnResult)
											.getString("action");
									values.put("creatime", messagetime*1000);
									Dao.getYxmMessageDataBaseHelper()
											.updateInfo(values,
													id + "");
									long createtime = new JSONObject(
											returnResult).getLong("nexttime");
									// "nexttime" is required here; its value is persisted through
									// setCreatetime for the current member.
									YXMMessageAdatper.setCreatetime(createtime);
									ContentValues value = new ContentValues();

									// A non-empty action is stored as a reply row from uid "4" to
									// the current member at the same server time. The same text
									// and time are also pushed to the message home entry.
									value.put("uid", "4");
									value.put("tid", MemberManager
											.getInstance().getUid());
									long time = new JSONObject(
											returnResult).optLong("messagetime");

									value.put("creatime", time*1000);
									value.put("content", action);

									if (!TextUtils.isEmpty(action)) {
										Dao.getYxmMessageDataBaseHelper()
												.insertInfo(value);
										// 在消息首页数据库
										Dao.getMessageData()
												.updateYXMMessage(time*1000,action);

										}
								} else {
									// Any status other than 1 marks the row "failed", which makes
									// getView show the retry icon.
									ContentValues values = new ContentValues();
									values.put("state", "failed");
									Dao.getYxmMessageDataBaseHelper()
											.updateInfo(values, id + "");
								}

								// The whole list is re-read from the database rather than patched,
								// then scrolled to the last row so the newest message is visible.
								data = Dao.getYxmMessageDataBaseHelper().getAllMessage();

								notifyDataSetChanged();
								mlistview
										.setSelection(mlistview
												.getCount() - 1);
							} catch (JSONException e) {

								e.printStackTrace();
							}

						}
					});
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask arg0, Exception arg1) {
				// A connection error marks the row "failed" and reloads exactly like a non-1
				// status.
				if (context != null) {
					((YXMActivity)context).runOnUiThread(new Runnable() {

						@Override
						public void run() {

								// 更新状态
								ContentValues values = new ContentValues();
								values.put("state", "failed");

								Dao.getYxmMessageDataBaseHelper()
										.updateInfo(values, id + "");
								data = Dao.getYxmMessageDataBaseHelper()
										.getAllMessage();

								notifyDataSetChanged();
								mlistview
										.setSelection(mlistview
												.getCount() - 1);
							}
						
					});
				}
			}
		}, content, MemberManager.getInstance().getUid(),img);
		ProjTaskHandler.getInstance().addTask(yxmPushUrlTask);
		
	}
	/**
	 * Stores the value in the "YXM" preferences under "yxm_creatime_1" plus the current uid, so
	 * each member keeps a separate value. commit writes synchronously before returning.
	 */
	public static void setCreatetime(long currentTimeMillis) {
		SharedPreferences mSharedPreferences = Yoga
				.getInstance().getSharedPreferences("YXM",
						Context.MODE_PRIVATE);
		MemberManager meManager=MemberManager.getInstance();
		String uid=meManager.getUid();
		mSharedPreferences
				.edit()
				.putLong("yxm_creatime_1"+uid, currentTimeMillis)
				.commit();
	}
	private DisplayImageOptions yxmOptions;
	/**
	 * The options are built on first use and reused for every incoming row, all three placeholder
	 * slots using img_yxm_icn with 10-pixel rounded corners.
	 */
	private DisplayImageOptions getYxmAvatar() {
		if (yxmOptions == null) {
			yxmOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.img_yxm_icn)
					.showImageForEmptyUri(R.drawable.img_yxm_icn)
					.showImageOnFail(R.drawable.img_yxm_icn)
					.cacheInMemory(true).cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
		}
		return yxmOptions;
	}
	
	/**
	 * Returns without doing anything when images is null, or when content is null and id is -1.
	 * Content is trimmed and stripped of newlines before the length check, so 301 characters after
	 * stripping shows send_warn and nothing is stored.
	 */
	public void sendMessage(String content, String images, long id) {
		if ((content == null&&id==-1) || images == null)
			return;
		content = content == null ? "" : content.trim();
		content = content.replace("\n", "");
		if (content.length() > 300) {//如果超出限制
			Toast.makeText(mlistview.getContext(), R.string.send_warn,
					Toast.LENGTH_LONG).show();
			return;
		}

		ContentValues values = new ContentValues();
		values.put("uid", MemberManager.getInstance().getUid());
		values.put("tid", "4");
		values.put("creatime", System.currentTimeMillis());
		values.put("logo", userLogoUrl);
		values.put("content", content);
		values.put("images", images);
		values.put("state", "sending");

		// Text messages insert a new row and continue with the id the database returns. Empty
		// content is treated as an image message that updates the existing row id passed in, so
		// the caller must already have inserted that row.
		if (!TextUtils.isEmpty(content)) {
			id = Dao.getYxmMessageDataBaseHelper()
					.insertInfo(values);
		}else{
			Dao.getYxmMessageDataBaseHelper()
			.updateInfo(values,id+"");
		}
	

		// Message home entry 1 is created with the chat title when absent and always gets the
		// latest content, even when that content is empty.
		MessageInfo info = Dao.getMessageData().getMessage(1);

		if (info == null) {
			info = new MessageInfo();
			info.uid = 1;
			info.title = context.getString(R.string.yxm_chat_title);
			info.vip = 0;
			info.auth = 0;
			info.artist = 0;
		}
		info.content = content;
		Dao.getMessageData().insertOrUpdate(info);

		// The network task is queued before the reload, so the new "sending" row appears
		// immediately, and the callbacks later reload it with its final state.
		PostMessageData(content, id,images);
		data = Dao.getYxmMessageDataBaseHelper().getAllMessage();
		notifyDataSetChanged();
		mlistview.setSelection(mlistview.getCount() - 1);
	}
	   public void reg(){
		   
		   // The "content" extra is parsed as JSON, and only message_type 1 triggers the reload,
		   // scroll to the end, and clearing of the "yxm_custom" and "personal" notification
		   // flags. Other types are ignored, and a parse failure is only printed.
		   mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				final String content = intent.getStringExtra("content");
				 try {
					 JSONObject mjsonObject=new JSONObject(content);
					 if (mjsonObject.optInt("message_type")==1) {
						 data = Dao.getYxmMessageDataBaseHelper().getAllMessage();
						  notifyDataSetChanged();
						  mlistview.setSelection(mlistview.getCount()-1);
						  PreferenceUitl.setSharedPreBoolean(context, "notification", "yxm_custom", false);
							 PreferenceUitl.setSharedPreBoolean(context, "notification", "personal", false);
					}
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				  
			}
		};
		   IntentFilter intentFilter=new IntentFilter();
		   intentFilter.addAction("updatenotification");
		   context.registerReceiver(mReceiver, intentFilter);
	   }
	  /**
	   * Exceptions from unregisterReceiver, such as a second release call, are printed and
	   * swallowed, so release can be called more than once.
	   */
	  public void release(){
		  try{
		  context.unregisterReceiver(mReceiver);
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	  }
	/**
	 * Caches every child view of one inflated row so getView avoids repeated findViewById lookups
	 * on recycled views.
	 */
	private class ViewHolder {
		private LinearLayout left_ll;
		private ImageView left_icon;
		private TextView left_content_tv;
		private ImageView mImageView;
		private TextView left_ime;
		private LinearLayout rigth_ll;
		private ImageView right_auth_icon;
		private ImageView right_icon;
		private TextView right_time;
		private TextView right_content;
		private ProgressBar mpProgressBar;
		private ImageView mFaileTextView;
		private TextView lin_tv;
		private SimpleDraweeView right_img;
	}
}
