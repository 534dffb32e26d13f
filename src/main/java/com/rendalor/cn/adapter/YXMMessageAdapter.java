/*
 * Shows a two-sided chat in a ListView, with messages read from a local database through Dao. Rows
 * whose uid matches the current user are drawn on the right, with send-state indicators; all other
 * rows go on the left. sendMessage stores a row in the "sending" state, refreshes the conversation
 * summary and posts it with PostMessageData. The network callbacks then mark the row succ or
 * failed, store the server's next time and insert any reply, then reload the list. The constructor
 * registers a broadcast receiver that reloads on incoming messages, so the owner must call release
 * when done.
 */
package com.rendalor.cn.adapter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.activity.YXMActivity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.MessageInfo;
import com.rendalor.cn.model.bean.YxmInfo;
import com.rendalor.cn.netrequest.YxmPushUrlTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose data list is replaced wholesale by database reloads; each reload is followed by
 * notifyDataSetChanged and a scroll to the last row.
 */
public class YXMMessageAdapter extends BaseAdapter {
	/**
	 * Backing rows for the list; after the first reload the caller's original list is no longer
	 * referenced.
	 */
	private ArrayList<YxmInfo> data;
	private LayoutInflater inflater;
	private Context context;
	private ListView mlistview;

	/**
	 * Profile values are read once when the adapter is built; later changes in MemberManager are
	 * not seen here. UID decides which side each row is drawn on.
	 */
	private String UID = MemberManager.getInstance().getUid();
	private String userLogoUrl = MemberManager.getInstance().getAvatar();
	private String MisAuth = MemberManager.getInstance().getAuth();
	private int MisArtist = MemberManager.getInstance().getArtist();
	private int userType = MemberManager.getInstance().getUserType();
	/**
	 * Message code the handler uses to scroll to the last row.
	 */
	private static final int SELECT = 1001;
	/**
	 * A null list becomes an empty one, so getCount starts at 0. The context is cast to
	 * YXMActivity elsewhere and also registers the receiver, so it must be that activity.
	 */
	public YXMMessageAdapter(Context context, ArrayList<YxmInfo> dataValues,
			ListView mListView) {
		this.context = context;
		this.mlistview = mListView;
		if (dataValues == null) {
			data = new ArrayList<YxmInfo>();
		} else {
			data = dataValues;
		}
		inflater = LayoutInflater.from(context);
		reg();
	}

	/**
	 * Does not notify the list; the caller must call notifyDataSetChanged. Passing null makes
	 * getCount throw NullPointerException.
	 */
	public void setData(ArrayList<YxmInfo> dataValues) {
		data = dataValues;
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
		// Ids are positions, so they change whenever rows are reloaded or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and cached in the holder stored as the
		// view's tag, so recycled rows skip findViewById.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yxm_chat_item, parent,false);
			holder.left_ll = (LinearLayout) convertView
					.findViewById(R.id.left_ll);
			holder.mSdvLeftIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_left_icon);
			holder.left_content_tv = (TextView) convertView
					.findViewById(R.id.left_content_tv);
			holder.mSdvYxmChatIv = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_yxm_chat_iv);
			holder.lin_tv = (TextView) convertView
					.findViewById(R.id.yxm_link_tv);
			holder.left_ime = (TextView) convertView
					.findViewById(R.id.left_ime);
			holder.rigth_ll = (LinearLayout) convertView
					.findViewById(R.id.right_ll);
			holder.mSdvRightIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_right_icon);
			holder.mpProgressBar = (ProgressBar) convertView
					.findViewById(R.id.chat_progress);
			holder.mFaileTextView = (ImageView) convertView
					.findViewById(R.id.faile_tv);
			holder.right_content = (TextView) convertView
					.findViewById(R.id.right_content);
			holder.right_time = (TextView) convertView
					.findViewById(R.id.right_time);
			holder.right_auth_icon = (ImageView) convertView
					.findViewById(R.id.right_user_icon_auth);
			holder.right_img = (SimpleDraweeView) convertView
					.findViewById(R.id.right_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YxmInfo info = data.get(position);

		// info.uid must be non-null. Own messages always use the cached avatar, not a per-row
		// logo.
		if (info.uid.equals(UID)) {
			{
				holder.left_ll.setVisibility(View.GONE);
				holder.rigth_ll.setVisibility(View.VISIBLE);
				holder.rigth_ll.setVisibility(View.VISIBLE);
				holder.mSdvRightIcon.setVisibility(View.VISIBLE);
				holder.mSdvRightIcon.setController(FrescoUtil.getInstance()
						.getDeafultDraweeController(holder.mSdvRightIcon,
								userLogoUrl));
				holder.mSdvLeftIcon.setVisibility(View.GONE);
				// Badge priority is auth, then artist, then user type. For example, auth "0",
				// artist 0 and userType 4 shows the SVIP icon, while userType 6 hides the badge
				// through the default case.
				if (MisAuth.equals("1") || MisArtist == 1 || userType > 1) {
					holder.right_auth_icon.setVisibility(View.VISIBLE);
					if (MisAuth.equals("1")) {
						holder.right_auth_icon
								.setImageResource(R.drawable.cn_person_auth);

					} else if (MisArtist == 1) {
						holder.right_auth_icon
								.setImageResource(R.drawable.cn_person_famous);
					} else if (userType > 1) {
						switch (userType) {
						case 5: // SVIP年费会员
							holder.right_auth_icon
									.setImageResource(R.drawable.cn_person_svip_year);
							break;
						case 4: // SVIP会员
							holder.right_auth_icon
									.setImageResource(R.drawable.cn_person_svip);
							break;
						case 3: // VIP年费会员
							holder.right_auth_icon
									.setImageResource(R.drawable.cn_person_vip_year);
							break;
						case 2: // VIP会员
							holder.right_auth_icon
									.setImageResource(R.drawable.cn_person_vip);

							break;

						default:
							holder.right_auth_icon
									.setVisibility(View.GONE);
							break;
						}
					}
				} else {
					holder.right_auth_icon
							.setVisibility(View.GONE);
				}

				// messagetime must be a millisecond count held as a string. If parsing fails, the
				// exception is swallowed and a recycled row keeps the previous row's time text.
				try {
					// When the interval text from CommonUtil contains 1970, as it can for a
					// timestamp near zero, the label is left blank.
					SimpleDateFormat f = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String date = f
							.format(new Date(Long.parseLong(info.messagetime)));
					String time = CommonUtil.getIntervals(date);
					if (time.contains("1970")) {
						holder.right_time.setText("");
					} else {
						holder.right_time.setText(time);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// The click opens the personal page for the logged-in uid, which on this side
				// equals the row's uid.
				holder.mSdvRightIcon.setTag(info.uid);
				holder.mSdvRightIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("tauid",
								"" + MemberManager.getInstance().getUid());
						intent.setClass(context, TaPersonalActvity.class);
						context.startActivity(intent);

					}
				});
				// There are three display states: "sending" shows the spinner, "failed" shows the
				// retry icon, and any other value, including null and "succ", hides both.
				if (info.state != null && info.state.equals("sending")) {
					holder.mpProgressBar.setVisibility(View.VISIBLE);
					holder.mFaileTextView.setVisibility(View.GONE);
					// Empty content means an image message, so info.images must be non-null here.
					// The literal "image_path" shows a bundled resource; any other value is parsed
					// as a URI and opens the picture viewer on click.
					if (TextUtils.isEmpty(info.content)) {
						if (info.images.equals("image_path")) {
							Uri uri = Uri.parse("res://"
									+ context.getPackageName()
									+ "/2130838166");
							holder.right_img.setImageURI(uri);
						} else {
							holder.right_img.setImageURI(Uri
									.parse(info.images));
							holder.right_img
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent intent = new Intent(
													context,
													ShowPictureActivity.class);
											intent.putExtra(
													"piction_path",
													info.images);
											context.startActivity(intent);
										}
									});
						}

						holder.right_content.setVisibility(View.GONE);
						holder.right_img.setVisibility(View.VISIBLE);

					} else {
						holder.right_content.setVisibility(View.VISIBLE);
						holder.right_img.setVisibility(View.GONE);
						holder.right_content.setText(info.content);
					}

				} else if (info.state != null
						&& info.state.equals("failed")) {
					holder.mFaileTextView.setVisibility(View.VISIBLE);
					holder.mpProgressBar.setVisibility(View.GONE);
					if (TextUtils.isEmpty(info.content)) {
						if (info.images.equals("image_path")) {
							Uri uri = Uri.parse("res://"
									+ context.getPackageName()
									+ "/2130838166");
							holder.right_img.setImageURI(uri);
						} else {
							holder.right_img.setImageURI(Uri
									.parse(info.images));
							holder.right_img
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent intent = new Intent(
													context,
													ShowPictureActivity.class);
											intent.putExtra(
													"piction_path",
													info.images);
											context.startActivity(intent);
										}
									});
						}
						// Both branches set the content tag, even to an empty string, so the
						// getTag call below never sees a null tag.
						holder.right_content.setVisibility(View.GONE);
						holder.right_img.setVisibility(View.VISIBLE);
						holder.right_content.setText(info.content);
						holder.right_content.setTag(info.content);
					} else {
						holder.right_content.setVisibility(View.VISIBLE);
						holder.right_img.setVisibility(View.GONE);
						holder.right_content.setText(info.content);
						holder.right_content.setTag(info.content);
					}
					// The retry icon carries the row id. The click handler reads it back both as
					// the database key and as a long for the resend.
					holder.mFaileTextView.setTag(info.id);
					final String tag = holder.right_content.getTag()
							.toString();
					holder.mFaileTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the row's link column before retrying.
							ContentValues contentValues = new ContentValues();
							contentValues.put("link", "");
							Dao.getYxmMessageDataBaseHelper().updateInfo(
									contentValues, "" + v.getTag());
							// Text messages, which have empty images, are resent with the saved
							// content. Picture messages are re-uploaded by the activity using the
							// row id, and an IOException there is only logged.
							if (TextUtils.isEmpty(info.images)) {
								PostMessageData(tag, Long.valueOf(v.getTag()
										.toString()), info.images);
							} else {
								try {
									((YXMActivity) context)
											.getBitmapAndUpload(v.getTag()
													.toString());
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} else {
					// Settled rows, for example "succ", show neither indicator.
					holder.mpProgressBar.setVisibility(View.GONE);
					holder.mFaileTextView.setVisibility(View.GONE);
					if (TextUtils.isEmpty(info.content)) {
						if (info.images.equals("image_path")) {
							Uri uri = Uri.parse("res://"
									+ context.getPackageName()
									+ "/2130838166");
							holder.right_img.setImageURI(uri);
						} else {
							holder.right_img.setImageURI(Uri
									.parse(info.images));
							holder.right_img
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											Intent intent = new Intent(
													context,
													ShowPictureActivity.class);
											intent.putExtra(
													"piction_path",
													info.images);
											context.startActivity(intent);
										}
									});
						}
						holder.right_content.setVisibility(View.GONE);
						holder.right_img.setVisibility(View.VISIBLE);
						holder.right_content.setText(info.content);
						holder.right_content.setTag(info.content);
					} else {
						holder.right_content.setVisibility(View.VISIBLE);
						holder.right_img.setVisibility(View.GONE);
						holder.right_content.setText(info.content);
						holder.right_content.setTag(info.content);
					}
				}
			}

		} else {
			// Counterpart messages use a fixed avatar drawable and never show the badge or the
			// own-side icon.
			holder.rigth_ll.setVisibility(View.GONE);
			holder.left_ll.setVisibility(View.VISIBLE);
			// extshow "1" or "2" passes the content, link data and extshow to
			// CommonUtil.HtmlParserToQuestion; any other value shows plain text.
			if (!TextUtils.isEmpty(info.extshow) && (info.extshow.equals("1") || info.extshow.equals("2"))) {
				CommonUtil.HtmlParserToQuestion(holder.left_content_tv,info.content,info.link,info.linktype,info.objId,(YXMActivity)context,info.extshow);
			} else {
				holder.left_content_tv.setText(info.content);
			}
			holder.mSdvLeftIcon.setVisibility(View.VISIBLE);
			holder.mSdvLeftIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvLeftIcon, R.drawable.img_yxm_icn));
			holder.right_auth_icon.setVisibility(View.GONE);
			holder.mSdvRightIcon.setVisibility(View.GONE);
			// The same timestamp handling as the right side: a parse failure is logged and the
			// recycled label is kept.
			try {
				SimpleDateFormat f = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = f.format(new Date(Long.parseLong(info.messagetime)));
				String time = CommonUtil.getIntervals(date);
				if(time.contains("1970")){
					holder.left_ime.setText("");
				}else{
					holder.left_ime.setText(time);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			holder.mSdvYxmChatIv.setTag(info.images);
			// No image hides the picture view; otherwise it is shown and clicking opens the viewer
			// with the same path.
			if (TextUtils.isEmpty(info.images)) {
				holder.mSdvYxmChatIv.setVisibility(View.GONE);
			} else {
				holder.mSdvYxmChatIv.setVisibility(View.VISIBLE);
				PipelineDraweeControllerBuilder mPipelineDraweeControllerBuilder = FrescoUtil.getInstance().getPipelineDraweeControllerBuilder(holder.mSdvYxmChatIv, info.images);
				// When the builder is null, no new controller is set on the view.
				if(mPipelineDraweeControllerBuilder != null){
					final ViewHolder finalHolder = holder;
					holder.mSdvYxmChatIv.setController(mPipelineDraweeControllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {
						@Override
						public void onSubmit(String id, Object callerContext) {

						}

						@Override
						public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

							try {
								if(imageInfo == null || finalHolder == null || context == null) {
									return;
								}
								// scale the image to the screen width minus 80dp, keeping its ratio
								int mImageWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(context, 80);
								float mWidth = imageInfo.getWidth();
								float mHeight = imageInfo.getHeight();
								// Example: a 1080 px screen at density 3 gives 1080 − 240 = 840 px
								// of width; a 600×400 image then gets a height of 840·400/600 =
								// 560 and an aspect ratio of 1.5.
								int mImageHeight = (int) ((mImageWidth * mHeight) / mWidth);
								finalHolder.mSdvYxmChatIv.setAspectRatio((float) mImageWidth / mImageHeight);
								// The cast assumes a LinearLayout parent; a mismatch throws
								// ClassCastException, which the surrounding catch logs.
								LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams)finalHolder.mSdvYxmChatIv.getLayoutParams();
								if(mLayoutParams != null) {
									mLayoutParams.width = mImageWidth;
									mLayoutParams.height = mImageHeight;
									finalHolder.mSdvYxmChatIv.setLayoutParams(mLayoutParams);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

						}

						@Override
						public void onIntermediateImageFailed(String id, Throwable throwable) {

						}

						@Override
						public void onFailure(String id, Throwable throwable) {

						}

						@Override
						public void onRelease(String id) {

						}
					}).build());
				}


				holder.mSdvYxmChatIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("piction_path", info.images);
						intent.setClass(context,
								ShowPictureActivity.class);
						context.startActivity(intent);
					}
				});
			}
			holder.mSdvLeftIcon.setTag(info.uid);
		}
		return convertView;
	}

	/**
	 * Queues a YxmPushUrlTask carrying the content, current uid, image path and "1" on
	 * ProjTaskHandler. Both callbacks hop to the UI thread via the activity, and id names the
	 * database row whose state they update.
	 */
	public void PostMessageData(final String content, final long id,
			final String imgPath) {

		YxmPushUrlTask task = new YxmPushUrlTask(
				new ProjJSONNetTaskListener() {

					@Override
					public void onConnectionRecieveData(
							ProjProtocolTask task, final String json, long aContentLength) {
						if (context != null) {
							((YXMActivity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Records that the success update was written, so a
									// JSONException thrown afterwards, for example a missing
									// "nexttime", leaves the row as succ instead of overwriting it
									// with failed.
									boolean stored = false;
									try {
										JSONObject response = new JSONObject(
												json);
										// A missing "result", or a result that is not a JSON
										// object when parsed for the log, throws and sends the row
										// to the failed path in the catch.
										String result = response
												.getString("result");

										// Only status 1 marks the row "succ". Any other status
										// marks it "failed", and the list is reloaded.
										int status = response.optInt("status");
										Log.i("========",""+new JSONObject(result));
										if (status == 1) {
											ContentValues contentValues = new ContentValues();
											contentValues.put("state", "succ");
											long messagetime = new JSONObject(
													result).optLong("messagetime");
											// getString throws when "action" is absent; this
											// happens before the success update, so the row is
											// marked failed.
											String action = new JSONObject(
													result).getString("action");
											// The server time is treated as seconds and stored as
											// milliseconds; for example, 42 becomes 42000.
											contentValues.put("creatime",
													messagetime * 1000);
											Dao.getYxmMessageDataBaseHelper()
													.updateInfo(contentValues,
															id + "");
											stored = true;
											// Saves the server's next time per user; see
											// setCreatetime.
											setCreatetime(new JSONObject(
													result).getLong("nexttime"));
											// The reply row mirrors the sent row with uid and tid
											// swapped, so it renders on the left. It is inserted,
											// and the conversation summary updated, only when
											// action is non-empty.
											ContentValues yxmContentValues = new ContentValues();
									        yxmContentValues.put("uid", "4");
									        yxmContentValues.put("tid", MemberManager.getInstance().getUid());
									        long messagetime1 = new JSONObject(result).optLong("messagetime");
									        yxmContentValues.put("creatime",messagetime1*1000);
									        yxmContentValues.put("content", action);
									        if (!TextUtils.isEmpty(action)) {
										        Dao.getYxmMessageDataBaseHelper().insertInfo(yxmContentValues);
										        Dao.getMessageData().updateYXMMessage(messagetime1*1000, action);
									        }
										} else {
											ContentValues failedValues = new ContentValues();
											failedValues.put("state", "failed");
											Dao.getYxmMessageDataBaseHelper().updateInfo(
													failedValues, id + "");
										}



										// The list is reloaded from the database on every response
										// path so the updated state and any reply appear, then
										// scrolled to the bottom.
										data = Dao
												.getYxmMessageDataBaseHelper().getAllMessage();
										notifyDataSetChanged();
										mlistview.setSelection(mlistview.getCount() - 1);

									} catch (JSONException e) {
										e.printStackTrace();
										if (!stored) {
											ContentValues failedValues = new ContentValues();
											failedValues.put("state", "failed");
											Dao.getYxmMessageDataBaseHelper().updateInfo(
													failedValues, id + "");
										}
										data = Dao.getYxmMessageDataBaseHelper()
												.getAllMessage();
										notifyDataSetChanged();
										mlistview.setSelection(mlistview.getCount() - 1);
									}
								}
							});
						}


					}

					@Override
					public void onConnectionError(ProjProtocolTask aTask,
							Exception aConnectionError) {
						if (context != null) {
							((YXMActivity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Network failures mark the row failed, which makes the retry
									// icon appear after the reload.
									ContentValues contentValues = new ContentValues();
									contentValues.put("state", "failed");
									Dao.getYxmMessageDataBaseHelper().updateInfo(
											contentValues, id + "");

									data = Dao.getYxmMessageDataBaseHelper()
											.getAllMessage();
									notifyDataSetChanged();
									mlistview.setSelection(mlistview.getCount() - 1);
								}
							});
						}



					}
				}, content, MemberManager.getInstance().getUid(), imgPath, "1");
		ProjTaskHandler.getInstance().addTask(task);

	}

	/**
	 * Stored in the "YXM" preferences under a key suffixed with the uid, so each account keeps its
	 * own value. commit writes synchronously.
	 */
	public static void setCreatetime(long creatime) {
		SharedPreferences mSharedPreferences = Yoga.getInstance()
				.getSharedPreferences("YXM", Context.MODE_PRIVATE);
		MemberManager meManager= MemberManager.getInstance();
		String uid = meManager.getUid();
		mSharedPreferences.edit()
				.putLong("yxm_creatime_1" + uid, creatime)
				.commit();
	}

	/**
	 * Proceeds only when imageUrl is non-null and there is either content or a real id. Non-empty
	 * text inserts a new row and uses its returned id; empty text updates the existing row at the
	 * given id, as for an image row created beforehand.
	 */
	public void sendMessage(String content, String imageUrl, long id) {

		if ((content != null || id != -1) && imageUrl != null) {

			String s = content == null ? "" : content.trim();
			// Newlines are removed after trimming and the length is checked afterwards; 301
			// characters shows a warning toast, and nothing is stored or sent.
			s = s.replace("\n", "");
			if (s.length() > 300) {
				Toast.makeText(mlistview.getContext(), R.string.send_warn,
						Toast.LENGTH_LONG).show();
			} else {
				ContentValues values = new ContentValues();
				values.put("uid", MemberManager.getInstance().getUid());
				values.put("tid", "4");
				values.put("creatime", System.currentTimeMillis());
				values.put("logo", userLogoUrl);
				values.put("content", s);
				values.put("images", imageUrl);
				values.put("state", "sending");
				if (!TextUtils.isEmpty(s)) {
					id = Dao.getYxmMessageDataBaseHelper().insertInfo(values);
				} else {
					Dao.getYxmMessageDataBaseHelper().updateInfo(values,
							String.valueOf(id));
				}

				// Summary row 1 is created with the chat title and zero flags if absent. Its
				// content becomes the sent text, which is empty for images.
				MessageInfo info = Dao.getMessageData().getMessage(1);
				if (info == null) {
					info = new MessageInfo();
					info.uid = 1;
					info.title = context.getString(R.string.yxm_chat_title);
					info.vip = 0;
					info.auth = 0;
					info.artist = 0;
				}
				info.content = s;
				Dao.getMessageData().insertOrUpdate(info);

				// The post is queued before the reload, so the new row first appears in the
				// "sending" state; the response updates it later on the UI thread.
				PostMessageData(s, id, imageUrl);

				data = Dao.getYxmMessageDataBaseHelper().getAllMessage();
				notifyDataSetChanged();
				mlistview.setSelection(mlistview.getCount() - 1);
			}

		}
	}

	/**
	 * Holds one inflated row's child views, stored as the row's tag and reused when the row is
	 * recycled.
	 */
	private class ViewHolder {
		private LinearLayout left_ll;
		private SimpleDraweeView mSdvLeftIcon;
		private TextView left_content_tv;
		private SimpleDraweeView mSdvYxmChatIv;
		private TextView lin_tv;
		private TextView left_ime;
		private LinearLayout rigth_ll;
		private SimpleDraweeView mSdvRightIcon;
		private ProgressBar mpProgressBar;
		private ImageView mFaileTextView;

		private TextView right_content;
		private TextView right_time;
		private ImageView right_auth_icon;
		private SimpleDraweeView right_img;
	}

	private BroadcastReceiver mReceiver;
	/**
	 * Called from the constructor. The receiver stays registered for "updatenotification" until
	 * release is called.
	 */
	public void reg() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The "content" extra must be a JSON string; malformed JSON throws JSONException,
				// which is logged, and the list is left unchanged.
				String content = intent.getStringExtra("content");
				try {
					JSONObject json = new JSONObject(content);
					int msg_type = json.optInt("message_type");
					String channel_type = json.optString("channel_type");
					// Only message_type 1 on channel "1" triggers a reload; other broadcasts are
					// ignored.
					if(msg_type == 1 && channel_type.equals("1")){
						data = Dao.getYxmMessageDataBaseHelper()
								.getAllMessage();
						notifyDataSetChanged();
						mlistview.setSelection(mlistview.getCount() - 1);
						// A second scroll to the bottom is posted through the handler 500 ms
						// later, then two notification flags in the "notification" preferences are
						// cleared.
						handler.sendMessageDelayed(handler.obtainMessage(SELECT), 500);
						PreferenceUitl.setSharedPreBoolean(context,"notification","yxm_custom",false);
						PreferenceUitl.setSharedPreBoolean(context,"notification","personal",false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updatenotification");
		context.registerReceiver(mReceiver, intentFilter);
	}
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * a repeated call is only logged.
	 */
	public void release() {
		try {
			context.unregisterReceiver(mReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the adapter, so SELECT
	 * scrolls run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SELECT:
					mlistview.setSelection(mlistview.getCount() - 1);
					break;
			}
		}
	};
}
