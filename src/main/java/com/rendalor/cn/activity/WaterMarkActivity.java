/*
 * Lets the user decorate one photo, named by the "path" extra, with a sticker or a colour filter,
 * and returns the saved result. onCreate decodes the photo, draws a default mark at its top-right
 * corner and builds the sticker and filter strips, first from the cached sticker list and then
 * again from the server reply. paraseData clears and rebuilds both strips each time it runs.
 * Stickers from the server show a badge until they are used, and the used ids are kept as JSON in
 * SharedPreferences. Pressing done saves the drawing cache of the photo container, sticker
 * included, and returns its file path.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.rendalor.cn.R;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.common.JsonVolleyRequest;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.filter.IFBrannanFilter;
import com.rendalor.cn.filter.IFInkwellFilter;
import com.rendalor.cn.filter.IFLordKelvinFilter;
import com.rendalor.cn.filter.IFValenciaFilter;
import com.rendalor.cn.inter.VolleyPostListner;
import com.rendalor.cn.model.bean.StickerBean;
import com.rendalor.cn.model.bean.StickerMessageBean;
import com.rendalor.cn.model.bean.WaterBean;
import com.rendalor.cn.stat.Stat;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtil;
import com.rendalor.cn.utils.PageDiscache;
import com.rendalor.cn.widget.StickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjShortTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.json.JSONObject;

/**
 * Handles touch to drag the sticker view, clicks to switch between the two strips, and the Volley
 * reply that carries the sticker list.
 */
public class WaterMarkActivity extends BasicActivity implements OnTouchListener, OnClickListener,
        VolleyPostListner {
    private ImageView mShowImage;
    /**
     * The decoded original photo. Each filter is applied to it afresh, so filters replace one
     * another instead of stacking.
     */
    private Bitmap mBitmap;
    /**
     * Points to the same bitmap as mBitmap (see onCreate) and is the source for the filter
     * thumbnails.
     */
    private Bitmap mDampbitmap;
    private String mPath;
    /**
     * The container whose drawing cache is saved on done, so whatever it shows, photo and sticker,
     * ends up in the file.
     */
    private View mGpuImageLayout;
    private TextView mTitleView, mRightView;
    private GPUImage mGpuImage;
    /**
     * Also the key under which PageDiscache keeps the last sticker-list JSON.
     */
    private static final String tag = "WaterMarkActivity";
    ArrayList<FilterNode> list;
    private Button mbtnSticker, mtbnFilter;
    private LinearLayout item_layout_sticker;
    private LinearLayout item_layout_filter;
    private StickerView mStickerView;
    /**
     * The last parsed sticker list. Clicks on server stickers look up paster ids here, and it
     * stays null until paraseData has run once.
     */
    StickerBean stickerBean;
    private HorizontalScrollView mhsSticker;
    private HorizontalScrollView mhsFilter;
    private ImageView mivSticker;
    private ImageView mivFilter;
    private static final int REQUEST_LIST = 1;
    /**
     * Stickers the user has already used. It is saved as JSON in SharedPreferences and reloaded
     * from there on each parse.
     */
    private List<WaterBean> mListWater = new ArrayList<WaterBean>();
    /**
     * Holds the server sticker nodes while their views are built, then is replaced by the bundled
     * nodes from getList.
     */
    private ArrayList<FilterNode> mFilterNodesList = new ArrayList<FilterNode>();
    public Gson mGson = new Gson();
    /**
     * The last touch position in the container's coordinates. Drags move the sticker by the
     * difference from this point.
     */
    int lastx, lasty;
    private BroadcastReceiver mBroadcastReceiver;
    public static final String BROADCAST_ACTION = "waterreceiver";
    /**
     * Paster ids of the used stickers. It stays null until the saved list has been non-empty once.
     */
    int[] str_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the photo check, so onDestroy has it to unregister
        // even when the screen closes early.
        mBroadcastReceiver = new MyBroadcastReceiver();
        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        // 注册广播
        registerReceiver(mBroadcastReceiver, intentFilter);
        mPath = getIntent().getStringExtra("path");
        // decodeFile returns null for a missing or unreadable path. The screen then closes,
        // since there is no photo to mark.
        mBitmap = BitmapFactory.decodeFile(mPath);
        if (mBitmap == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The layout is only inflated once a photo exists, so every findViewById below can assume
        // a decoded bitmap.
        setContentView(R.layout.gpuimage_demo_layout);
        initTiltBar();
        mivSticker = (ImageView) findViewById(R.id.mivSticker);
        mivFilter = (ImageView) findViewById(R.id.mivFilter);
        mhsSticker = (HorizontalScrollView) findViewById(R.id.mhsSticker);
        mhsFilter = (HorizontalScrollView) findViewById(R.id.mhsFilter);
        mbtnSticker = (Button) findViewById(R.id.mbtnSticker);
        mtbnFilter = (Button) findViewById(R.id.mtbnFilter);
        item_layout_sticker = (LinearLayout) findViewById(R.id.item_layout_sticker);
        item_layout_filter = (LinearLayout) findViewById(R.id.item_layout_filter);
        mbtnSticker.setOnClickListener(this);
        mtbnFilter.setOnClickListener(this);
        mGpuImageLayout = findViewById(R.id.gpu_layout);
        mStickerView = new StickerView(this);
        mShowImage = (ImageView) findViewById(R.id.showimage);
        mTitleView = (TextView) findViewById(R.id.title);
        mRightView = (TextView) findViewById(R.id.next);
        mTitleView.setText("美化图片");
        mRightView.setText("完成");

        // Without the drawing cache, getDrawingCache in the done handler would have nothing to
        // save.
        mGpuImageLayout.setDrawingCacheEnabled(true);

        mDampbitmap = mBitmap;
        // GPUImage is used offscreen here, only through getBitmapWithFilterApplied, never bound to
        // a view.
        mGpuImage = new GPUImage(this);

        // 贴图层覆盖在图片之上
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Top and bottom alignment make the sticker layer span exactly the image's height while
        // filling the full width.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.showimage);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.showimage);
        ((ViewGroup) mShowImage.getParent()).addView(mStickerView, params);

        mRightView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                try {

                    // The sticker's controls are hidden first so they are not captured in the
                    // saved picture.
                    mStickerView.setShowDrawController(false);
                    // The file is named with the current time in milliseconds, inside the
                    // .gpuimage folder under ROOT_PATH.
                    String path = CommonUtil.saveBitmap(
                            mGpuImageLayout.getDrawingCache(), ConstServer
                                    .ROOT_PATH + "/.gpuimage/",
                            System.currentTimeMillis() + "");
                    intent.putExtra("path", path);
                    setResult(Activity.RESULT_OK, intent);

                } catch (IOException e) {
                    // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
                    // tell a failed save from a cancel.
                    setResult(-2);
                    e.printStackTrace();
                }

                finish();
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // The default mark is kept in a field because the broadcast receiver draws it again later.
        mark = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.def_stc_icon);
        // Both values come from the photo width. A 1000 px wide photo gives 150.0 for each.
        double scaleX = mBitmap.getWidth() * 0.15;
        double scaleY = mBitmap.getWidth() * 0.15;
        mShowImage.setImageBitmap(
                ImageUtil.createWaterMaskRightTop(mContext,
                        mBitmap, ImageUtil.zoomImage(mark, scaleX, scaleY),
                        20, 20));

        // The cached list fills the strips at once. The network reply, when it arrives, clears
        // them and builds them again.
        loadFromCache();
        loadDataFromNet();
        resetLayoutSize();
    }

    /**
     * Reads the last saved sticker JSON and builds the strips from it. When nothing is cached,
     * nothing is built until the server replies. A parse failure is only logged.
     */
    private void loadFromCache() {
        String jsonstr = PageDiscache
                .getInstance()
                .get(tag);
        if (!TextUtils.isEmpty(jsonstr)) {
            try {
                paraseData(jsonstr, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One entry in a strip. Each constructor sets type to FILTER, ICON or URL and fills only the
     * fields that type uses.
     */
    class FilterNode {

        String title;

        GPUImageFilter cls;

        Bitmap btpImage;
        String url;

        int type;
        /**
         * A value of 1 shows the "new" badge on the sticker.
         */
        int isNewIcon;// 1代表新的

        public FilterNode(String title, GPUImageFilter cls) {
            this.title = title;

            this.cls = cls;
            this.type = FILTER;
        }

        public FilterNode(String title, Bitmap btpImage) {
            this.btpImage = btpImage;
            this.type = ICON;
            this.title = title;
        }

        public FilterNode(String title, String url, int isNew) {

            this.url = url;
            this.isNewIcon = isNew;
            this.type = URL;
            this.title = title;

        }

    }

    /**
     * Values for FilterNode.type, which paraseData checks to choose the strip and the view
     * builder.
     */
    public static final int FILTER = 1;
    public static final int ICON = 2;
    public static final int URL = 3;

    /**
     * Sizes the photo container to the full screen width at a 5:4 height ratio. A 1080 px wide
     * screen gives 1080 x 1350.
     */
    private void resetLayoutSize() {

        int width = getResources().getDisplayMetrics().widthPixels;

        int height = width * 5 / 4;
        int availableHeight = (int) (getResources().getDisplayMetrics().heightPixels
                - getResources().getDimension(R.dimen.action_bar_height) - CommonUtil.dip2px(this, 125))
                + getInternalDimensionSize(getResources(), "status_bar_height");
        RelativeLayout.LayoutParams lp;
        lp = (android.widget.RelativeLayout.LayoutParams) mGpuImageLayout
                .getLayoutParams();
        lp.height = height;
        lp.width = width;
        mGpuImageLayout.setLayoutParams(lp);

    }

    /**
     * Looks up a framework dimension by name. getIdentifier returns 0 when there is no such name,
     * and then the result stays 0.
     */
    private int getInternalDimensionSize(Resources resources, String key) {
        int result = 0;
        int resourceId = resources.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds a filter button. The thumbnail is rendered on a background task and posted to the UI
     * thread, while a null filter just shows the unfiltered photo. A click renders the full-size
     * photo with the filter in the same way.
     */
    private View createFilterItem(final GPUImageFilter filter, String title)
            throws InstantiationException, IllegalAccessException {
        View view = LayoutInflater.from(this).inflate(R.layout.gpu_item, null);
        final ImageView imageview = (ImageView) view.findViewById(R.id.img);
        TextView textview = (TextView) view.findViewById(R.id.title);
        textview.setText(title);
        if (filter != null) {
            ProjTaskHandler.getInstance().addTask(new ProjShortTask() {
                @Override
                public void run() {
                    super.run();
                    // Thumbnail and click tasks all share mGpuImage, so each task sets its filter
                    // right before rendering with it.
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
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.stat(WaterMarkActivity.this, "257");
                try {
                    if (filter != null) {
                        // The unfiltered photo is shown at once, and the filtered version replaces
                        // it when the background render finishes.
                        mShowImage.setImageBitmap(mBitmap);
                        ProjTaskHandler.getInstance().addTask(
                                new ProjShortTask() {
                                    @Override
                                    public void run() {
                                        mGpuImage.setFilter(filter);
                                        if (mBitmap != null) {
                                            try {
                                                final Bitmap bitmap = mGpuImage
                                                        .getBitmapWithFilterApplied(mBitmap);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mShowImage
                                                                .setImageBitmap(bitmap);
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
     * Builds a button for a sticker bundled with the app, so its badge is always hidden. A click
     * puts the bitmap on the sticker view and enables dragging.
     */
    private View createIconItem(final Bitmap resid, String title)
            throws InstantiationException, IllegalAccessException {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.gpu_icon_item, null);
        final ImageView imageview = (ImageView) view.findViewById(R.id.img);
        TextView textview = (TextView) view.findViewById(R.id.title);
        ImageView mivNew = (ImageView) view.findViewById(R.id.mivNew);
        mivNew.setVisibility(View.GONE);
        textview.setText(title);
        imageview.setImageBitmap(resid);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.stat(WaterMarkActivity.this, "256");
                try {

                    mShowImage.setImageBitmap(mBitmap);
                    // Dragging is switched on only once a sticker is chosen, by making this
                    // activity the container's touch listener.
                    mGpuImageLayout.setOnTouchListener(WaterMarkActivity.this);
                    mStickerView.setWaterMark(resid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Builds a button for a server sticker: Picasso loads the thumbnail from the URL, and the
     * badge shows only when isnew is 1. A click loads the full image into the sticker view,
     * records the sticker as used and reparses so its badge goes away.
     */
    private View createIconItemUrl(final String resid, String title, int isnew)
            throws InstantiationException, IllegalAccessException {
        View view = LayoutInflater.from(this).inflate(R.layout.gpu_icon_item,
                null);
        final ImageView imageview = (ImageView) view.findViewById(R.id.img);
        TextView textview = (TextView) view.findViewById(R.id.title);
        ImageView mivNew = (ImageView) view.findViewById(R.id.mivNew);
        textview.setText(title);
        Picasso.with(this)
                .load(resid)
                .into(imageview);
        if (isnew == 1) {
            mivNew.setVisibility(View.VISIBLE);
        } else {
            mivNew.setVisibility(View.GONE);
        }
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.stat(WaterMarkActivity.this, "256");
                try {

                    mShowImage.setImageBitmap(mBitmap);
                    mGpuImageLayout.setOnTouchListener(WaterMarkActivity.this);
                    Picasso.with(WaterMarkActivity.this).load(resid).noFade()
                            .into(new Target() {

                                @Override
                                public void onPrepareLoad(
                                        Drawable placeHolderDrawable) {

                                }

                                @Override
                                public void onBitmapLoaded(
                                        final Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Picasso delivers this on the main thread, so the sticker
                                    // view can be changed directly. On failure the current sticker
                                    // stays.
                                    mStickerView.setWaterMark(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(
                                        Drawable errorDrawable) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stickers are matched by image URL. If this URL is already in mListWater, nothing
                // new is recorded.
                boolean if_data = false;
                if (mListWater.size() > 0) {
                    for (int i = 0; i < mListWater.size(); i++) {
                        if (mListWater.get(i).getImages().equals(resid)) {
                            if_data = true;
                        }
                    }
                }
                if (!if_data) {
                    WaterBean waterBean = new WaterBean();
                    // Every server entry with this URL adds its paster id, so a URL listed twice
                    // is recorded twice.
                    for (int i = 0; i < stickerBean.getList().size(); i++) {
                        if (stickerBean.getList().get(i).getImages().equals(
                                resid)) {
                            waterBean.setPaster_id(stickerBean.getList()
                                    .get(i).getPaster_id());
                            waterBean.setImages(resid);
                            mListWater.add(waterBean);
                        }
                    }
                    SaveTagMessage(mListWater);
                }
                // Reparsing reads the saved list again, str_array now holds this id, and its badge
                // is rebuilt as 0.
                loadFromCache();
            }
        });
        return view;
    }

    Bitmap mark;

    /**
     * Returns the bundled entries: three sticker icons decoded from drawables, then five GPUImage
     * filters.
     */
    private ArrayList<FilterNode> getList() {
        ArrayList<FilterNode> list = new ArrayList<WaterMarkActivity.FilterNode>();
        list.add(new FilterNode("每日瑜伽",
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.def_stc_icon)));
        list.add(new FilterNode("瑜伽之光",
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_icon_2)));
        list.add(new FilterNode("瑜伽之美",
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.share_icon_3)));
        list.add(new FilterNode("怀旧", new IFBrannanFilter(this)));
        list.add(new FilterNode("黑白", new IFInkwellFilter(this)));
        list.add(new FilterNode("甜美", new IFValenciaFilter(this)));

        GPUImageToneCurveFilter toneCurveFilter = new GPUImageToneCurveFilter();
        // The tone curve filter takes its curves from a raw resource stream.
        toneCurveFilter.setFromCurveFileInputStream(getResources()
                .openRawResource(R.raw.tone_cuver_sample));

        list.add(new FilterNode("自然", toneCurveFilter));
        list.add(new FilterNode("艳丽", new IFLordKelvinFilter(this)));
        return list;
    }

    /**
     * Moves the sticker view by how far the finger moved since the last event. It returns true so
     * the container keeps getting MOVE events after DOWN.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int ea = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (ea) {
            case MotionEvent.ACTION_DOWN:
                lastx = x;
                lasty = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // && binds tighter than ||, so an upward move is applied while the top is at or
                // below 0, and a downward move while the bottom is within the container height.
                // With lasty 100 and y 90 the view moves up 10 px.
                if (mStickerView.getTop() >= 0 && y - lasty < 0 || mStickerView.getBottom() <= mGpuImageLayout.getHeight() && y - lasty > 0) {
                    mStickerView.offsetTopAndBottom(y - lasty);
                }
                // Same rule across: a left move while the left edge is at or past 0, a right move
                // while the right edge is within the container's getRight.
                if (mStickerView.getLeft() >= 0 && x - lastx < 0 || mStickerView.getRight() <= mGpuImageLayout.getRight() && x - lastx > 0) {
                    mStickerView.offsetLeftAndRight(x - lastx);
                }
                // Storing the position after each move keeps the next delta relative to this
                // event, not to the first touch.
                lastx = x;
                lasty = y;
                break;
        }
        return true;
    }

    /**
     * Sends a GET request tagged REQUEST_LIST. The reply comes back in volleyPostSuccess.
     */
    private void loadDataFromNet() {

        JsonVolleyRequest.requestGet(this, getPostUrl(), REQUEST_LIST, this, null, "requestTopicListData");
    }

    /**
     * The parameter map is empty, so only its empty encoding is appended after the path. Any
     * exception leaves the URL as "".
     */
    protected String getPostUrl() {
        String result = "";
        try {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

            result = ConstServer.getBaseAppUrl() + "/Yogacircle/pasterList?"
                    + CommonUtil.get4linkedHashMap2String(params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only status 1 with tag REQUEST_LIST leads to a parse of the "result" string. Status 0 reads
     * error_code, and any other status is ignored.
     */
    @Override
    public void volleyPostSuccess(int tag, JSONObject response) {
        try {
            int status = response.optInt("status");

            switch (status) {
                case 1:
                    switch (tag) {
                        case REQUEST_LIST:

                            paraseData(response.optString("result").toString(),
                                    true);
                            break;
                    }
                    break;
                case 0:
                    int error_code = response.optInt("error_code");
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear search. For {3, 7} and 7 it returns true on the second element, and for an empty
     * array it returns false.
     */
    public static boolean useLoop(int[] arr, int targetValue) {
        boolean s = false;
        for (int n : arr) {
            if (targetValue == n) {
                s = true;
                break;
            }
        }

        return s;
    }

    /**
     * Rebuilds both strips: the server stickers first, in reply order, then the bundled icons
     * added after them in the sticker strip, and the filters in the filter strip. A non-empty json
     * is saved to the cache first, so the next start shows it.
     */
    private void paraseData(String json, boolean chahedata) {
        // 已使用过的贴图不再显示为新
        if (!TextUtils.isEmpty(getIntentMsg(this))) {
            // mListWater is replaced by the saved list here, so a later click appends to what is
            // already stored.
            mListWater = mGson.fromJson(getIntentMsg(this),
                    new TypeToken<List<WaterBean>>() {
                    }.getType());
            str_array = new int[mListWater.size()];
            for (int i = 0; i < mListWater.size(); i++) {
                str_array[i] = mListWater.get(i).getPaster_id();
            }
        }
        if (!TextUtils.isEmpty(json)) {
            PageDiscache.getInstance().save(tag, json);
        }
        mFilterNodesList.clear();
        item_layout_sticker.removeAllViews();
        item_layout_filter.removeAllViews();
        // A null or malformed json throws out of here. Both callers catch it, and the strips then
        // stay empty because they were cleared above.
        stickerBean = mGson.fromJson(json, StickerBean.class);

        list = new ArrayList<FilterNode>();
        for (int i = 0; i < stickerBean.getList().size(); i++) {
            // A sticker whose id is in str_array gets badge 0, and the rest keep the server's
            // is_new value.
            if (str_array != null) {
                if (str_array.length > 0) {
                    if (useLoop(str_array,
                            stickerBean.getList().get(i).getPaster_id())) {
                        list.add(new FilterNode(stickerBean.getList().get(i)
                                .getTitle(), stickerBean
                                .getList().get(i).getImages(), 0));
                    } else {
                        list.add(new FilterNode(stickerBean.getList().get(i)
                                .getTitle(), stickerBean
                                .getList().get(i).getImages(), stickerBean
                                .getList().get(i).getIs_new()));
                    }
                }
            } else {
                list.add(new FilterNode(stickerBean.getList().get(i)
                        .getTitle(), stickerBean
                        .getList().get(i).getImages(), stickerBean
                        .getList().get(i).getIs_new()));
            }

        }

        mFilterNodesList.addAll(list);
        for (int i = 0; i < mFilterNodesList.size(); i++) {
            try {
                FilterNode node = mFilterNodesList.get(i);
                View view = createIconItemUrl(node.url, node.title,
                        node.isNewIcon);
                item_layout_sticker.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From here on, mFilterNodesList holds the bundled entries and no longer the server
        // stickers.
        mFilterNodesList = getList();
        for (int i = 0; i < mFilterNodesList.size(); i++) {
            try {
                FilterNode node = mFilterNodesList.get(i);

                if (node.type == FILTER) {
                    View view = createFilterItem(node.cls, node.title);
                    item_layout_filter.addView(view);
                } else if (node.type == ICON) {
                    View view = createIconItem(node.btpImage, node.title);
                    item_layout_sticker.addView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network errors do nothing, so the strips keep whatever the cache built.
     */
    @Override
    public void volleyPostError(int tag, VolleyError response) {

    }

    /**
     * Switches the strips: it shows the chosen scroll view, hides the other, and swaps the tab
     * icons and text colours.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mbtnSticker:
                mhsSticker.setVisibility(View.VISIBLE);
                mhsFilter.setVisibility(View.GONE);
                mivSticker.setImageResource(R.drawable.tz_choice);
                mivFilter.setImageResource(R.drawable.lv_normal);
                mbtnSticker.setTextColor(Color.parseColor("#00AAF7"));
                mtbnFilter.setTextColor(Color.parseColor("#666666"));

                break;
            case R.id.mtbnFilter:
                mhsSticker.setVisibility(View.GONE);
                mhsFilter.setVisibility(View.VISIBLE);
                mivSticker.setImageResource(R.drawable.tz_nomal);
                mivFilter.setImageResource(R.drawable.lv_choice);
                mbtnSticker.setTextColor(Color.parseColor("#666666"));
                mtbnFilter.setTextColor(Color.parseColor("#00AAF7"));
                break;
        }

    }

    /**
     * On the "waterreceiver" broadcast, redraws the default mark on the original photo. This
     * replaces any filtered image being shown.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            double scaleX = mBitmap.getWidth() * 0.15;
            double scaleY = mBitmap.getWidth() * 0.15;
            mShowImage.setImageBitmap(
                    ImageUtil.createWaterMaskRightTop(mContext,
                            mBitmap, ImageUtil.zoomImage(mark, scaleX, scaleY),
                            20, 20));

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are caught, so closing the screen cannot fail here.
            unRegistBroadcastReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegistBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            WaterMarkActivity.this.unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 设置当前标签所对应的全部贴图包信息
     *
     * @param context
     */
    public void setIntentMsg(Context context, String musicSpecialIndex) {
        SharedPreferences sp;
        sp = context.getSharedPreferences("msg_water", Context.MODE_PRIVATE);
        // commit writes synchronously, and the whole used-sticker JSON replaces the previous value
        // under "save_msg".
        sp.edit().putString("save_msg", musicSpecialIndex).commit();

    }

    /**
     * 获取当前标签所对应的全部贴图包信息
     *
     * @param context
     * @return
     */
    public String getIntentMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences("msg_water", Context.MODE_PRIVATE);
        // When nothing has been saved, the default is returned, and paraseData then leaves
        // mListWater and str_array as they were.
        return sp.getString("save_msg", "");

    }

    /**
     * Stores the whole list as JSON through GsonUtil, for paraseData to read back on its next run.
     */
    private void SaveTagMessage(List<WaterBean> list) {
        String TagIdData = GsonUtil.toJson(list);
        setIntentMsg(this, TagIdData);
    }
}
