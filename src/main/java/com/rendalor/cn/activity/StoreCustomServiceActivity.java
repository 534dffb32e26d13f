/*
 * Runs a customer service chat screen backed by a local message table. The adapter always shows
 * the full table: each write stores rows first, then reloads every message into the adapter and
 * notifies it. On start it queues two network requests. One copies notice messages into the table.
 * The other adds a help notice at most once per calendar day. Images from the camera or gallery
 * are downsampled and posted as multipart form data under a "sending" row; a failed upload marks
 * the row failed and caches the bitmap so getBitmapAndUpload can retry it.
 */
package com.rendalor.cn.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.SCSMessageAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.crop.Crop;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.dao.VersionUpdateSharedPreUtils;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.YXMHelpInfo;
import com.rendalor.cn.model.bean.YxmInfo;
import com.rendalor.cn.netrequest.YXMTask;
import com.rendalor.cn.netrequest.YxmNoticeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every message change goes through Dao.getSCSMessageDataBaseHelper() before the list is refreshed
 * from it, so the database is the single source for what the adapter shows.
 */
public class StoreCustomServiceActivity extends BasicActivity {

	/**
	 * Static handle assigned in onCreate to the latest created instance.
	 */
	public static StoreCustomServiceActivity instance;

	private ListView listview;

	private SCSMessageAdapter _mMessageAdapter;
	/**
	 * Message code the handler answers by selecting the last list row.
	 */
	private static final int SELECT = 1001;
	private View _send;
	private EditText _content;
	/**
	 * Request code for the camera intent; gallery picks come back under 9162 instead.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;

	/**
	 * Built by getData's reply callback; each reply replaces it with a fresh set of values.
	 */
	private ContentValues contentValues;
	private int extShow;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread;
	 * codes other than SELECT are ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SELECT:
				// The last row is count minus one, e.g. with 10 messages row 9 is selected.
				listview.setSelection(listview.getCount() - 1);
				break;

			default:
				break;
			}
		}

	};
	/**
	 * Formats only the day, so two times on the same calendar day give equal strings; getData
	 * compares these strings to decide whether to insert the help notice.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);

	/**
	 * Views and listeners are wired first, then the adapter is built from every stored message
	 * before the two network requests are queued, since their callbacks call setData on it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chat_room);
		instance = this;
		Stat.stat(this, "017");
		initActionBar();
		_send = this.findViewById(R.id.send);
		_content = (EditText) this.findViewById(R.id.send_content);
		listview = (ListView) findViewById(R.id.update_list);
		_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes no image and -1 as the id, whereas a finished upload passes the uploaded
				// image name and an existing row id; the field is cleared whatever the send
				// outcome.
				_mMessageAdapter.sendMessage(_content.getText().toString(), "", -1);
				_content.setText("");
			}
		});

		_content.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Scrolls 300 ms after the field gains focus; Integer.MAX_VALUE is past any
					// position, so the list moves toward its last row.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							listview.smoothScrollToPosition(Integer.MAX_VALUE);
						}
					}, 300);
				}
			}
		});
		
		listview.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On finger lift over the list the keyboard is hidden and the field loses
					// focus; returning false leaves the event to the list so scrolling and taps
					// still work.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						hideSoft(_content);
						_content.clearFocus();
					}
					return false;
				}
			});
		

		this.findViewById(R.id.send_image).setOnClickListener((new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The three items map to which 0, 1 and 2 in the switch below; only 0 and 1 start
				// another activity.
				new AlertDialog.Builder(StoreCustomServiceActivity.this).setItems(new String[] { "拍照", "相册", "取消" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									// The camera writes its photo to ImageManager.getImageUri(),
									// and onActivityResult reads the path back from the same call,
									// so both must give the same location.
									if (ImageManager.isSdcardExisting()) {
										Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageManager.getImageUri());
										cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
										startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
									} else {
										ShowToast(getString(R.string.insert_sdcard));
									}

									break;
								case 1:

									// The picked image comes back in onActivityResult under
									// request code 9162.
									Crop.pickImage(StoreCustomServiceActivity.this);
									break;
								case 2:
									dialog.cancel();
									break;
								}

							}
						}).show();

			}
		}));

		// Read from the launching intent, defaulting to 1 when the extra is absent.
		extShow = getIntent().getIntExtra("automaticprompt", 1);
		_mMessageAdapter = new SCSMessageAdapter(this, Dao.getSCSMessageDataBaseHelper().getAllMessage(), listview);
		listview.setAdapter(_mMessageAdapter);
		listview.setSelection(listview.getCount() - 1);
		// Repeats the jump to the last row after 500 ms through the handler, on top of the
		// immediate selection above.
		handler.sendMessageDelayed(handler.obtainMessage(SELECT), 500);
		requestGetData();
		// "2" is the from value, which getData also stores in the notice row's extshow column.
		getData("2");
	}
	
	
	/**
	 * Fetches notices for the current uid and stores one row per item. An item whose uid equals
	 * the current uid is stored as sent by the user to "4"; any other item is stored as sent from
	 * "4" to the user.
	 */
	public void requestGetData(){
		

		YxmNoticeTask task = new YxmNoticeTask(new ProjJSONNetTaskListener(){
			
			@Override
			public void onConnectionRecieveData(ProjProtocolTask aTask, final String text, long aContentLength) {
				// Parsing, inserts and adapter updates all run inside the runnable posted to the
				// UI thread; an empty reply or a status other than 1 changes nothing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(text)){
							ResultInfo<List<YxmInfo>> response = GsonUtil.parseJsonWithGson(text,new TypeToken<ResultInfo<List<YxmInfo>>>() {}.getType());
							if (response.status==1){
								ContentValues contentValues=null;
								for (YxmInfo info:response.result){
									contentValues=new ContentValues();
									if (MemberManager.getInstance().getUid().equals(info.uid)){
										contentValues.put("uid", info.uid);
										contentValues.put("tid", "4");
									}else{
										contentValues.put("uid", "4");
										contentValues.put("tid", MemberManager.getInstance().getUid());
									}
									// Appending "000" multiplies the value by 1000 in text form,
									// e.g. 1700 becomes "1700000", matching the millisecond
									// creatime that other rows get from
									// System.currentTimeMillis().
									contentValues.put("creatime", info.messagetime+"000");
									contentValues.put("content", info.content);
									contentValues.put("images", info.images);
									Dao.getSCSMessageDataBaseHelper().insertInfo(contentValues);
								}
								// Reloads the whole table, so the adapter gets every stored row
								// including the ones just inserted.
								ArrayList<YxmInfo> list = Dao.getSCSMessageDataBaseHelper().getAllMessage();
								_mMessageAdapter.setData(list);
								_mMessageAdapter.notifyDataSetChanged();
							}
						}
					}
				});
			}
			
			@Override
			public void onConnectionError(ProjProtocolTask aTask, Exception e) {
				e.printStackTrace();
			}
		}, System.currentTimeMillis(),MemberManager.getInstance().getUid(), "2");
	    ProjTaskHandler.getInstance().addTask(task);
	}
	
	
	
	/**
	 * Back hides the keyboard before finishing; the order icon opens a pop-up built from a string
	 * array, and the question icon opens the common problem page.
	 */
	private void initActionBar() {
		this.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});
		final TextView titleView = (TextView) this.findViewById(R.id.titleName);
		titleView.setText(R.string.store_chat_title);
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		final String[] list;
		// Read once here and captured by the click listener; updateOderFragment acts only on
		// positions 0 and 1.
		list = getResources().getStringArray(R.array.yxmmessage_list_order);

		// 用户点击设置
		ImageView order_title = (ImageView) this.findViewById(R.id.order_title);
		order_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				updateOderFragment(view, list);
			}
		});
		
		ImageView yxm_question=(ImageView) this.findViewById(R.id.yxm_question);
		yxm_question.setVisibility(View.VISIBLE);
		yxm_question.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Stat.stat(StoreCustomServiceActivity.this, "yomichat_solution_click");
				// CommonProblemActivity receives its page URL and title as the extras "base_url"
				// and "title".
				Intent intent= new Intent(StoreCustomServiceActivity.this,CommonProblemActivity.class);
				intent.putExtra("base_url", ConstServer.getCommonQuestion());
				intent.putExtra("title", getResources().getString(R.string.common_question));
				startActivity(intent);
				
			}
		});
	}

	/**
	 * Requests help content with sid, from and the first-notice flag kept in preferences. The
	 * reply becomes one incoming row whose link, linktype and objid columns hold the question
	 * fields joined by ";". The row is stored only when the day of system_message_time differs
	 * from the day saved under "yxm_market_date_key".
	 */
	private void getData(final String from) {
		String sid = MemberManager.getInstance().getSid();
		String uid = MemberManager.getInstance().getUid();
		int isnoticenew = VersionUpdateSharedPreUtils.getVersionUpdateSharedPreUtils(this).getFristNotifinfo();
		YXMTask task = new YXMTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask protocolTask, final String data, long recieveTime) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ResultInfo<YXMHelpInfo> response = GsonUtil.parseJsonWithGson(data,
								new TypeToken<ResultInfo<YXMHelpInfo>>() {
								}.getType());
						// A reply that fails to parse or has no result leaves the table and list
						// unchanged.
						if (response == null || response.result == null) {
							return;
						}
						YXMHelpInfo info=response.result;
						contentValues = new ContentValues();
						contentValues.put("uid", "4");
						contentValues.put("tid", MemberManager.getInstance().getUid());
						contentValues.put("content", info.system_notice_content);
						
						
						String links="";
						String linkTypes="";
						String content="";
						// Builds three parallel ";"-joined strings, so the i-th entry of each
						// belongs to the same question; two questions give links such as "a;b"
						// with the matching answer ids and names in the same order.
						for (YXMHelpInfo.Question question:info.system_notice_detail_list){
							if(links.equals("")){
								links=question.link_value;
								linkTypes=question.answer_id;
								content=question.answer_name;
							}else{
								links=links+";"+question.link_value;
								linkTypes=linkTypes+";"+question.answer_id;
								content=content+";"+question.answer_name;
							}
						}
						contentValues.put("link", links);
						contentValues.put("linktype", linkTypes);
						contentValues.put("objid", content);
						// 消息时间
						
						long datetime;
						// creatime is the local clock when the reply is handled, not the server's
						// message time.
						try {
							datetime = System.currentTimeMillis();
							contentValues.put("creatime", datetime);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						contentValues.put("extshow", from);
						
						// The 1000L makes the multiplication long arithmetic, so a seconds value
						// above about 2,147,483 does not overflow int.
						Date date = new Date(info.system_message_time*1000L);
						String resultDate = mDateFormat.format(date);
						String saveDate = PreferenceUitl.getSharedPre(mContext, "yxm_market_date_key","");
						// The saved day is updated before the insert; when the day matches,
						// nothing is stored or refreshed.
						if (!saveDate.equals(resultDate)) {
							PreferenceUitl.setSharedPre(mContext, "yxm_market_date_key", resultDate);
							Dao.getSCSMessageDataBaseHelper().insertInfo(contentValues);
							ArrayList<YxmInfo> list = Dao.getSCSMessageDataBaseHelper().getAllMessage();
							_mMessageAdapter.setData(list);
							_mMessageAdapter.notifyDataSetChanged();
							listview.setSelection(listview.getCount() - 1);
						}
					}
				});
			}

			@Override
			public void onConnectionError(ProjProtocolTask protocolTask, Exception exception) {
			}
		}, sid, from, isnoticenew);
		ProjTaskHandler.getInstance().addTask(task);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded in case onCreate did not reach the adapter's creation.
		if (_mMessageAdapter!=null){
			_mMessageAdapter.release();
		}
	}
	

	/**
	 * Position 0 asks to confirm clearing all messages, position 1 only removes focus from the
	 * input, and other positions do nothing.
	 */
	public void updateOderFragment(View view, String[] list) {
		MyDialogUtil util= new MyDialogUtil(this);
		util.ShowDialogPopRight(list,new RightDialogListener(){

			@Override
			public void onItem(AdapterView<?> parent, View itemView, int position, long id) {
				if (position==0){
					ShowDialog(getString(R.string.cn_clear_all_yxm_msg));
				}else if(position==1){
					_content.clearFocus();
				}
			}
			
		});
	}

	/**
	 * The dialog can't be dismissed by back or outside taps; only the right button acts, clearing
	 * stored messages and reloading whatever remains into the adapter.
	 */
	public void ShowDialog(String str) {
		YogaCommonDialog dialog = new YogaCommonDialog.Builder(this).setMessage(str)
				.setRightListener(new YogaCommonDialog.OnRightClickListener() {
					@Override
					public void onClick() {
						Dao.getSCSMessageDataBaseHelper().clearMessage();
						_mMessageAdapter.setData(Dao.getSCSMessageDataBaseHelper().getAllMessage());
						_mMessageAdapter.notifyDataSetChanged();
					}
				}).builder();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// 9162: 从相册选取图片的请求码
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Gallery results pass both the path and the URI, so decoding can fall back to the content
		// resolver; camera results use the EXTRA_OUTPUT URI given at launch and pass no URI.
		if (requestCode == 9162 && resultCode == RESULT_OK) {
			String path = data.getData().getPath();
			handleCrop(resultCode, path, data.getData());
		} else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			String path = ImageManager.getImageUri().getPath();
			handleCrop(resultCode, path, null);
		}

		// super is called for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads only on an OK result with a non-empty path; as a new message it uses isUploadError
	 * false and searchId "-1".
	 */
	private void handleCrop(int resultCode, String path, Uri uri) {
		if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
			Bitmap bitmap = lessenUriImage(path, uri);
			uploadWithForm(bitmap,false,"-1");
		}
	}

	/**
	 * 降低图片分辨率
	 */
	public final Bitmap lessenUriImage(String srcPath, Uri uri) {
		// Decodes twice: bounds only to learn the height, then with inSampleSize equal to height
		// divided by 720, rounded down and at least 1. A 3000-pixel-high photo gives 4, about 750
		// pixels high; anything under 720 high gives 0, raised to 1. If the file decode yields
		// null and a URI is given, the same two passes run on content resolver streams.
		Bitmap bitmap = null;
		File f = new File(srcPath);
		int degree = ImageUtils.readPictureDegree(f.getAbsolutePath());// 处理旋转
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;

		// In bounds-only mode no pixels are decoded and only outWidth and outHeight are filled;
		// the flag is reset so the next call decodes pixels.
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;

		int height = newOpts.outHeight;

		float hh = 720f;
		int be = (int) (height / hh);

		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;

		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

		if (bitmap == null && uri != null) {
			try {
				// The stream is opened a second time below because the bounds pass has already
				// read from the first one.
				InputStream in = getContentResolver().openInputStream(uri);
				newOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, newOpts);
				in.close();
				newOpts.inJustDecodeBounds = false;
				be = (int) (newOpts.outHeight / hh);
				newOpts.inSampleSize = be <= 0 ? 1 : be;
				in = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in, null, newOpts);
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// The rotation degree comes from the file path even when the pixels came from the URI
		// stream.
		bitmap = ImageUtils.rotaingImageView(degree, bitmap);

		return bitmap;
	}
	/**
	 * Image name from a successful upload, written in doInBackground and read in onPostExecute,
	 * which AsyncTask runs after the background step.
	 */
	String imgUrl="";
	/**
	 * onPreExecute writes a "sending" row on the UI thread, doInBackground posts the bitmap, and
	 * onPostExecute either hands the image name to the adapter or marks the row failed and caches
	 * the bitmap. With isUploadError true the row searchId is updated instead of inserting a new
	 * one.
	 */
	private void uploadWithForm(final Bitmap bitmap,final boolean isUploadError,final String searchId) {
		AsyncTask<String, Void,Integer> task = new AsyncTask<String, Void, Integer>() {
			// Row id of the inserted message, set only when isUploadError is false.
			long id;

			@Override
			protected void onPreExecute() {
				//显示正在发送动画，然后发送图片。
				ContentValues contentValues=new ContentValues();
				contentValues.put("uid", MemberManager.getInstance().getUid());
				contentValues.put("tid",  "4");
				contentValues.put("creatime", System.currentTimeMillis());
				contentValues.put("logo", MemberManager.getInstance().getAvatar());
				contentValues.put("content", "");
				// The row gets empty content and the images value "image_path"; state stays
				// "sending" until onPostExecute changes it.
				contentValues.put("images", "image_path");
				contentValues.put("state", "sending");
				//上传失败后重新上传
				if (isUploadError){
					if (!TextUtils.isEmpty(searchId)){
						Dao.getSCSMessageDataBaseHelper().updateInfo(contentValues, searchId);
					}
				}else{
					id = Dao.getSCSMessageDataBaseHelper().insertInfo(contentValues);
				}

				ArrayList<YxmInfo> data= Dao.getSCSMessageDataBaseHelper().getAllMessage();
				_mMessageAdapter.setData(data);
				_mMessageAdapter.notifyDataSetChanged();
				listview.setSelection(listview.getCount() - 1);
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(String... params) {
				// 1 means server status 1 and 0 means server status 0; 5 stays for a non-200
				// response, any other status or an exception.
				int strResult = 5;
				try {
					// A random boundary makes it unlikely that the delimiter appears inside the
					// PNG bytes.
					String BOUNDARY = UUID.randomUUID().toString();
					String PREFIX = "--";
					String LINEND = "\r\n";
					String MULTIPART_FROM_DATA = "multipart/form-data";
					String CHARSET = "UTF-8";

					URL uri = new URL(ConstServer.getBaseUploadImageUrl());
					HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
					conn.setDoInput(true);// 允许输入
					conn.setDoOutput(true);// 允许输出
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("connection", "keep-alive");
					conn.setRequestProperty("Charsert", "UTF-8");
					conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

					StringBuilder sb = new StringBuilder();

					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINEND);
					// First part is a plain text field pageType with value 0.
					sb.append("Content-Disposition: form-data; name=\"pageType\"" + LINEND);
					sb.append("Content-Type: text/plain; charset=" + CHARSET + LINEND);
					sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
					sb.append(LINEND);
					sb.append(0);
					sb.append(LINEND);

					DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
					outStream.write(sb.toString().getBytes());

					try {
						StringBuilder sb1 = new StringBuilder();
						sb1.append(PREFIX);
						sb1.append(BOUNDARY);
						sb1.append(LINEND);
						// Second part carries the image as file uicon.jpg; the bytes are PNG,
						// where the quality argument of 100 is ignored because PNG is lossless.
						sb1.append("Content-Disposition: form-data; name=\"" + "uploadInput\"; filename=\"uicon.jpg\""
								+ LINEND);
						sb1.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINEND);

						sb1.append(LINEND);
						outStream.write(sb1.toString().getBytes());

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						// The bitmap is kept after PNG encoding, because a failed upload later
						// passes the same bitmap to saveBitmap; onPostExecute recycles it.
						byte[] buffer = baos.toByteArray();
						outStream.write(buffer, 0, buffer.length);
						baos.close();
						outStream.write(LINEND.getBytes());

					} catch (Exception e) {
						e.printStackTrace();
					}

					// The closing delimiter is the boundary with "--" on both sides, ending the
					// multipart body.
					byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();

					outStream.write(end_data);

					outStream.flush();
					outStream.close();

					// getResponseCode sends the request and waits; only a 200 response has its
					// body read.
					int res = conn.getResponseCode();
					if (res == 200) {
						InputStream in = conn.getInputStream();
						int ch;
						StringBuilder sb2 = new StringBuilder();
						// Reads the body byte by byte, appending each byte as one char.
						while ((ch = in.read()) != -1) {
							sb2.append((char) ch);
						}
						JSONObject jsonObject = new JSONObject(sb2.toString());
						int status = jsonObject.getInt("status");
						if (status == 1) {
							// The result field is read as a string and parsed again; optString
							// gives "" when imageName is absent.
							String result = jsonObject.getString("result");
							JSONObject json = new JSONObject(result);
							imgUrl=json.optString("imageName");
							strResult = 1;
							
						} else if (status == 0) {
							strResult = 0;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return strResult;
			}

			@Override
			protected void onPostExecute(Integer result) {
				try {
					// On success the adapter sends the image message for the same row: searchId
					// parsed as a long for retries, the inserted id otherwise.
					if (result==1){
						if (isUploadError){
							_mMessageAdapter.sendMessage("", imgUrl, Long.parseLong(searchId));
						}else{
							_mMessageAdapter.sendMessage("", imgUrl, id);
						}
					}
					// 图片发送失败时标记为失败
					if (result==0 || result==5){
						// The row id in string form also names the cache file, e.g. row 37 is
						// written to the file "37" in the app's files directory.
						String failedId = isUploadError ? searchId : String.valueOf(id);
						ContentValues contentValues=new ContentValues();
						contentValues.put("state", "failed");
						Dao.getSCSMessageDataBaseHelper().updateInfo(contentValues,failedId);
						_mMessageAdapter.setData(Dao.getSCSMessageDataBaseHelper().getAllMessage());
						_mMessageAdapter.notifyDataSetChanged();
						listview.setSelection(listview.getCount() - 1);
						
						if (result==0){
							ShowToast(getString(R.string.upload_photo_fail));
						}else if (result==5){
							CommonUtil.showToast(mContext, R.string.err_net_toast);
						}
						//缓冲为文件
						saveBitmap(bitmap,failedId);
					}
					// Recycled after both branches, so saveBitmap must finish first; it runs
					// synchronously above.
					bitmap.recycle();
				}catch (Exception e){
					e.printStackTrace();
				}
			}

		};
		task.execute("");
	}

	/**
	 * Writes the bitmap as PNG to a file named by the row id in internal storage, replacing any
	 * earlier file; getBitmapAndUpload reads the same path.
	 */
	private void saveBitmap(Bitmap bitmap, String id) throws IOException{
		File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + id);
		if (file.exists()){
			file.delete();
		}
		FileOutputStream out = new FileOutputStream(file);
		if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			out.flush();
			out.close();
		}
	}

	//重新发送文件
	public void getBitmapAndUpload(String id) throws IOException{
		// Decodes the cached file for the row id and starts an upload that updates that row
		// instead of adding one, then deletes the file. The task keeps the decoded bitmap, and
		// another failure writes the file again. If decoding gives null, nothing is uploaded and
		// the file stays; a missing file throws FileNotFoundException.
		FileInputStream fis = new FileInputStream(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+id);
		Bitmap bitmap  = BitmapFactory.decodeStream(fis);
		fis.close();
		if (bitmap!=null){
			uploadWithForm(bitmap,true,id);
			File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + id);
			if (file.exists()){
				file.delete();
			}
		}
	}
}
