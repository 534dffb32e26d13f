/*
 * Builds a shareable workout picture: the user picks a background from bundled drawables, server
 * images or a cropped camera or gallery photo, applies a GPUImage filter, and places a quote text
 * sticker, an image sticker and a draggable plan summary. The composed layout is then snapshotted
 * and offered in a share dialog. onCreate binds the views, then background and sticker lists from
 * cache and network rebuild the horizontal strips. Click listeners and worker downloads share
 * mBitmap, mDampbitmap, mStickBitmap and originalColor, reporting through the handler with the
 * BOTTOM_* values as message codes.
 */
package com.rendalor.cn.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.filter.IFBrannanFilter;
import com.rendalor.cn.filter.IFInkwellFilter;
import com.rendalor.cn.filter.IFLordKelvinFilter;
import com.rendalor.cn.filter.IFValenciaFilter;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.components.onekeyshare.YogaShareDialog;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.crop.Crop;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.download.UpLoadImgThread;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.manager.PointListManager;
import com.rendalor.cn.manager.SystemBarTintManager;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.StickerBean;
import com.rendalor.cn.model.bean.WaterBean;
import com.rendalor.cn.model.bean.WaterMarkBgList;
import com.rendalor.cn.netrequest.GetStickerTask;
import com.rendalor.cn.netrequest.GetWaterMakerBgTask;
import com.rendalor.cn.netrequest.UploadUserActionTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.MathUtil;
import com.rendalor.cn.utils.NoticeUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.EditTextPre;
import com.rendalor.cn.widget.PlanLinearLayout;
import com.rendalor.cn.widget.ShareLayout;
import com.rendalor.cn.widget.StickerView;
import com.rendalor.cn.widget.TextSticker;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

public class ShareWaterMarkActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * The four BOTTOM_* values index the bottom tabs in choseItem and are reused as handler
	 * message codes: 0 and 1 report a background or sticker downloaded by getBitmap, 2 a
	 * background from getBgBitmap, and 3 a failed download.
	 */
	public static final int BOTTOM_PIC = 0;//背景图片
	public static final int BOTTOM_FILTER = 1;//图片滤镜
	public static final int BOTTOM_TXT = 2;//瑜伽名言
	public static final int BOTTOM_STICKER = 3;//瑜伽贴纸

	/**
	 * Node kinds stored in FilterNode.type; the FilterNode constructors hard-code the same numbers
	 * 1, 2 and 3, so these must stay in step with them.
	 */
	public static final int FILTER = 1;
	public static final int ICON = 2;
	public static final int URL = 3;
	private ImageView mShowImage;
	private GPUImage mGpuImage;
	private RelativeLayout mGpuImageLayout;
	private StickerView mStickerView;
	private TextSticker textSticker;
	private RelativeLayout mhsTxt;
	private SimpleDraweeView imageView;
	private View view;
	private TextView title;
	private View line_pic;
	private View line_filter;
	private View line_txt;
	private View line_sticker;
	private ImageView sticker_view;
	private TextView mBtnPic;
	private TextView mBtnFilter;
	private TextView mBtnTxt;
	private TextView mBtnSticker;
	private ImageView mivPic;
	private ImageView mivFilter;
	private ImageView mivTxt;
	private ImageView mivSticker;
	private HorizontalScrollView mhsPic;
	private HorizontalScrollView mhsFilter;
	private HorizontalScrollView mhsSticker;
	private LinearLayout item_layout_pic;
	private LinearLayout item_layout_filter;
	private LinearLayout item_layout_sticker;
	private ImageView main_pic;
	private ImageView mivNew;
	private EditTextPre send_content;
	private RelativeLayout edit_layout;
	private TextView send;
	private boolean isShowEdit = false;
	private ArrayList<FilterNode> list;//贴纸对象集合
	private String originalText = "";
	private int originalColor = 0xffffffff;              //分享文字字体颜色
	private TextView book_of_proverbs_1;
	private TextView book_of_proverbs_2;
	private TextView book_of_proverbs_3;
	private TextView change;
	private TextView textView;
	/**
	 * Reused for two lists in parseData, first the URL sticker nodes and then a fresh getList()
	 * result; choseItem also replaces it.
	 */
	private ArrayList<FilterNode> mFilterNodesList = new ArrayList<FilterNode>();//贴纸图片集合
	/**
	 * Stickers the user has tapped, persisted as JSON through setIntentMsg and read back in
	 * parseData to clear their new badge.
	 */
	private List<WaterBean> mListWater = new ArrayList<WaterBean>();//已用的贴纸
	private List<WaterMarkBgList.WaterMarkBg> bgList = new ArrayList<WaterMarkBgList.WaterMarkBg>();//图片背景集合
	private List<String> txtList = new ArrayList<String>();
	/**
	 * mBitmap holds the last loaded background, while mDampbitmap is the image that filters are
	 * applied to and that is shown; several background choices set only mDampbitmap, so the two
	 * can differ.
	 */
	private Bitmap mBitmap;
	private Bitmap mDampbitmap;
	/**
	 * Sticker bitmap taken from the Fresco disk cache or from a getBitmap download with flag
	 * BOTTOM_FILTER, which the handler then hands to mStickerView.
	 */
	private Bitmap mStickBitmap;
	private StickerBean stickerBean;
	private Gson mGson = new Gson();
	/**
	 * Text colour for each bgList entry at the same index; sized in getBgImage, filled in addPic,
	 * then read by background clicks and by the BOTTOM_TXT message through arg1.
	 */
	private int[] color;
	private DisplayMetrics dm;
	private PlanLinearLayout plan_layout;
	/**
	 * 用戶登录管理类
	 */
	private MemberManager mMemberManager;
	/**
	 * Paster ids of the used stickers, rebuilt from the saved JSON on each parseData call; useLoop
	 * searches it to decide whether a sticker keeps its new badge.
	 */
	private int[] str_array;
	private String mShareTitle = "";
	private String mShareContent;
	private String mShareUrl = "";
	private String mLogo_cover;
	private int mFrom = 0;
	private String mShareId;
	private String mSessionId = "";
	private ShareLayout share_layout;
	private TextView share_name;
	private TextView share_date;
	private String nickName;//用戶昵称
	/**
	 * Prevents a second background download from starting while one is pending; set in the server
	 * background click handler and cleared by the BOTTOM_TXT and BOTTOM_STICKER messages.
	 */
	private boolean mBgLoading = false;
	private String planName;//计划名
	private String min;//时长
	private String pose;//修炼量
	private String cal;//卡路里
	private int from;
	/**
	 * 1:代表名言文字 2:代表贴纸 3:代表计划布局
	 */
	private int select = 1;
	/**
	 * Top-left margins of plan_layout in pixels, changed by drags in dispatchTouchEvent and
	 * applied through initPlanView.
	 */
	private int marginX, marginY;
	private YogaShareDialog mYogaShareDialog;
	//用户行为上传数据
	private int mUserActionType = 0;
	//分享的action
	private String mShareKey = "";
	/**
	 * Point record for mShareKey, looked up in dealSharePoint and incremented in shareResult.
	 */
	private PointListManager.Point mSharePoint;

	private static final String tag = "WaterMarkActivity";
	/**
	 * 跳转到系统相机的request_code
	 */
	private static final int CAMERA_REQUEST_CODE = 0x0001;

	/**
	 * Runs on the main thread and applies results of the worker downloads. The cases pair with
	 * their senders: BOTTOM_FILTER from getBitmap flag 1 shows the sticker, BOTTOM_PIC from flag 0
	 * shows a background, BOTTOM_TXT from getBgBitmap shows a server background with its colour,
	 * and BOTTOM_STICKER reports a failed download.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BOTTOM_FILTER:
					mStickerView.setWaterMark(mStickBitmap);
					break;
				case BOTTOM_PIC:
					mDampbitmap = mBitmap;
					mShowImage.setImageBitmap(mBitmap);
					break;
				case BOTTOM_TXT:
					mDampbitmap = mBitmap;
					mShowImage.setImageBitmap(mBitmap);
					// arg1 is the bgList index passed to getBgBitmap, so the text colour follows
					// the colour addPic stored for that background.
					originalColor = color[msg.arg1];
					textSticker.setTextColor(originalColor);
					// The short plan text is used when pose or cal is missing or "0"; for pose
					// "12" and cal "80" the long form receives pose parsed to 12. The same test
					// recurs in the background handlers so text and plan colour stay matched.
					if (TextUtils.isEmpty(pose) || TextUtils.isEmpty(cal) || pose.equals("0") || cal.equals("0")) {
						plan_layout.setText(nickName, planName, min, originalColor, 0);
					} else {
						plan_layout.setText(nickName, planName, min, CommonUtil.parseIntSafe(pose), cal, originalColor, 0);
					}
					mBgLoading = false;
					break;
				case BOTTOM_STICKER:
					CommonUtil.showToast(ShareWaterMarkActivity.this, getString(R.string.cn_share_img_download_error));
					mBgLoading = false;
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Order matters: getInfo fills nickName and from before initView uses them, and initView
	 * creates the stickers and strips before addPic fills them. setTxt chooses originalText before
	 * the final setText calls. addPic runs once here with an empty bgList and again when
	 * getBgImage's reply arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_water_mark);
		mBitmap = setImage(R.drawable.water_mark_picture_one);
		mDampbitmap = mBitmap;
		initTiltBar();
		getInfo();//获取上个页面传的参数
		initView();
		getBgImage();//获取图片背景
		addPic();
		//优先读取缓存数据
		loadFromCache();
		getStickerData();
		resetLayoutSize();
		setTxt();
		dealSharePoint();
		// The plan block starts 7dp from the left and 329dp above the screen bottom; at density 2
		// on a 1920-pixel-high screen the margins are 14 and 1920 - 658 = 1262.
		marginX = dp2px(7);
		marginY = dm.heightPixels - dp2px(329);
		initPlanView(marginX, marginY, 0, 0);

		textSticker.setText(originalText, originalColor);
		// Only cal is tested here, while the background handlers also test pose.
		if (TextUtils.isEmpty(cal) || cal.equals("0")) {
			plan_layout.setText(nickName, planName, min, originalColor, 0);
		} else {
			plan_layout.setText(nickName, planName, min, CommonUtil.parseIntSafe(pose), cal, originalColor, 0);
		}
	}

	/**
	 * Makes the status bar translucent on API 19 and above and tints it black; any failure is
	 * printed and the activity continues without the tint.
	 */
	protected void initTiltBar() {
		try {
			if (Build.VERSION.SDK_INT >= 19) {
				setTranslucentStatus(true);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.cn_black_base_color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets or clears only the translucent status flag, leaving the other window flags as they
	 * were.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the quote editor follow the soft keyboard; the listener acts only while isShowEdit,
		// which the text sticker's edit callback sets.
		getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				//键盘显示时才回调处理  
				if (isShowEdit) {
					//old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值  
					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					// Nonzero bottoms skip the first layout passes. When the visible frame reaches
					// the decor view's bottom, the keyboard is closed and the editor is hidden;
					// otherwise the editor's bottom margin becomes the keyboard height, so an
					// 820-pixel keyboard lifts it 820 pixels.
					if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom <= 0)) {
						//当前输入框主要用于判断输入文字,所以点击确定完成之后,隐藏整个布局
						edit_layout.setVisibility(View.GONE);
					} else {
						edit_layout.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) edit_layout.getLayoutParams();
						lp.bottomMargin = getSupportSoftInputHeight();
						edit_layout.setLayoutParams(lp);
					}
				}
			}
		});
	}

	/**
	 * Copies the launch extras into fields. Absent string extras come back null, which the later
	 * TextUtils.isEmpty checks treat as empty. The int read from "o2_session_id" becomes from and
	 * is passed to plan_layout.setupWaterMark in initView.
	 */
	private void getInfo() {
		mMemberManager = MemberManager.getInstance();
		try {
			mShareTitle = getIntent().getStringExtra("sharetitle");
			mShareContent = getIntent().getStringExtra("sharecontent");
			mShareUrl = getIntent().getStringExtra("shareurl");
			mFrom = getIntent().getIntExtra("from", 0);
			mLogo_cover = getIntent().getStringExtra("logo_cover");
			mSessionId = getIntent().getStringExtra("id");
			nickName = mMemberManager.getFirstName();
			planName = mShareTitle;
			min = getIntent().getStringExtra("time");
			pose = getIntent().getStringExtra("action_count");
			cal = getIntent().getStringExtra("calories");
			from = getIntent().getIntExtra("o2_session_id", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before any code that touches dm, the strips or the stickers: it fills dm with the
	 * screen metrics, binds the views and creates mStickerView, mGpuImage and textSticker.
	 */
	private void initView() {
		//宽度
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//返回
		findViewById(R.id.back).setOnClickListener(this);
		//分享
		findViewById(R.id.issue).setOnClickListener(this);
		//背景图片点击事件
		findViewById(R.id.bottom_pic).setOnClickListener(this);
		//图片滤镜
		findViewById(R.id.bottom_filter).setOnClickListener(this);
		//瑜伽名言
		findViewById(R.id.bottom_txt).setOnClickListener(this);
		//贴纸
		findViewById(R.id.bottom_sticker).setOnClickListener(this);
		//下面图标的线
		line_pic = findViewById(R.id.line_pic);
		line_filter = findViewById(R.id.line_filter);
		line_txt = findViewById(R.id.line_txt);
		line_sticker = findViewById(R.id.line_sticker);
		//点击切换瑜伽名言
		change = (TextView) findViewById(R.id.change);
		change.setOnClickListener(this);
		//照片文字
		mBtnPic = (TextView) findViewById(R.id.mbtnPic);
		//滤镜文字
		mBtnFilter = (TextView) findViewById(R.id.mtbnFilter);
		//用戶名
		share_name = (TextView) findViewById(R.id.share_name);
		share_date = (TextView) findViewById(R.id.share_date);
		share_name.setText(nickName);
		Date date = new Date(System.currentTimeMillis());
		//设置时间格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH);
		share_date.setText(dateFormat.format(date) + " @每日瑜伽DailyYoga");
		//瑜伽名言文字图片
		mBtnTxt = (TextView) findViewById(R.id.mtbnTxt);
		//贴纸文字
		mBtnSticker = (TextView) findViewById(R.id.mbtnSticker);
		mivPic = (ImageView) findViewById(R.id.mivPic);
		mivFilter = (ImageView) findViewById(R.id.mivFilter);
		mivTxt = (ImageView) findViewById(R.id.mivTxt);
		mivSticker = (ImageView) findViewById(R.id.mivSticker);
		mhsPic = (HorizontalScrollView) findViewById(R.id.mhsPic);
		mhsFilter = (HorizontalScrollView) findViewById(R.id.mhsFilter);
		mhsSticker = (HorizontalScrollView) findViewById(R.id.mhsSticker);
		mhsTxt = (RelativeLayout) findViewById(R.id.mhsTxt);
		item_layout_pic = (LinearLayout) findViewById(R.id.item_layout_pic);
		item_layout_filter = (LinearLayout) findViewById(R.id.item_layout_filter);
		item_layout_sticker = (LinearLayout) findViewById(R.id.item_layout_sticker);
		//照片布局
		share_layout = (ShareLayout) findViewById(R.id.share_layout);
		// Drawing cache is enabled here and on gpu_layout so share() can snapshot both.
		share_layout.setDrawingCacheEnabled(true);
		//可拖动布局
		plan_layout = (PlanLinearLayout) findViewById(R.id.plan_layout);
		plan_layout.setDividerDrawable(getResources().getDrawable(R.drawable.line));
		plan_layout.setOrientation(LinearLayout.VERTICAL);
		plan_layout.setupWaterMark(from);
		//背景输入输入框布局
		edit_layout = (RelativeLayout) findViewById(R.id.edit_layout);
		send_content = (EditTextPre) findViewById(R.id.send_content);
		send = (TextView) findViewById(R.id.send);
		book_of_proverbs_1 = (TextView) findViewById(R.id.book_of_proverbs_1);
		book_of_proverbs_2 = (TextView) findViewById(R.id.book_of_proverbs_2);
		book_of_proverbs_3 = (TextView) findViewById(R.id.book_of_proverbs_3);
		textView = (TextView) findViewById(R.id.textView);
		book_of_proverbs_1.setOnClickListener(this);
		book_of_proverbs_2.setOnClickListener(this);
		book_of_proverbs_3.setOnClickListener(this);
		textView.setOnClickListener(this);

		mShowImage = (ImageView) findViewById(R.id.showImage);
		mGpuImageLayout = (RelativeLayout) findViewById(R.id.gpu_layout);
		mGpuImageLayout.setDrawingCacheEnabled(true);
		mStickerView = new StickerView(this);
		mGpuImage = new GPUImage(this);

		//----------保存用的，隐藏--------------
		main_pic = (ImageView) findViewById(R.id.main_pic);

		textSticker = new TextSticker(this);
		// Quote width is three fifths of the screen, 648 pixels on a 1080-pixel-wide display.
		textSticker.setTextWidth(dm.widthPixels * 3 / 5);
		textSticker.setOnTextEditListener(new TextSticker.OnTextEditListener() {
			@Override
			public void onTextEdit(String text) {
				// isShowEdit turns on the keyboard handling registered in onResume; the counter
				// shows the edited length against 30, so a 12-character quote reads 12/30.
				isShowEdit = true;
				showSoft(send_content);
				send_content.setText(text);
				send_content.setSelection(text.length());
				send.setText(text.length() + "/" + 30 + " 使用");
				edit_layout.setVisibility(View.VISIBLE);
			}
		});
		send_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				send.setText(s.length() + "/" + 30 + " 使用");
			}
		});
		//编辑点击使用事件
		send.setOnClickListener(this);
		// Both stickers are added to mShowImage's parent, the same parent on which
		// bringChildToFront later reorders stickers and plan_layout to pick the top layer.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_TOP);
		((ViewGroup) mShowImage.getParent()).addView(mStickerView, params);
		((ViewGroup) mShowImage.getParent()).addView(textSticker, params);
	}

	/**
	 * Pins plan_layout to the parent's top-left corner, so its position comes only from the left
	 * and top margins.
	 */
	private void initPlanView(int l, int t, int r, int b) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) plan_layout.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.setMargins(l, t, r, b);
		plan_layout.setLayoutParams(lp);
	}

	/**
	 * 获取水印背景后台设置图片
	 */
	private void getBgImage() {
		// The reply arrives off the main thread, so parsing and the strip rebuild are posted with
		// runOnUiThread. A status other than 1 shows the server's error text; an empty reply or a
		// connection error leaves the current strip unchanged.
		GetWaterMakerBgTask task = new GetWaterMakerBgTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask aTask, final String data, long aContentLength) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(data)) {
							ResultInfo<WaterMarkBgList> response = (ResultInfo<WaterMarkBgList>) GsonUtil.parseJsonWithGson(data, new TypeToken<ResultInfo<WaterMarkBgList>>() {
							}.getType());
							if (response.status == 1) {
								bgList.clear();
								// bgList is replaced by the server list when the reply has one;
								// otherwise it stays empty. addPic then reads bgList.size().
								if (response.result.bg_images_list != null) {
									bgList = response.result.bg_images_list;
								}
								if (bgList != null && bgList.size() > 0) {
									// color is sized to match bgList before addPic writes into it
									// by index.
									color = new int[bgList.size()];
								}
								addPic();
							} else {
								ShowToast(response.error_desc);
							}
						}
					}
				});
			}

			@Override
			public void onConnectionError(ProjProtocolTask aTask, Exception aConnectionError) {
			}
		});
		ProjTaskHandler.getInstance().addTask(task);
	}

	/**
	 * 先读取缓存优先加载
	 */
	private void loadFromCache() {
		// The cached JSON is the last successful sticker response saved by getStickerData; the
		// strips are built from it at once, and any parse error is printed and ignored.
		String jsonstr = PageDiscache.getInstance().get(tag);
		if (!TextUtils.isEmpty(jsonstr)) {
			try {
				ResultInfo<StickerBean> response = (ResultInfo<StickerBean>) GsonUtil.parseJsonWithGson(jsonstr, new TypeToken<ResultInfo<StickerBean>>() {
				}.getType());
				stickerBean = response.result;
				parseData(response.result, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取贴纸
	 */
	private void getStickerData() {
		GetStickerTask task = new GetStickerTask(new ProjJSONNetTaskListener() {
			@Override
			public void onConnectionRecieveData(ProjProtocolTask aTask, String data, long aContentLength) {
				if (!TextUtils.isEmpty(data)) {
					// Parsing runs on the callback thread; only parseData, which touches views, is
					// posted to the main thread. A non-success status or a connection error keeps
					// the strips built from the cache.
					ResultInfo<StickerBean> response = (ResultInfo<StickerBean>) GsonUtil.parseJsonWithGson(data, new TypeToken<ResultInfo<StickerBean>>() {
					}.getType());
					if (response.status == 1) {
						// Only successful responses are cached, and loadFromCache later reads them
						// under the same tag. The sticker strip is rebuilt here from the fresh list.
						PageDiscache.getInstance().save(tag, data);
						stickerBean = response.result;
						final StickerBean bean = response.result;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									parseData(bean, true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}

			@Override
			public void onConnectionError(ProjProtocolTask aTask, Exception aConnectionError) {
			}
		});
		ProjTaskHandler.getInstance().addTask(task);
	}

	private void resetLayoutSize() {
		int width = getResources().getDisplayMetrics().widthPixels;
		// The canvas keeps a 4:5 width-to-height ratio; a 1080-pixel-wide screen gives 1080 by
		// 1350.
		int height = width * 5 / 4;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mGpuImageLayout.getLayoutParams();
		lp.height = height;
		lp.width = width;
		mGpuImageLayout.setLayoutParams(lp);
	}


	/**
	 * Indices into txtList of the three quotes on display, redrawn by setTxt and by the change
	 * button.
	 */
	private int[] txtCount;

	/**
	 * 瑜伽名言数据填充
	 */
	private void setTxt() {
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt1));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt2));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt3));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt4));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt5));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt6));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt7));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt8));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt9));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt10));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt11));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt12));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt13));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt14));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt15));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt16));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt17));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt18));
		txtList.add(getString(R.string.yoga_book_of_proverbs_txt19));
		// This draws 3 indices from 1 to 18 into txtList, which holds 19 entries at indices 0 to
		// 18; txt1 at index 0 can never be chosen.
		txtCount = MathUtil.randomCommon(1, 19, 3, txtCount);
		String[] originalStr = new String[3];
		for (int i = 0; i < txtCount.length; i++) {
			switch (i) {
				case 0:
					book_of_proverbs_1.setText(txtList.get(txtCount[i]));
					break;
				case 1:
					book_of_proverbs_2.setText(txtList.get(txtCount[i]));
					break;
				case 2:
					book_of_proverbs_3.setText(txtList.get(txtCount[i]));
					break;
				default:
					break;
			}
			originalStr[i] = txtList.get(txtCount[i]);
		}
		//随机设置显示文字
		Random rand = new Random();
		int i = rand.nextInt(3);
		originalText = originalStr[i];
		switch (i) {
			case 0:
				book_of_proverbs_1.setTextColor(getResources()
						.getColor(R.color.cn_yoga_base_normal_color));
				break;
			case 1:
				book_of_proverbs_2.setTextColor(getResources()
						.getColor(R.color.cn_yoga_base_normal_color));
				break;
			case 2:
				book_of_proverbs_3.setTextColor(getResources()
						.getColor(R.color.cn_yoga_base_normal_color));
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				Stat.stat(Yoga.getInstance(), "shareworkout_back");
				finish();
				break;
			case R.id.issue:
				// A tap while the share dialog is already showing is ignored.
				if (null != mYogaShareDialog && mYogaShareDialog != null
						&& mYogaShareDialog.isShowing())
					break;
				Stat.stat(Yoga.getInstance(), "shareworkout_share_click");
				// The three layers are made non-focusable before share() draws the layout into a
				// bitmap.
				textSticker.setFocusable(false);
				mStickerView.setFocusable(false);
				plan_layout.setFocusable(false);
				share();
				break;
			case R.id.bottom_pic:
				//背景图片点击事件
				choseItem(BOTTOM_PIC);
				break;
			case R.id.bottom_filter:
				//图片滤镜
				choseItem(BOTTOM_FILTER);
				break;
			case R.id.bottom_txt:
				//瑜伽名言
				choseItem(BOTTOM_TXT);
				break;
			case R.id.bottom_sticker:
				//贴纸
				choseItem(BOTTOM_STICKER);
				break;
			case R.id.change:
				Stat.stat(this, "shareworkout_changequote_click");
				// Each redraw highlights any quote equal to the text sticker's current text and
				// whitens the others, so the highlight follows the quote in use.
				txtCount = MathUtil.randomCommon(1, 19, 3, txtCount);
				for (int i = 0; i < txtCount.length; i++) {
					switch (i) {
						case 0:
							book_of_proverbs_1.setText(txtList.get(txtCount[i]));
							if (textSticker.getText().toString().equals(txtList.get(txtCount[i]))) {
								book_of_proverbs_1.setTextColor(getResources()
										.getColor(R.color.cn_yoga_base_normal_color));
							} else {
								book_of_proverbs_1.setTextColor(Color.WHITE);
							}
							break;

						case 1:
							book_of_proverbs_2.setText(txtList.get(txtCount[i]));
							if (textSticker.getText().toString().equals(txtList.get(txtCount[i]))) {
								book_of_proverbs_2.setTextColor(getResources()
										.getColor(R.color.cn_yoga_base_normal_color));
							} else {
								book_of_proverbs_2.setTextColor(Color.WHITE);
							}
							break;
						case 2:
							book_of_proverbs_3.setText(txtList.get(txtCount[i]));
							if (textSticker.getText().toString().equals(txtList.get(txtCount[i]))) {
								book_of_proverbs_3.setTextColor(getResources()
										.getColor(R.color.cn_yoga_base_normal_color));
							} else {
								book_of_proverbs_3.setTextColor(Color.WHITE);
							}
							break;
						default:
							break;
					}
				}
				break;
			case R.id.book_of_proverbs_1:
			case R.id.book_of_proverbs_2:
			case R.id.book_of_proverbs_3:
				//瑜伽名句点击
				Stat.stat(this, "shareworkout_quote_click");
				setColor(v);
				break;
			case R.id.send:
				Stat.stat(this, "shareworkout_editquote_use_click");
				hideSoft(send_content);
				// The edited text becomes originalText so later colour changes reapply it; select
				// 1 makes the text sticker the active layer.
				originalText = send_content.getText().toString();
				textSticker.setText(send_content.getText().toString(), -100);
				select = 1;
				break;
			case R.id.textView:
				hideSoft(send_content);
				select = 1;
				break;
			default:
				break;
		}
	}

	/**
	 * Makes the tapped quote the sticker text: all three quotes are whitened, the tapped one is
	 * highlighted, and the sticker is raised and given the current originalColor. A view that is
	 * not a TextView is ignored.
	 */
	private void setColor(View view) {
		if (view instanceof TextView) {
			mStickerView.setFocusable(false);
			plan_layout.setFocusable(false);
			select = 1;
			mShowImage.getParent().bringChildToFront(textSticker);
			//清除字体颜色
			book_of_proverbs_1.setTextColor(Color.WHITE);
			book_of_proverbs_2.setTextColor(Color.WHITE);
			book_of_proverbs_3.setTextColor(Color.WHITE);
			((TextView) view).setTextColor(getResources().getColor(
					R.color.cn_yoga_base_normal_color));
			//保存当前选中的文字
			originalText = ((TextView) view).getText().toString();
			//重新设置当前选中文字
			textSticker.setText(originalText, originalColor);
		}
	}

	/**
	 * Last touch position, used by the drag in dispatchTouchEvent to compute each step's offset.
	 */
	private float lastX, lastY;

	/**
	 * 滤镜列表
	 *
	 * @param stickerBean
	 */
	private void parseData(StickerBean stickerBean, boolean isFromNet) {
		// Used stickers are reread from the saved JSON on each call, so a tap recorded by
		// createIconItemUrl shows up when that tap calls loadFromCache and this runs again.
		if (!TextUtils.isEmpty(getIntentMsg(this))) {
			mListWater = mGson.fromJson(getIntentMsg(this), new TypeToken<List<WaterBean>>() {
			}.getType());
			str_array = new int[mListWater.size()];
			for (int i = 0; i < mListWater.size(); i++) {
				str_array[i] = mListWater.get(i).getPaster_id();
			}
		}
		// Both strips are emptied first so repeated calls, from cache and then network or after a
		// tap, do not duplicate items.
		mFilterNodesList.clear();
		item_layout_sticker.removeAllViews();
		item_layout_filter.removeAllViews();
		list = new ArrayList<FilterNode>();
		for (int i = 0; i < stickerBean.getList().size(); i++) {
			if (str_array != null) {
				if (str_array.length > 0) {
					// A sticker whose paster id the user has already used gets isNew 0, which
					// hides its new badge; the others keep the server's flag.
					if (useLoop(str_array, stickerBean.getList().get(i).getPaster_id())) {
						list.add(new FilterNode(stickerBean.getList().get(i).getTitle(),
								stickerBean.getList().get(i).getImages(), 0));
					} else {
						list.add(new FilterNode(stickerBean.getList().get(i).getTitle(),
								stickerBean.getList().get(i).getImages(), stickerBean.getList().get(i).getIs_new()));
					}
				}
			} else {
				list.add(new FilterNode(stickerBean.getList().get(i).getTitle(),
						stickerBean.getList().get(i).getImages(), stickerBean.getList().get(i).getIs_new()));
			}
		}
		mFilterNodesList.addAll(list);
		for (int i = 0; i < mFilterNodesList.size(); i++) {
			try {
				FilterNode node = mFilterNodesList.get(i);
				View view = createIconItemUrl(node.url, node.title, node.isNewIcon);
				item_layout_sticker.addView(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//取出滤镜
		mFilterNodesList = getList();
		for (int i = 0; i < mFilterNodesList.size(); i++) {
			try {
				FilterNode node = mFilterNodesList.get(i);
				if (node.type == FILTER) {
					View view = createFilterItem(node.filter,
							node.title);
					item_layout_filter.addView(view);
				} else if (node.type == ICON) {
					View view = createIconItem(node.btpImage,
							node.title);
					item_layout_sticker.addView(view);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 添加背景
	 */
	private void addPic() {
		// Strip order is the add-your-own item, then each server background with a non-empty
		// image, then the four bundled pictures; setBg relies on this order when it maps a random
		// child index back to a picture.
		item_layout_pic.removeAllViews();
		item_layout_pic.addView(createBgItem(R.drawable.water_mark_picture_default));
		for (int i = 0; i < bgList.size(); i++) {
			if (!TextUtils.isEmpty(bgList.get(i).images)) {
				View itemView = createBgItem(bgList.get(i).images, i);
				this.item_layout_pic.addView(itemView);
				// A colour field containing the white resource string gives white text; any other
				// value gives the theme text colour.
				if (bgList.get(i).color.contains(getString(R.string.cn_white_default_text))) {
					color[i] = Color.WHITE;
				} else {
					color[i] = getResources().getColor(
							R.color.cn_textview_theme_color);
				}
			}
		}
		item_layout_pic.addView(createBgItem(R.drawable.water_mark_picture_one));
		item_layout_pic.addView(createBgItem(R.drawable.water_mark_picture_two));
		item_layout_pic.addView(createBgItem(R.drawable.water_mark_picture_three));
		item_layout_pic.addView(createBgItem(R.drawable.water_mark_picture_forth));
		setBg();
		// Text and plan colour are reapplied because setBg may have changed originalColor.
		textSticker.setText(originalText, originalColor);
		if (TextUtils.isEmpty(pose) || TextUtils.isEmpty(cal) || pose.equals("0") || cal.equals("0")) {
			plan_layout.setText(nickName, planName, min, originalColor, 0);
		} else {
			plan_layout.setText(nickName, planName, min, CommonUtil.parseIntSafe(pose), cal, originalColor, 0);
		}
	}

	/**
	 * Picks a random child other than the first, so i runs from 1 to count - 1, and maps it onto
	 * the addPic order: 1 to bgList.size() are server images, and higher values minus
	 * bgList.size() give bundled pictures 1 to 4. With three server images count is 8; i = 5 gives
	 * 5 - 3 = 2 and picture two, while i = 2 reads bgList entry 1 from the Fresco disk cache.
	 */
	private void setBg() {
		int count = item_layout_pic.getChildCount();
		Random rand = new Random();
		int i = rand.nextInt(count - 1) + 1;
		if (bgList.size() == 0 || i > bgList.size()) {
			if (i > bgList.size()) {
				i = i - bgList.size();
			}
			switch (i) {
				case 1:
					mBitmap = setImage(R.drawable.water_mark_picture_one);
					break;
				case 2:
					mBitmap = setImage(R.drawable.water_mark_picture_two);
					break;
				case 3:
					mBitmap = setImage(R.drawable.water_mark_picture_three);
					break;
				case 4:
					mBitmap = setImage(R.drawable.water_mark_picture_forth);
					break;
				default:
					mBitmap = setImage(R.drawable.water_mark_picture_forth);
					break;
			}
			originalColor = Color.WHITE;
		} else {
			mBitmap = returnBitmap(Uri.parse(bgList.get(i - 1).images));
			if (bgList.get(i - 1).color.contains(getString(R.string.cn_white_default_text))) {
				originalColor = Color.WHITE;
			} else {
				originalColor = getResources().getColor(
						R.color.cn_textview_theme_color);
			}
		}
		// A server image not yet in the Fresco disk cache decodes to null, so the fourth bundled
		// picture is shown instead.
		if (mBitmap == null) {
			mBitmap = setImage(R.drawable.water_mark_picture_forth);
		}
		mDampbitmap = mBitmap;
		mShowImage.setImageBitmap(mBitmap);

	}

	/**
	 * Destroying both drawing caches first makes getDrawingCache render the current state. The
	 * filtered canvas is copied into the hidden main_pic so the share_layout snapshot contains it,
	 * and that snapshot is then redrawn over white with share_layout.draw.
	 */
	private void share() {
		mGpuImageLayout.destroyDrawingCache();
		share_layout.destroyDrawingCache();
		String share_url = mShareUrl;
		// nanoTime as a decimal string serves as the share id in both the link and the image
		// upload.
		mShareId = System.nanoTime() + "";
		Bitmap bitmap1 = mGpuImageLayout.getDrawingCache();
		main_pic.setImageBitmap(bitmap1);
		share_layout.clearFocus();
		share_layout.setPressed(false);
		final Bitmap bitmap2 = share_layout.getDrawingCache();

		Canvas canvas = new Canvas(bitmap2);
		canvas.drawColor(Color.WHITE);
		share_layout.draw(canvas);
		boolean fastClick = CommonUtil.isFastDoubleClick();

		try {
			if (!fastClick) {
				if (bitmap2 != null) {
					mLogo_cover = "";
				}
				// The share id is appended with & when the URL already has a query string and with
				// ? otherwise; an empty or null URL becomes an empty string.
				if (TextUtils.isEmpty(share_url)) {
					share_url = "";
				} else {
					if (share_url.contains("?")) {
						share_url = share_url + "&share_id=" + mShareId;
					} else {
						share_url = share_url + "?share_id=" + mShareId;
					}
				}
				mYogaShareDialog = new YogaShareDialog(ShareWaterMarkActivity.this, mShareTitle, mShareContent, mLogo_cover, share_url, true) {
					@Override
					public void onClickShareCallBack(String share_platform) {
						super.onClickShareCallBack(share_platform);
						//记录分享信息
						uploadShare(share_platform, "shareworkout_share_typeclick");
						try {
							// The snapshot is written to the Fresco cache only when a platform is
							// chosen, and that path is what uploadImageWithShareId sends.
							mShareImagePath = FrescoUtil.getInstance().saveBitmapToCacheTypeStr(bitmap2, System.currentTimeMillis() + "");
						} catch (Exception e) {
							e.printStackTrace();
						}

						uploadImageWithShareId(mShareImagePath);
					}
				};
				mYogaShareDialog.setLocalShareBitmap(bitmap2);
				// The share text is the quote plus the watermark tag; an empty sticker falls back
				// to a fixed string resource.
				mYogaShareDialog.resetSessionCompleteYogaShareData("", "", "", "", "", "", "", getString(R.string.yoga_share_content2), share_url, "", "", "", "", TextUtils.isEmpty(textSticker.getText()) ? getString(R.string.yoga_share_content1) : textSticker.getText() + " #每日瑜伽DailyYoga", share_url, true, true, true);
				mYogaShareDialog.showYogaShare();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录分享的图片地址
	 */
	private String mShareImagePath;

	/**
	 * 第三方分享页面之上的操作
	 *
	 * @param mSharePlatform 第三方平台
	 * @param upload_str
	 */
	private void uploadShare(String mSharePlatform, String upload_str) {
		// Each platform name is compared with its string resource and logged with the given event
		// and a fixed platform label; a name matching none logs nothing.
		if (mSharePlatform
				.equals(getString(R.string.share_sina))) {
			Stat.stat(this, upload_str, "weibo");
		}
		if (mSharePlatform.equals(getString(R.string.share_qqzone))) {
			Stat.stat(this, upload_str, "qqzone");
		}
		if (mSharePlatform.equals(getString(R.string.share_wenxinfriends))) {
			Stat.stat(this, upload_str, "wechatfriends");
		}
		if (mSharePlatform.equals(getString(R.string.share_weixinyuan))) {
			Stat.stat(this, upload_str, "wechatmoment");
		}
		if (mSharePlatform.equals(getString(R.string.share_qq))) {
			Stat.stat(this, upload_str, "qqfriends");
		}
	}

	/**
	 * 带着分享id上传
	 */
	private void uploadImageWithShareId(String mShareImagePath) {
		// Plan shares (mFrom 6) send share_type 2 without session fields, and every other source
		// sends type 1 with the session id and title. Nothing is uploaded for a signed-out user,
		// and the upload thread's reply handler does nothing beyond the default.
		File file = new File(mShareImagePath);
		Map<String, String> params = new HashMap<String, String>();
		if (mFrom == 6) {
			params.put("share_type", "2");
		} else {
			params.put("share_type", "1");
			params.put("session_id", mSessionId);
			params.put("session_name", mShareTitle);
		}
		params.put("share_id", mShareId);
		if (MemberManager.getInstance().isLogin()) {
			params.put("sid", MemberManager.getInstance().getSid());
			UpLoadImgThread imgThread = new UpLoadImgThread(new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
				}
			}, params, file, ConstServer.getImageUploadShareInfo(), 0);
			imgThread.start();
		}
	}

	/**
	 * 更换底部图标
	 *
	 * @param index
	 */
	private void choseItem(int index) {
		// setView first resets every tab to its normal look, then the chosen tab's line, icon,
		// text colour and strip are shown. Only the filter tab rebuilds its thumbnails from a
		// fresh getList; the other tabs empty the filter strip.
		switch (index) {
			case BOTTOM_PIC:
				item_layout_filter.removeAllViews();
				setView();
				line_pic.setVisibility(View.VISIBLE);
				mivPic.setImageResource(R.drawable.water_mark_pic_press);
				mBtnPic.setTextColor(getResources().getColor(
						R.color.cn_yoga_base_normal_color));
				mhsPic.setVisibility(View.VISIBLE);
				break;
			case BOTTOM_FILTER:
				mFilterNodesList = getList();
				item_layout_filter.removeAllViews();
				for (int i = 0; i < mFilterNodesList.size(); i++) {
					try {
						FilterNode node = mFilterNodesList.get(i);
						if (node.type == FILTER) {
							View view = createFilterItem(
									node.filter,
									node.title);
							item_layout_filter.addView(view);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				setView();
				line_filter.setVisibility(View.VISIBLE);
				mivFilter.setImageResource(R.drawable.water_mark_filter_press);
				mBtnFilter.setTextColor(getResources().getColor(
						R.color.cn_yoga_base_normal_color));
				mhsFilter.setVisibility(View.VISIBLE);
				break;
			case BOTTOM_TXT:
				item_layout_filter.removeAllViews();
				setView();
				line_txt.setVisibility(View.VISIBLE);
				mivTxt.setImageResource(R.drawable.water_mark_txt_press);
				mBtnTxt.setTextColor(getResources().getColor(
						R.color.cn_yoga_base_normal_color));
				mhsTxt.setVisibility(View.VISIBLE);

				break;
			case BOTTOM_STICKER:
				item_layout_filter.removeAllViews();
				setView();
				line_sticker.setVisibility(View.VISIBLE);
				mivSticker
						.setImageResource(R.drawable.water_mark_sticker_press);
				mBtnSticker.setTextColor(getResources().getColor(
						R.color.cn_yoga_base_normal_color));
				mhsSticker.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}

	private void setView() {
		mivPic.setImageResource(R.drawable.water_mark_pic_normal);
		mBtnPic.setTextColor(getResources().getColor(
				R.color.cn_white_base_color));
		mivFilter.setImageResource(R.drawable.water_mark_filter_normal);
		mBtnFilter.setTextColor(getResources().getColor(
				R.color.cn_white_base_color));
		mivTxt.setImageResource(R.drawable.water_mark_txt_normal);
		mBtnTxt.setTextColor(getResources().getColor(
				R.color.cn_white_base_color));
		mivSticker.setImageResource(R.drawable.water_mark_sticker_normal);
		mBtnSticker.setTextColor(getResources().getColor(
				R.color.cn_white_base_color));
		mhsPic.setVisibility(View.INVISIBLE);
		mhsFilter.setVisibility(View.INVISIBLE);
		mhsTxt.setVisibility(View.INVISIBLE);
		mhsSticker.setVisibility(View.INVISIBLE);
		line_pic.setVisibility(View.INVISIBLE);
		line_filter.setVisibility(View.INVISIBLE);
		line_txt.setVisibility(View.INVISIBLE);
		line_sticker.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Shifts the touch y up by 42dp and the status bar height before hit-testing it against
		// the two sticker rectangles.
		float start = ev.getY() - dp2px(42) - getInternalDimensionSize(getResources(), "status_bar_height");
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			lastY = ev.getY();
			if (textSticker.getRectF().contains(ev.getX(), start) &&
					null != mStickerView.getRectF() &&
					mStickerView.getRectF().contains(ev.getX(), start)) {
				// When the tap lies in both rectangles, select keeps whichever layer was active;
				// otherwise the layer under the finger becomes active.
				if (select == 1) {
					setYogaWord();
				} else if (select == 2) {
					setImgSticker();
				} else if (select == 3) {
					plan_layout.setFocusable(true);
				}
			} else if (textSticker.getRectF().contains(ev.getX(), start)) {
				select = 1;
				setYogaWord();
			} else if (null != mStickerView.getRectF() && mStickerView.getRectF().contains(ev.getX(), start)) {
				select = 2;
				setImgSticker();
			}
			plan_layout.setFocusable(false);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Dragging moves plan_layout only while it is focusable, by the finger's offset since
			// the last event.
			if (plan_layout.isFocusable()) {
				select = 3;
				float dx;
				float dy;
				dx = ev.getX() - lastX;
				dy = ev.getY() - lastY;

				lastX = ev.getX();
				lastY = ev.getY();

				marginX += dx;
				marginY += dy;
				// Margins are clamped to the screen: x from 0 to screen width minus block width, y
				// from 0 to screen height minus 324dp. On a 1080 by 1920 screen at density 2 with
				// a 400-pixel-wide block, x stays within 0..680 and y within 0..1272.
				if (marginX < 0) {
					marginX = 0;
				}
				if (marginX > dm.widthPixels - plan_layout.getWidth()) {
					marginX = dm.widthPixels - plan_layout.getWidth();
				}

				if (marginY < 0) {
					marginY = 0;
				}
				if (marginY > dm.heightPixels - dp2px(324)) {
					marginY = dm.heightPixels - dp2px(324);
				}

				initPlanView(marginX, marginY, 0, 0);
				mShowImage.getParent().bringChildToFront(plan_layout);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
		}
		// Every path returns super's result, so the views still receive the event after this
		// hit-testing.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置瑜伽名言为可编辑
	 */
	private void setYogaWord() {
		// Raises the text sticker, switches the bottom bar to the quote tab and gives focus to the
		// text sticker rather than the image sticker.
		mShowImage.getParent().bringChildToFront(textSticker);
		setView();
		line_txt.setVisibility(View.VISIBLE);
		mivTxt.setImageResource(R.drawable.water_mark_txt_press);
		mBtnTxt.setTextColor(getResources().getColor(
				R.color.cn_yoga_base_normal_color));
		mhsTxt.setVisibility(View.VISIBLE);
		textSticker.setFocusable(true);
		mStickerView.setFocusable(false);
	}

	/**
	 * 设置图片贴纸为可编辑
	 */
	private void setImgSticker() {
		mShowImage.getParent().bringChildToFront(mStickerView);
		setView();
		line_sticker.setVisibility(View.VISIBLE);
		mivSticker.setImageResource(R.drawable.water_mark_sticker_press);
		mBtnSticker.setTextColor(getResources().getColor(R.color.cn_yoga_base_normal_color));
		mhsSticker.setVisibility(View.VISIBLE);
		textSticker.setFocusable(false);
		mStickerView.setFocusable(true);
	}

	/**
	 * Looks up a platform dimension by name; returns 0 when the resource does not exist.
	 */
	private int getInternalDimensionSize(Resources res, String key) {
		int result = 0;
		int resourceId = res.getIdentifier(key, "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Creates new nodes on each call: three bundled sticker bitmaps as ICON and five GPUImage
	 * filters as FILTER, the tone curve filter reading its curve from a raw resource.
	 */
	private ArrayList<FilterNode> getList() {
		ArrayList<FilterNode> list = new ArrayList<ShareWaterMarkActivity.FilterNode>();
		list.add(new FilterNode("每日瑜伽", setImage(R.drawable.def_stc_icon)));
		list.add(new FilterNode("瑜伽之光", setImage(R.drawable.share_icon_2)));
		list.add(new FilterNode("瑜伽之美", setImage(R.drawable.share_icon_3)));
		list.add(new FilterNode("怀旧", new IFBrannanFilter(this)));
		list.add(new FilterNode("黑白", new IFInkwellFilter(this)));
		list.add(new FilterNode("甜美", new IFValenciaFilter(this)));
		GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
		toneCurveFilter.setFromCurveFileInputStream(
				getResources().openRawResource(R.raw.tone_cuver_sample));
		list.add(new FilterNode("自然", toneCurveFilter));
		list.add(new FilterNode("艳丽", new IFLordKelvinFilter(this)));

		return list;
	}

	/**
	 * Linear search; returns false for an empty array.
	 */
	public static boolean useLoop(int[] arr, int targetValue) {
		boolean flag = false;
		for (int s : arr) {
			if (s == targetValue) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Persists the used-sticker JSON under save_msg; commit writes synchronously. Mode 0 is
	 * MODE_PRIVATE, the mode the reader uses.
	 */
	public void setIntentMsg(Context context, String where) {
		SharedPreferences settings = context.getSharedPreferences(
				"msg_water", 0);
		settings.edit().putString("save_msg", where).commit();
	}

	/**
	 * Returns an empty string when nothing was saved, which parseData treats as no used stickers.
	 */
	public String getIntentMsg(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"msg_water", Context.MODE_PRIVATE);
		return preferences.getString("save_msg", "");
	}

	/**
	 * Builds a server sticker item whose thumbnail Fresco loads from the URL at 74 by 88. A tap
	 * shows the sticker from the Fresco disk cache at once, or downloads it with getBitmap so the
	 * handler shows it later, then records the sticker as used.
	 */
	private View createIconItemUrl(final String resid, String name, int isnew)
			throws InstantiationException, IllegalAccessException {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.gpu_layout_item, null);
		imageView = (SimpleDraweeView) view.findViewById(R.id.img);
		TextView title = (TextView) view.findViewById(R.id.title);
		ImageView mivNew = (ImageView) view.findViewById(R.id.mivNew);
		title.setText(name);
		imageView
				.setController(FrescoUtil.getInstance()
						.getDeafultDraweeController(imageView, resid, 74, 88));
		//new为1时显示new图标
		if (isnew == 1) {
			mivNew.setVisibility(View.VISIBLE);
		} else {
			mivNew.setVisibility(View.GONE);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Stat.stat(ShareWaterMarkActivity.this, "256");
				try {
					mStickBitmap = returnStickBitmap(Uri.parse(resid));
					if (null != mStickBitmap) {
						mStickerView.setWaterMark(mStickBitmap);
					} else {
						getBitmap(resid, BOTTOM_FILTER);
					}
					mShowImage.getParent().bringChildToFront(mStickerView);
					select = 2;
					textSticker.setFocusable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				boolean flag = false;
				// A URL already in mListWater is not added again.
				if (mListWater.size() > 0) {
					for (int i = 0; i < mListWater.size(); i++) {
						if (mListWater.get(i).getImages().equals(resid)) {
							flag = true;
						}
					}
				}
				if (!flag) {
					WaterBean stickerBean = new WaterBean();
					// This reads the stickerBean field, which is set from the sticker cache or
					// when getStickerData succeeds. The local WaterBean shadows that field name, which
					// is why this.stickerBean is spelled out.
					for (int i = 0; i < ShareWaterMarkActivity.this.stickerBean.getList().size(); i++) {
						if (ShareWaterMarkActivity.this.stickerBean.getList().get(i).getImages().equals(resid)) {
							stickerBean.setPaster_id(ShareWaterMarkActivity.this.stickerBean.getList().get(i).getPaster_id());
							stickerBean.setImages(resid);
							mListWater.add(stickerBean);
						}
					}
					// The list is saved after a new entry, then loadFromCache rebuilds the strips
					// from the cached response so this sticker's new badge disappears.
					final String gsonString = mGson.toJson(mListWater);
					setIntentMsg(ShareWaterMarkActivity.this, gsonString);
				}

				loadFromCache();
			}
		});
		return view;
	}

	/**
	 * Builds a filter item. Its thumbnail is the current mDampbitmap run through the filter on a
	 * worker task. A tap filters mDampbitmap again and shows the result, so a second filter
	 * replaces the first instead of stacking on it; a null filter shows mBitmap unfiltered.
	 */
	private View createFilterItem(final GPUImageFilter filter, String name)
			throws InstantiationException, IllegalAccessException {
		View view = LayoutInflater.from(this).inflate(R.layout.gpu_item, null);
		final ImageView imageview = (ImageView) view.findViewById(R.id.img);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(name);
		if (filter != null) {
			// mGpuImage is shared by all thumbnail tasks and clicks; each task sets its own filter
			// immediately before rendering.
			ProjTaskHandler.getInstance().addTask(new ProjShortTask() {

				@Override
				public void run() {
					super.run();
					mGpuImage.setFilter(filter);
					final Bitmap dampBitmap = mGpuImage
							.getBitmapWithFilterApplied(mDampbitmap);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imageview.setImageBitmap(dampBitmap);
						}
					});
				}

			});
		} else {
			imageview.setImageBitmap(mDampbitmap);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Stat.stat(ShareWaterMarkActivity.this, "shareworkout_filter_click");
				try {
					if (filter != null) {
						ProjTaskHandler.getInstance().addTask(new ProjShortTask() {

							@Override
							public void run() {
								mGpuImage.setFilter(filter);

								if (mBitmap != null) {
									try {
										final Bitmap dampBitmap = mGpuImage.getBitmapWithFilterApplied(mDampbitmap);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mShowImage.setImageBitmap(dampBitmap);
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						});
					} else {
						mShowImage.setImageBitmap(mBitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	/**
	 * Builds a bundled sticker item; a tap hands the bitmap straight to mStickerView with no
	 * download, raises it and makes the image sticker the active layer.
	 */
	private View createIconItem(final Bitmap resid, String name)
			throws InstantiationException, IllegalAccessException {
		view = LayoutInflater.from(this).inflate(R.layout.gpu_icon_item, null);
		sticker_view = (ImageView) view.findViewById(R.id.img);
		title = (TextView) view.findViewById(R.id.title);
		mivNew = (ImageView) view.findViewById(R.id.mivNew);
		mivNew.setVisibility(View.GONE);
		title.setText(name);
		sticker_view.setImageBitmap(resid);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Stat.stat(ShareWaterMarkActivity.this, "shareworkout_sticker_click");
				try {
					mStickerView.setWaterMark(resid);
					textSticker.setFocusable(false);
					select = 2;
					mShowImage.getParent().bringChildToFront(mStickerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	private View createBgItem(int id) {
		final int temp = id;
		view = LayoutInflater.from(this).inflate(R.layout.bg_layout_item, null);
		imageView = (SimpleDraweeView) view.findViewById(R.id.img);
		String str = "res://" + Yoga.getInstance().getPackageName() + "/" + id;
		imageView.setController(FrescoUtil.getInstance()
				.getDeafultDraweeController(imageView, str, 74, 88));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (temp == R.drawable.water_mark_picture_default) {
					//调用手机摄像头
					Stat.stat(ShareWaterMarkActivity.this, "shareworkout_addmypic_click");
					new AlertDialog.Builder(ShareWaterMarkActivity.this).setItems(new String[]{"拍照", "相册", "取消"},
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case 0:
											//拍照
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
											//相册
											Crop.pickImage(ShareWaterMarkActivity.this);
											break;
										case 2:
											dialog.cancel();
											break;
										default:
											break;
									}
								}
							}).show();

				} else {
					Stat.stat(ShareWaterMarkActivity.this, "shareworkout_pic_click");
					mDampbitmap = BitmapFactory.decodeResource(getResources(), temp);
					mShowImage.setImageBitmap(mDampbitmap);
					originalColor = 0xffffffff;
					textSticker.setTextColor(originalColor);
					if (TextUtils.isEmpty(pose) || TextUtils.isEmpty(cal) || pose.equals("0") || cal.equals("0")) {
						plan_layout.setText(nickName, planName, min, originalColor, 0);
					} else {
						plan_layout.setText(nickName, planName, min, CommonUtil.parseIntSafe(pose), cal, originalColor, 0);
					}
				}
			}
		});
		return view;
	}

	/**
	 * Builds a server background item with the tap listener on its image view. A cached image is
	 * shown at once with the colour at index; otherwise one download starts through getBgBitmap,
	 * and the BOTTOM_TXT handler applies image and colour when it arrives.
	 */
	private View createBgItem(String id, final int index) {
		view = LayoutInflater.from(this).inflate(R.layout.bg_layout_item, null);
		imageView = (SimpleDraweeView) view.findViewById(R.id.img);
		imageView.setController(FrescoUtil.getInstance()
				.getDeafultDraweeController(imageView, id, 74, 88));

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Stat.stat(ShareWaterMarkActivity.this, "shareworkout_sticker_click");
				mDampbitmap = returnBitmap(Uri.parse(bgList.get(index).images));
				if (null != mDampbitmap) {
					mShowImage.setImageBitmap(mDampbitmap);
					originalColor = color[index];
					textSticker.setTextColor(originalColor);
					if (TextUtils.isEmpty(pose) || TextUtils.isEmpty(cal) || pose.equals("0") || cal.equals("0")) {
						plan_layout.setText(nickName, planName, min, originalColor, 0);
					} else {
						plan_layout.setText(nickName, planName, min, CommonUtil.parseIntSafe(pose), cal, originalColor, 0);
					}
				} else {
					if (!mBgLoading) {
						mBgLoading = true;
						CommonUtil.showToast(ShareWaterMarkActivity.this, getString(R.string.cn_share_img_download));
						getBgBitmap(bgList.get(index).images, index, imageView);
					}
				}
			}
		});

		return view;
	}

	/**
	 * Looks the image up in Fresco's main disk cache with the URI string as key and decodes the
	 * file at half size; returns null when it is not cached, without any network request.
	 */
	private Bitmap returnBitmap(Uri uri) {
		Bitmap bitmap = null;
		FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
		if (resource != null) {
			File file = resource.getFile();
			String url = file.getPath();
			bitmap = adjustImage(url);
		}
		return bitmap;
	}

	/**
	 * Downloads on the shared executor and compresses with ImageUtils.comp. Flag 0 stores the
	 * result in mBitmap and any other flag in mStickBitmap; the flag is then sent as the message
	 * code, so 1 reaches the sticker case of the handler.
	 */
	private void getBitmap(final String path, final int flag) {
		NoticeUtil.executorService.execute(new Runnable() {

			@Override
			public void run() {
				if (!TextUtils.isEmpty(path)) {
					if (flag == 0) {
						mBitmap = ImageUtils.comp(ShareWaterMarkActivity.this, getBitMBitmap(path));
					} else {
						mStickBitmap = ImageUtils.comp(ShareWaterMarkActivity.this, getBitMBitmap(path));
					}

				}
				if (mBitmap != null) {
					handler.sendEmptyMessage(flag);
				}
			}
		});
	}

	/**
	 * Downloads a server background into mBitmap on the executor. On success the strip thumbnail
	 * is updated and BOTTOM_TXT carries the bgList index in arg1; a null bitmap or any exception
	 * sends BOTTOM_STICKER, which shows the error toast. Both paths clear mBgLoading through the
	 * handler.
	 */
	private void getBgBitmap(final String path, final int index, final ImageView imageView) {
		NoticeUtil.executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					mBitmap = ImageUtils.comp(ShareWaterMarkActivity.this, getBitMBitmap(path));
					if (mBitmap != null) {
						Message msg = new Message();
						msg.what = BOTTOM_TXT;
						msg.arg1 = index;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(mBitmap);
							}
						});
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(BOTTOM_STICKER);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(BOTTOM_STICKER);
				}
			}
		});
	}

	/*
	 * 自定义一个返回Bitmap的函数，传入一个URL地址，可以返回一个Bitmap对象
	 */
	public Bitmap getBitMBitmap(String urlpath) {
		// Blocking fetch and decode; returns null on an I/O failure or when the data is not a
		// decodable image. It must run off the main thread, where Android rejects network access.
		Bitmap map = null;
		try {
			URL url = new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in;
			in = conn.getInputStream();
			map = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return map;
	}

	private Bitmap returnStickBitmap(Uri uri) {
		Bitmap bitmap = null;
		FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
		if (resource != null) {
			File file = resource.getFile();
			String url = file.getPath();
			bitmap = adjustImage(url);
		}
		return bitmap;
	}

	/**
	 * Decodes at half width and height, so a 2000 by 1600 file gives 1000 by 800; the bounds pass
	 * only fills outWidth and outHeight.
	 */
	private Bitmap adjustImage(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int width = opt.outWidth;
		int height = opt.outHeight;
		int inSampleSize = 2;
		//先设置inJustDecrounds为true 调用decodefile后就不会真正的显示图片而只是设置options
		opt.inSampleSize = inSampleSize;
		//缩放图片
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * Decodes a raw resource as RGB_565, two bytes per pixel, at half width and height;
	 * inJustDecodeBounds is cleared before the single decode, so a real bitmap is returned.
	 */
	private Bitmap setImage(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;    //表示16位位图 565代表对应三原色占的位数
		opt.inSampleSize = 2;
		InputStream is = getResources().openRawResource(id);
		opt.inJustDecodeBounds = false;    //重新设置成false
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * One strip entry. Each constructor sets type to match the FILTER, ICON or URL constant and
	 * fills only the fields that kind uses: filter, btpImage, or url with isNewIcon.
	 */
	class FilterNode {
		String title;
		GPUImageFilter filter;
		// 判断是属于 滤镜（1） 还是图标（2） 还是URL（3）
		int type;
		Bitmap btpImage;
		String url;
		//判断是否是新贴纸
		int isNewIcon;

		public FilterNode(String title, GPUImageFilter filter) {
			this.title = title;
			this.filter = filter;
			type = 1;
		}

		public FilterNode(String title, Bitmap btpImage) {
			this.btpImage = btpImage;
			type = 2;
			this.title = title;
		}

		public FilterNode(String title, final String url, int isnew) {
			this.url = url;
			this.isNewIcon = isnew;
			type = 3;
			this.title = title;
		}

	}

	/**
	 * Converts dp to pixels with rounding: 7dp at density 2.75 is 19.25, plus 0.5 is 19.75,
	 * truncated to 19.
	 */
	private int dp2px(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Three results feed the crop flow: code 9162 with RESULT_OK crops the image named by the
	 * result data, the camera code crops the file at ImageManager's URI, and code 6709 passes any
	 * result code to handleCrop.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		if (requestCode == 9162 && resultCode == RESULT_OK) {
			beginCrop(result.getData());
		} else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
			beginCrop(ImageManager.getImageUri());
		} else if (requestCode == 6709) {
			handleCrop(resultCode, result);
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * Crops to a square in a fixed cache file named cropped, so each crop overwrites the previous
	 * one.
	 */
	private void beginCrop(Uri source) {
		//方形
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(this);
	}

	/**
	 * Shows the cropped file when the crop succeeded; result code 404 shows the crop error
	 * message, and any other code does nothing.
	 */
	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			Uri uri = Crop.getOutput(result);
			if (null != uri) {
				showResizeImage(uri.getPath());
			}
		} else if (resultCode == 404) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The cropped photo replaces the shown base image and the text is reset to white; a decode
	 * error is printed and the old image stays.
	 */
	private void showResizeImage(String data) {
		try {
			Bitmap bitmap = lessenUriImage(data);
			mDampbitmap = bitmap;
			mShowImage.setImageBitmap(mDampbitmap);
			originalColor = 0xffffffff;
			textSticker.setTextColor(originalColor);
			if (TextUtils.isEmpty(pose) || TextUtils.isEmpty(cal) || pose.equals("0") || cal.equals("0")) {
				plan_layout.setText(nickName, planName, min, originalColor, 0);
			} else {
				plan_layout.setText(nickName, planName, min, CommonUtil.parseIntSafe(pose), cal, originalColor, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes with a sample size of the image height divided by 320, at least 1, then rotates by
	 * the angle ImageUtils.readPictureDegree returns. A 4000-pixel-high photo gives 12, which
	 * BitmapFactory rounds down to 8, about 500 pixels high.
	 */
	public static final Bitmap lessenUriImage(String uri) {
		File file = new File(uri);
		int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; //只返回图片的大小，不生成图片
		BitmapFactory.decodeFile(uri, options);
		float gearH = 320.0f;
		int be = (int) (options.outHeight / gearH);
		if (be <= 0)
			be = 1;
		options.inSampleSize = be;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
		return ImageUtils.rotaingImageView(degree, bitmap);
	}

	/**
	 * Handles a share outcome on the main thread: 1 logs success and calls shareResult, which
	 * finishes the activity; 2 shows the cancel toast; 0 logs failure. Other codes do nothing.
	 */
	public void shareCommon(final int mShareResult, final String mSharePlatform) {
		hideKeyboard();
		runOnUiThread(new Runnable() {
			public void run() {
				if (mShareResult == 1) {
					uploadShare(mSharePlatform, "shareworkout_sharesuccess");
					//调用打点
					shareResult();
				} else if (mShareResult == 2) {
					CommonUtil.showToast(ShareWaterMarkActivity.this, R.string.cn_share_cancel_text);
				} else if (mShareResult == 0) {
					uploadShare(mSharePlatform, "shareworkout_sharefailure");
				}
			}
		});
	}

	/**
	 * 打点：课程分享，计划分享
	 */
	private void dealSharePoint() {
		// Only plan (6) and course (5) shares get an action type and point key; for any other
		// source mUserActionType stays 0 and the key empty, so shareResult uploads no action.
		if (mFrom == 6) {
			mUserActionType = 6;
			mShareKey = "share_planned_results";
		} else if (mFrom == 5) {
			mUserActionType = 5;
			mShareKey = "share_course_results";
		}
		mSharePoint = PointListManager.getInstance().getPoint(mShareKey);
	}

	/**
	 * 打点上传服务器 1.分享课程SESSION 2.分享计划PLAN
	 */
	private void shareResult() {
		// Uploads the user action when its type is set, then credits a point only while finished
		// is below total_count and returns addpoint, otherwise 0, in the result intent. With
		// finished 2 of total 3 the count becomes 3 and the next share earns 0. The activity
		// finishes even when this throws.
		try {
			if (mUserActionType > 0) {
				UploadUserActionTask mUploadUserActionTask = new UploadUserActionTask(null, mSessionId, mUserActionType);
				ProjTaskHandler.getInstance().addTask(mUploadUserActionTask);
			}

			Intent mBackIntent = new Intent();
			//和Point关联
			if (mSharePoint != null && mSharePoint.finished < mSharePoint.total_count) {
				mSharePoint.finished++;
				PointListManager.getInstance().putPoint(mShareKey, mSharePoint);
				mBackIntent.putExtra("sharePoint", mSharePoint.addpoint);
			} else {
				mBackIntent.putExtra("sharePoint", 0);
			}
			mBackIntent.putExtra("shareType", mFrom);
			setResult(RESULT_OK, mBackIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Recycles both bitmaps; when mDampbitmap is the same object as mBitmap, the isRecycled check
	 * skips the second recycle.
	 */
	@Override
	protected void onDestroy() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		if (mDampbitmap != null && !mDampbitmap.isRecycled()) {
			mDampbitmap.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Keyboard height as the root view height minus the visible frame's bottom: 1920 minus 1100 is
	 * 820, and 0 when the keyboard is closed.
	 */
	private int getSupportSoftInputHeight() {
		Rect r = new Rect();
		/**
		 * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
		 * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
		 */
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		//获取屏幕的高度
		int screenHeight = getWindow().getDecorView().getRootView().getHeight();
		//计算软键盘当前高度，当高度为零时，软键盘消失
		return screenHeight - r.bottom;
	}
}
